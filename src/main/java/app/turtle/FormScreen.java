package app.turtle;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Implements form screen. Command events are handled by
 * ViewCommandListener.
 */
public class FormScreen extends Form {
    private GameMidlet midlet;
    private Command exitCommand;
    private Command actionCommand;
    private Hashtable fieldTypes = new Hashtable();
    private boolean waiting;
    private NumericFieldValidator validator;

    /**
     * The validator sees every item change; commands go to ViewCommandListener.
     */
    public FormScreen(String title) {
        super(title);
    	exitCommand = new Command("Exit", Command.EXIT, 1);
    	actionCommand = null;
        this.midlet = GameMidlet.getInstance();
        validator = new NumericFieldValidator(this); 
        addCommand(exitCommand);
        setItemStateListener(validator);
        setCommandListener(new ViewCommandListener(this, null));
    }

    public FormScreen() {
        this("");
    }

    public void show() {
        displayAndWait(true);
    }
    
    /**
     * Makes form current screen and optionally displays it until display timeout
     * @param waitForDisplay display until timeout occurs
     */
    public void displayAndWait(boolean waitForDisplay) {
        // Waits about 5 s at most: FormTimeoutTask clears waiting, and the loop also ends once the
        // form is shown.
        GameMidlet.display.setCurrent(this);
        if (waitForDisplay) {
            waiting = true;
            Timer t = new Timer();
            t.schedule(new FormTimeoutTask(this), 5000L);
            while (waiting && !isShown())
                GameMidlet.sleepMs(100);
            t.cancel();
        }
    }

    /**
     * Appends a type-dependent input field which is returned
     * @param label field label
     * @param str string content
     * @param type 0 for any text, 1 for int, 2 for long, 3 for decimal
     * @return TextField appended Textfield containing any prior string content
     */
    public TextField addField(String label, String str, int type) {
        // Every field is limited to 100 characters.
        int maxSize = 100;
        TextField field = null;
        
        switch (type) {
            case 1:
            // int and long share NUMERIC input; the validator checks each against its own parser.
            case 2:
                field = new TextField(label, str, maxSize, TextField.NUMERIC|TextField.NON_PREDICTIVE);
                break;
            case 3:
                field = new TextField(label, str, maxSize, TextField.DECIMAL|TextField.NON_PREDICTIVE);
                break;
            // Unknown types get an ANY field and are stored as given, so the validator accepts any
            // text for them.
            default:
                field = new TextField(label, str, maxSize, TextField.ANY|TextField.NON_PREDICTIVE);
                break;
        }
        // The validator needs this entry to find the field's type.
        fieldTypes.put(field, new Integer(type));
        append(field);
        return field;
    }

    /**
     * Appends any-type input field which is returned
     * @param label field label
     * @param str string content
     * @return TextField appended Textfield containing any prior string content
     */
    public TextField addTextField(String label, String str) {
        // TextField.ANY is 0, the "any text" type code.
        return addField(label, str, TextField.ANY);
    }

    /**
     * Adds an empty StringItem to the form 
     */
    public StringItem addStatusItem() {
        Font font;
        // default system font
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // No label and no text until setItemText is called.
        StringItem s = new StringItem(null, null);
        s.setFont(font);
        append(s);
        return s;
    }
    
    /**
     * Retrieves labeled text from a form field 
     */
    public String getItemText(Item item) {
        // Other item kinds give null.
        if (item instanceof TextField) {
            return ((TextField) item).getString();
        } else if (item instanceof StringItem) {
            return ((StringItem) item).getText();
        } else
            return null;
    }
    
    /**
     * Sets value of status field
     */
    public void setItemText(StringItem item, String str) {
        item.setText(str);
    }

    public void addOkCommand() {
        addActionCommand("OK");
    }

    public void addActionCommand(String label) {
        actionCommand = new Command(label, Command.OK, 1);
        addCommand(actionCommand);
    }

    public void removeExitCommand() {
        removeCommand(exitCommand);
    }

    public void removeActionCommand() {
        removeCommand(actionCommand);
    }

    static Command getExitCommand(FormScreen form) {
        return form.exitCommand;
    }

    static GameMidlet getMidlet(FormScreen form) {
        return form.midlet;
    }

    static Command getActionCommand(FormScreen form) {
        return form.actionCommand;
    }

    static Hashtable getFieldTypes(FormScreen form) {
        return form.fieldTypes;
    }

    /**
     * Returns the value it was given.
     */
    static boolean setWaiting(FormScreen form, boolean waiting) {
        form.waiting = waiting;
        return waiting;
    }
}
