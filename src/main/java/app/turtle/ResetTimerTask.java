/*
 * Timer task that sets its PlotCanvas's waiting flag to false when it fires.
 */
package app.turtle;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
  private final PlotCanvas owner;

  private ResetTimerTask(PlotCanvas owner) {
    this.owner = owner;
  }

  public void run() {
    PlotCanvas.setWaiting(owner, false);
  }

  ResetTimerTask(PlotCanvas owner, ConstructorTag tag) {
    this(owner);
  }
}
