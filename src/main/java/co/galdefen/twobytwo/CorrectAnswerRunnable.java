package co.galdefen.twobytwo;

/**
 * Marks both cells of the correct pair. It needs game.selected to still be set when this runs.
 */
class CorrectAnswerRunnable implements Runnable {
	private final GameFragment game;
	private final DigitView cell;

	CorrectAnswerRunnable(GameFragment game, DigitView cell) {
		this.game = game;
		this.cell = cell;
	}

	@Override
	public void run() {
		cell.markCorrect();
		game.selected.markCorrect();
	}
}
