package app.link.util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import app.turtle.FormScreen;
import app.turtle.GameMidlet;
import app.turtle.TextInputScreen;

/**
 * Asks for the brick's name and shows the state of the connection on one status form.
 */
public class StatusScreen implements CommandListener {
  /**
   * Static: one status form is shared by all callers until close().
   */
  private static FormScreen form = null;
  private static StringItem item;

  /**
   * Asks for the brick's name and waits until it is confirmed with OK.
   *
   * @return the name typed
   */
  public static String getDeviceName() {
    TextInputScreen input = new TextInputScreen("Name of the brick", "", 15, TextField.ANY);
    input.addOkCommand();
    // TextInputScreen sets no listener of its own.
    input.setCommandListener(new StatusScreen());
    GameMidlet.display.setCurrent(input);
    // Any command on the prompt wakes this thread; OK is the only one added.
    GameMidlet.waitIndefinitely();
    return input.getString();
  }

  /**
   * The OK of the name prompt wakes the waiting thread.
   */
  public void commandAction(Command c, Displayable d) {
    GameMidlet.wakeWaiter();
  }

  /**
   * Shows the text on the status form; the first call after close() makes a new form.
   */
  public static void show(String text) {
    if (form == null) {
      form = new FormScreen("Status");
      item = form.addStatusItem();
    }
    // Later calls only change the text of the same item.
    form.setItemText(item, text);
    form.displayAndWait(false);
  }

  /**
   * Ends the status form; it stays shown until the program shows its next screen.
   */
  public static void close() {
    form = null;
  }
}
