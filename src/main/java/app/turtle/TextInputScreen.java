/*
 * Text box with no Exit command or listener of its own, only an optional OK or labeled action
 * command that pauseForDisplay adds and removes.
 */
package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

/**
 * Implements Text screen with an optional action command.
 */
public class TextInputScreen extends TextBox {
	private Command actionCommand;

    public TextInputScreen(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }

    public void addOkCommand() {
    	addActionCommand("OK");
    }

    public void addActionCommand(String label) {
        actionCommand = new Command(label, Command.OK, 1);
        addCommand(actionCommand);
    }

    public void removeActionCommand() {
        // The stored command is null before any add, and MIDP's removeCommand ignores null.
        removeCommand(actionCommand);
    }
}
