/*
 * Starts the next round, reaching the fragment through the clearing runnable's game field.
 */
package co.galdefen.twobytwo;

class StartRoundRunnable implements Runnable {
	private final ClearRoundRunnable clearRunnable;

	StartRoundRunnable(ClearRoundRunnable clearRunnable) {
		this.clearRunnable = clearRunnable;
	}

	@Override
	public void run() {
		clearRunnable.game.startLevel();
	}
}
