package app.link.util;

import app.link.BrickConnection;

/**
 * Tells the user that the link of a BrickConnection failed.
 */
public class ErrorHandler {

  /**
   * The connection whose errors are handled; the message does not depend on it.
   */
  public ErrorHandler(BrickConnection connection) {
  }

  public void handle(Exception e) {
    // The exception's message goes on the second line; without one it reads "null".
    new ErrorAlert("Link to the brick failed.\n" + e.getMessage());
  }
}
