/*
 * Timer task that clears a form's waiting flag, ending FormScreen.displayAndWait's polling loop.
 */
package app.turtle;

import java.util.TimerTask;

class FormTimeoutTask extends TimerTask {
    private final FormScreen form;

    FormTimeoutTask(FormScreen f) {
        this.form = f;
    }

    public void run() {
        FormScreen.setWaiting(form, false);
    }
}
