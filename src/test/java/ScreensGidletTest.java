/*
 * Drives ScreensGidlet through the headless phone as a user would: it fills the two form fields,
 * picks a list entry, presses a key on the game screen, confirms each screen with OK, and checks
 * the text read back from the record store.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import app.Phone;
import app.turtle.FormScreen;
import app.turtle.GameMidlet;
import app.turtle.GameScreen;
import app.turtle.ListScreen;
import app.turtle.PlotCanvas;

/**
 * The example goes through the screens as a user does, and reads back what was entered.
 */
public class ScreensGidletTest {

    @Test
    public void goesThroughTheScreensAndReadsBackWhatWasEntered() {
        GameMidlet midlet = Phone.start("ScreensGidlet");
        Form form = (Form) Phone.screen(FormScreen.class);
        ((TextField) form.get(0)).setString("12");
        ((TextField) form.get(1)).setString("1.5");
        Phone.answer("OK");
        List list = (List) Phone.screen(ListScreen.class);
        // Index 1 of the Yellow, Cyan, Grey list, so Cyan is expected in the colour line.
        list.setSelectedIndex(1, true);
        Phone.answer("OK");
        Phone.screen(GameScreen.class);
        // KEY_NUM5 has the key code 53, which onStart appends with a space after it, giving "Keys:
        // 53 ".
        Phone.display().keyPressed(Canvas.KEY_NUM5);
        Phone.answer("OK");
        Phone.screen(PlotCanvas.class);
        Phone.answer("OK");
        Phone.waitForTitle("OK to continue");
        Form message = (Form) Phone.display().getCurrent();
        assertEquals("Count: 12\nSize: 1.5\nColour: Cyan\nKeys: 53 ", ((StringItem) message.get(0)).getText());
        Phone.answer("OK");
        Phone.waitUntil("the MIDlet ends", () -> Phone.ended(midlet));
    }
}
