package app.turtle;

final class InterruptThread extends Thread {
  private final Thread target;
  private final int exitFlag;

  InterruptThread(int exitFlag, Thread target) {
    this.exitFlag = exitFlag;
    this.target = target;
  }

  public void run() {
    // target is interrupted only when sleepChecked returns true for exitFlag.
    if (GameMidlet.sleepChecked(exitFlag)) target.interrupt();
  }
}
