/*
 * One timer tick, reposted by updateTimer every 100 ms while a round runs.
 */
package co.galdefen.twobytwo;

class UpdateTimerRunnable implements Runnable {
	private final GameFragment game;

	 UpdateTimerRunnable(GameFragment game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.updateTimer();
	}
}
