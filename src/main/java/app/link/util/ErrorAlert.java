package app.link.util;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Shows an error until the user dismisses it, then the screen that was current.
 */
public class ErrorAlert {

  public ErrorAlert(String text) {
    Alert alert = new Alert("Error", text, null, AlertType.ERROR);
    // FOREVER keeps the alert until the user dismisses it, with no timeout.
    alert.setTimeout(Alert.FOREVER);
    MessageDisplay.show(alert);
  }
}
