/*
 * Timer task that, when run, passes false to Console.setWaiting for its console.
 */
package app.turtle;

import java.util.TimerTask;

class AlertTimeoutTask extends TimerTask {
    private final Console console;

    AlertTimeoutTask(Console console) {
        this.console = console;
    }

    public void run() {
        Console.setWaiting(console, false);
    }
}
