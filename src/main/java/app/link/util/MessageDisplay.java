package app.link.util;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import app.turtle.GameMidlet;

/**
 * Shows messages on the phone's log or on its screen.
 */
public class MessageDisplay {

  /**
   * Writes the text as a line on the standard output.
   */
  public static void show(String text) {
    System.out.println(text);
  }

  /**
   * Shows the text in an alert over the current screen for ms milliseconds, then returns.
   */
  public static void show(String text, int ms) {
    Alert alert = new Alert(null, text, null, AlertType.INFO);
    alert.setTimeout(ms);
    Displayable current = show(alert);
    GameMidlet.sleepMs(ms);
    // The former screen is set again after the sleep, so it is current when this returns.
    if (current != null)
      GameMidlet.display.setCurrent(current);
  }

  /**
   * Shows the alert over the current screen, which comes back when the alert is dismissed.
   *
   * @return the screen that was current, or null if there was none
   */
  static Displayable show(Alert alert) {
    Displayable current = GameMidlet.display.getCurrent();
    // setCurrent(alert, next) does not take a null next screen, so with no current screen the
    // alert is shown alone.
    if (current == null)
      GameMidlet.display.setCurrent(alert);
    else
      GameMidlet.display.setCurrent(alert, current);
    return current;
  }
}
