/*
 * Handles a PlotCanvas's commands. Exit ends the app at once. The action command wakes a waiting
 * caller or, when none waits, calls onInit and then onDisplayableChanged with the screen that sent
 * it.
 */
package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class QuitCommandListener implements CommandListener {
  private final PlotCanvas owner;

  private QuitCommandListener(PlotCanvas owner) {
    this.owner = owner;
  }

  public void commandAction(Command c, Displayable s) {
    if (c == PlotCanvas.getExitCommand(owner)) {
      PlotCanvas.getMidlet(owner).exitApp();
    }
    // The null check matters because actionCommand may not have been set.
    if (PlotCanvas.getActionCommand(owner) != null && c == PlotCanvas.getActionCommand(owner)) {
      if (GameMidlet.isWaiting()) {
        GameMidlet.wakeWaiter();
      } else {
        PlotCanvas.getMidlet(owner).onInit();
        PlotCanvas.getMidlet(owner).onDisplayableChanged(s);
      }
    }
  }

  QuitCommandListener(PlotCanvas owner, ConstructorTag tag) {
    this(owner);
  }
}
