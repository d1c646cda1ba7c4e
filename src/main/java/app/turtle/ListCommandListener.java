/*
 * Handles commands of a ListScreen. Exit destroys the MIDlet through exitApp. The action command
 * either wakes the thread blocked in GameMidlet.waitFor or, when none waits, calls the MIDlet's
 * onInit and then onDisplayableChanged hooks.
 */
package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class ListCommandListener implements CommandListener {
    private final ListScreen screen;

    ListCommandListener(ListScreen screen) {
        this.screen = screen;
    }

    public void commandAction(Command c, Displayable s) {
        if (c == ListScreen.getExitCommand(screen))
            ListScreen.getMidlet(screen).exitApp();
        if (ListScreen.getActionCommand(screen) != null && c == ListScreen.getActionCommand(screen)) {
            // A thread blocked in pauseForDisplay or waitFor takes priority, so the two hooks run
            // only when nothing waits.
            if (GameMidlet.isWaiting()) {
                GameMidlet.wakeWaiter();
            } else {
                ListScreen.getMidlet(screen).onInit();
                ListScreen.getMidlet(screen).onDisplayableChanged(s);
            }
        }
    }
}
