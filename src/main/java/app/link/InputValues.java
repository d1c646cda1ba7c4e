package app.link;

import app.link.util.MessageDisplay;

/**
 * The values that the brick reports for one input port, as read by
 * <code>BrickConnection.getInputValues(int)</code>.
 */
class InputValues {
  int port;
  boolean valid;
  boolean calibrated;
  int type;
  int mode;
  int rawValue;
  int normalizedValue;
  int scaledValue;
  int calibratedValue;

  /**
   * Shows every value on a line of its own.
   */
  void print() {
    // These go through MessageDisplay.show(String), so they reach standard output and not the
    // screen.
    MessageDisplay.show("  port: " + port);
    MessageDisplay.show("  valid: " + valid);
    MessageDisplay.show("  calibrated: " + calibrated);
    MessageDisplay.show("  type: " + type);
    MessageDisplay.show("  mode: " + mode);
    MessageDisplay.show("  rawValue: " + rawValue);
    MessageDisplay.show("  normalizedValue: " + normalizedValue);
    MessageDisplay.show("  scaledValue: " + scaledValue);
    MessageDisplay.show("  calibratedValue: " + calibratedValue);
  }
}
