package app.turtle;

final class InterruptThread extends Thread {
  private final Thread target;
  private final int ms;

  InterruptThread(int ms, Thread target) {
    this.ms = ms;
    this.target = target;
  }

  public void run() {
    // target is interrupted only when the sleep of ms milliseconds was not cut short.
    if (GameMidlet.sleepChecked(ms)) target.interrupt();
  }
}
