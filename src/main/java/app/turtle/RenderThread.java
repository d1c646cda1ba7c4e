/*
 * Background thread that applies arrow keys to a Console. It waits until keyPressed notifies the
 * worker object, then reads lastKey, shifts the view and repaints after each change. An interrupt
 * during the wait ends the thread.
 */
package app.turtle;

import javax.microedition.lcdui.Canvas;

class RenderThread extends Thread {
  private final Console console;

  RenderThread(Console console) {
    this.console = console;
  }

  public void run() {
    while (true) {
      // Waits on the same monitor that keyPressed notifies.
      synchronized (Console.getWorker(console)) {
        try {
          Console.getWorker(console).wait();
        } catch (InterruptedException e) {
          return;
        }
      }
      // UP scrolls back only while scrollOffset is above 0.
      if (Console.getLastKey(console) == Canvas.UP && Console.getScrollOffset(console) > 0) {
        Console.decrementScroll(console);
        console.repaint();
      }
      if (Console.getLastKey(console) == Canvas.DOWN && Console.getLines(console).size() > Console.getVisibleRows(console)) {
        // DOWN scrolls only while lines remain below the last visible row: with 30 lines and 22
        // rows, scrollOffset stops at 8.
        if (Console.getScrollOffset(console) + Console.getVisibleRows(console) < Console.getLines(console).size()) {
          Console.incrementScroll(console);
          console.repaint();
        }
      }
      // LEFT moves 7 pixels back toward 0 only while the offset is negative; RIGHT below has no
      // limit.
      if (Console.getLastKey(console) == Canvas.LEFT && Console.getXOffset(console) < 0) {
        Console.addXOffset(console, 7);
        console.repaint();
      }
      if (Console.getLastKey(console) == Canvas.RIGHT) {
        Console.subtractXOffset(console, 7);
        console.repaint();
      }
    }
  }
}
