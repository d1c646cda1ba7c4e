/*
 * Item state listener that, after each edit of a FormScreen text field, checks the text still
 * parses as int, long or double according to the type addField recorded for that field. Text
 * fields have type 0, and those return at once; when a numeric field fails to parse, its last
 * character is dropped and a warning sound plays.
 */
package app.turtle;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

class NumericFieldValidator implements ItemStateListener {
    private final FormScreen form;

    NumericFieldValidator(FormScreen f) {
        this.form = f;
    }

    public void itemStateChanged(Item item) {
        // Validate numeric data as it is entered
        if (item instanceof TextField) {
            TextField field = (TextField) item;
            int type;
            
            // 0 = any text, 1 = int, 2 = long, 3 = decimal
            if ((type = ((Integer) FormScreen.getFieldTypes(form).get(field)).intValue()) == 0)
                return;
            String s = field.getString();
            // Empty text, such as after deleting every digit, is accepted without parsing.
            if (s.length() == 0)
                return;
            try {
                switch (type) {
                    case 1:
                        Integer.parseInt(s);
                        break;
                    case 2:
                        Long.parseLong(s);
                        break;
                    case 3:
                        Double.parseDouble(s);
                        break;
                }
            } catch (NumberFormatException e) {
                // A lone sign cannot parse yet but can begin a valid number, so it is kept; "-"
                // stays, while "-a" fails and becomes "-".
                if (s.length() == 1 && (s.charAt(0) == '+' || s.charAt(0) == '-'))
                    return;
                // remove last character if not recognized
                field.setString(s.substring(0, s.length()-1));
                AlertType.WARNING.playSound(GameMidlet.display);
            }
        }
    }
}
