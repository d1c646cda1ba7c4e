package app.turtle;

import java.util.TimerTask;

/**
 * Fired by a Timer; passes false to Console.setWaiting for its console.
 */
class AlertTimeoutTask extends TimerTask {
    private final Console alert;

    AlertTimeoutTask(Console alert) {
        this.alert = alert;
    }

    public void run() {
        Console.setWaiting(alert, false);
    }
}
