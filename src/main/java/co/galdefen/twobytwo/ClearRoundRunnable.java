/*
 * Empties the target and every cell after a won round, then plays the level animation and starts
 * the next round once it ends.
 */
package co.galdefen.twobytwo;

class ClearRoundRunnable implements Runnable {

	final GameFragment game;

	ClearRoundRunnable(GameFragment game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.targetText.setText("");
		
		for (DigitView cell : game.cells) {
			cell.setText("");
			cell.select(false, false);
		}
		
		// game.level was already raised by onRoundWon, so the animation shows the new level.
		game.playLevelAnimation(game.level, new StartRoundRunnable(this));
	}
}
