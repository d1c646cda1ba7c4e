/*
 * Handles a FormScreen's commands. Exit ends the app. The action command wakes a waiting caller
 * or, when none waits, calls onInit and then onDisplayableChanged with the screen that sent it.
 */
package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class ViewCommandListener implements CommandListener {
  private final FormScreen owner;

  private ViewCommandListener(FormScreen owner) {
    this.owner = owner;
  }

  public void commandAction(Command c, Displayable s) {
    if (c == FormScreen.getExitCommand(owner)) {
      FormScreen.getMidlet(owner).exitApp();
    }
    if (FormScreen.getActionCommand(owner) != null && c == FormScreen.getActionCommand(owner)) {
      if (GameMidlet.isWaiting()) {
        GameMidlet.wakeWaiter();
      } else {
        FormScreen.getMidlet(owner).onInit();
        FormScreen.getMidlet(owner).onDisplayableChanged(s);
      }
    }
  }

  /**
   * The PrivateConstructorTag lets package classes reach the private constructor; the tag itself
   * is not kept.
   */
  ViewCommandListener(FormScreen owner, PrivateConstructorTag tag) {
    this(owner);
  }
}
