package co.galdefen.twobytwo;

/**
 * Starts the level after the level animation has finished.
 */
class StartRoundRunnable implements Runnable {
	private final ClearRoundRunnable clearRunnable;

	StartRoundRunnable(ClearRoundRunnable clearRunabble) {
		this.clearRunnable = clearRunabble;
	}

	@Override
	public void run() {
		clearRunnable.game.startLevel();
	}
}
