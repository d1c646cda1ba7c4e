/*
 * Loops until the app ends and logs through the owner before each lights call and each sleep when
 * debug is on. Nothing in run stops it: an interrupt only cuts one five-second sleep short.
 */
package app.turtle;

import com.nokia.mid.ui.DeviceControl;

/**
 * Keeps the display backlight on by calling <code>DeviceControl.setLights</code> every five seconds.
 */

class ScreenSaverThread extends Thread {
  private final GameMidlet owner;

  private ScreenSaverThread(GameMidlet owner) {
    this.owner = owner;
  }

  public void run() {
    while (true) {
      if (GameMidlet.isDebug()) owner.log("Debug:::" + "Calling DeviceControl.setLights()...");
      // Light number 0 is the display backlight, and 100 is its highest level.
      DeviceControl.setLights(0, 100);
      try {
        if (GameMidlet.isDebug()) owner.log("Debug:::" + "Slepping in screen saver thread");
        Thread.sleep(5000);
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Takes an ExitTimerTask only to reach the private constructor; the task is not stored.
   */
  ScreenSaverThread(GameMidlet owner, ExitTimerTask timerTask) {
    this(owner);
  }
}
