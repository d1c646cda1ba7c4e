import javax.microedition.lcdui.TextField;

import app.turtle.FormScreen;
import app.turtle.GameMidlet;
import app.turtle.GameScreen;
import app.turtle.ListScreen;
import app.turtle.RecordStorage;
import app.turtle.Turtle;

/**
 * Goes once through the screens of app.turtle, each shown until OK, and reads back from a record
 * store what was entered.
 */
public class ScreensGidlet extends GameMidlet {
    private final String[] colourNames = {"Yellow", "Cyan", "Grey"};
    /**
     * Parallel to colourNames: the index chosen in the list picks both the name and the background
     * colour.
     */
    private final int[] colours = {0xFFFF80, 0x80FFFF, 0xC0C0C0};
    private StringBuffer keys = new StringBuffer();

    public void runGame() {
        FormScreen form = new FormScreen("Numbers");
        TextField count = form.addField("Count (int)", "", 1);
        TextField size = form.addField("Size (decimal)", "", 3);
        form.show();
        pauseForDisplay(true);

        ListScreen list = new ListScreen("Colour");
        for (int i = 0; i < colourNames.length; i++)
            list.append(colourNames[i], null);
        display.setCurrent(list);
        // pauseForDisplay adds OK to the screen that is current, so wait until the list is.
        while (!list.isShown())
            sleepMs(100);
        pauseForDisplay(true);
        int colour = list.getSelectedIndex();

        GameScreen game = new GameScreen("Range -10 to 10: keys", -10, 10, -10, 10, true);
        game.setBackgroundColor(colours[colour]);
        pauseForDisplay(true);

        new Turtle();
        pauseForDisplay(true);

        RecordStorage storage = new RecordStorage("screens");
        // overwrite drops what an earlier run stored, and the appends follow in order, so readAll
        // gives the four lines as entered.
        storage.overwrite("Count: " + form.getItemText(count) + "\n");
        storage.appendRecord("Size: " + form.getItemText(size) + "\n");
        storage.appendRecord("Colour: " + colourNames[colour] + "\n");
        storage.appendRecord("Keys: " + keys);
        showMessage(storage.readAll(), true);
        exitApp();
    }

    /**
     * A key pressed on the game screen.
     */
    public void onStart(int keyCode) {
        // Each code is followed by a space, so pressing 5 (key code 53) records "53 ".
        keys.append(keyCode).append(' ');
    }
}
