/*
 * Timer task that calls onReset on the GameMidlet instance when it fires.
 */
package app.turtle;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask{
	private GameMidlet gidlet = GameMidlet.getInstance();

	public void run() {
		gidlet.onReset();
	}}
