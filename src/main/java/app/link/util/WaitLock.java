package app.link.util;

/**
 * Lets one thread wait until another releases it. A release that comes before the block is kept,
 * so the block then returns at once.
 */
public class WaitLock {
  private static final Object lock = new Object();
  private static boolean released = false;

  /**
   * Waits until release() is called, or returns at once if it was called since the last block.
   */
  public static void block() {
    synchronized (lock) {
      // The loop also covers wakeups without a release. An interrupt is ignored and the wait goes
      // on.
      while (!released) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
        }
      }
      // The release is used up. Several releases before one block count as one.
      released = false;
    }
  }

  /**
   * Wakes the blocked thread, or lets the next block return at once.
   */
  public static void release() {
    synchronized (lock) {
      released = true;
      // notify wakes a single waiting thread.
      lock.notify();
    }
  }
}
