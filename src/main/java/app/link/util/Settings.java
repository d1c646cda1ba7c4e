package app.link.util;

import java.util.Hashtable;
import java.util.Vector;

import app.turtle.GameMidlet;

/**
 * The link's settings, read from the key=value lines of the resource /settings.properties.
 */
public class Settings {
  private Vector keys = new Vector();
  private Hashtable values = new Hashtable();

  /**
   * Reads the settings; a missing resource leaves them empty.
   */
  public Settings() {
    byte[] data = GameMidlet.readResource("/settings.properties");
    if (data == null)
      return;
    // Lines are split on "\n" only; the trims below remove a "\r" left before it.
    String[] lines = GameMidlet.splitString(new String(data), "\n");
    for (int i = 0; i < lines.length; i++) {
      // The first '=' ends the key, so a value may itself hold '='.
      int separator = lines[i].indexOf('=');
      // Lines without a key, such as empty ones, are skipped.
      if (separator <= 0)
        continue;
      String key = lines[i].substring(0, separator).trim();
      // keys keeps the order of the resource. A key given twice is listed twice, and both entries
      // show its last value.
      keys.addElement(key);
      values.put(key, lines[i].substring(separator + 1).trim());
    }
  }

  /**
   * Returns the setting as an int, or 0 if it is missing.
   */
  public int getInt(String key) {
    String value = (String) values.get(key);
    if (value == null)
      return 0;
    // A value that is not an int throws NumberFormatException.
    return Integer.parseInt(value);
  }

  /**
   * Returns one "Key: value" line for each setting, in the order of the resource.
   */
  public String getSummary() {
    StringBuffer summary = new StringBuffer();
    for (int i = 0; i < keys.size(); i++) {
      if (i > 0)
        summary.append('\n');
      summary.append(keys.elementAt(i)).append(": ").append(values.get(keys.elementAt(i)));
    }
    return summary.toString();
  }
}
