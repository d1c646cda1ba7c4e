/*
 * Handles the console's commands. Exit interrupts the render thread, waits for it to end and then
 * exits the app. The action command either wakes a waiting caller or, when nobody waits, calls
 * onInit and then onDisplayableChanged with the screen that sent it.
 */
package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class ConsoleCommandListener implements CommandListener {
  private final Console console;

  ConsoleCommandListener(Console console) {
    this.console = console;
  }

  public void commandAction(Command c, Displayable s) {
    if (c == Console.getExitCommand(console)) {
      Console.getWorker(console).interrupt();
      try {
        // join makes sure the render thread has returned before exitApp runs; an
        // InterruptedException here is ignored.
        Console.getWorker(console).join();
      } catch (InterruptedException e) {
      }
      Console.getGidlet(console).exitApp();
    }
    if (Console.getActionCommand(console) != null && c == Console.getActionCommand(console)) {
      if (GameMidlet.isWaiting()) {
        GameMidlet.wakeWaiter();
      } else {
        Console.getGidlet(console).onInit();
        Console.getGidlet(console).onDisplayableChanged(s);
      }
    }
  }
}
