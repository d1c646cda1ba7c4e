/*
 * Implicit list screen with an Exit command and an optional OK or labeled action command, whose
 * events go to ListCommandListener; pauseForDisplay adds the action command before its wait and
 * removes it afterwards.
 */
package app.turtle;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Implements List screen. Command events are handled by
 * ListCommandListener.
 */
public class ListScreen extends List {
    private GameMidlet midlet;
    private Command exitCommand;
    private Command actionCommand;

    public ListScreen(String title) {
    	// A null title is replaced before reaching List, whose title is then never null.
    	super(title == null ? "" : title, Choice.IMPLICIT);
    	exitCommand = new Command("Exit", Command.EXIT, 1);
    	actionCommand = null;
        this.midlet = GameMidlet.getInstance();
        addCommand(exitCommand);
        setCommandListener(new ListCommandListener(this));
    }

    public ListScreen() {
        this("");
    }

    public void addOkCommand() {
    	addActionCommand("OK");
    }

    public void addActionCommand(String label) {
        // Each call creates a new command and replaces the stored one, so removeActionCommand
        // afterwards removes only the latest.
        actionCommand = new Command(label, Command.OK, 1);
        addCommand(actionCommand);
    }

    /**
     * Before any addActionCommand the stored command is null, and MIDP's removeCommand does
     * nothing for null.
     */
    public void removeActionCommand() {
        removeCommand(actionCommand);
    }

    static Command getExitCommand(ListScreen screen) {
        return screen.exitCommand;
    }

    static GameMidlet getMidlet(ListScreen screen) {
        return screen.midlet;
    }

    static Command getActionCommand(ListScreen screen) {
        return screen.actionCommand;
    }
}
