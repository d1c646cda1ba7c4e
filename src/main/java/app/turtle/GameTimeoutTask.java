/*
 * Timer task that clears a game screen's waiting flag, ending GameScreen.displayAndWait's polling.
 */
package app.turtle;

import java.util.TimerTask;

class GameTimeoutTask extends TimerTask {
    private final GameScreen screen;

    GameTimeoutTask(GameScreen s) {
        this.screen = s;
    }

    public void run() {
        GameScreen.setWaiting(screen, false);
    }
}
