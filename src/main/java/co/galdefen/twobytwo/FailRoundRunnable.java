/*
 * Shows a lost round: marks the picked cells wrong, then marks the cells that hold the first
 * generated pair correct.
 */
package co.galdefen.twobytwo;

import java.util.ArrayList;

class FailRoundRunnable implements Runnable {

	private final GameFragment game;
	private final DigitView cell;

	FailRoundRunnable(GameFragment game, DigitView cell) {
		this.game = game;
		this.cell = cell;
	}

	@Override
	public void run() {
		// cell is null when the round ran out of time.
		if (cell != null) {
			cell.markWrong();
		}
		
		if (game.selected != null) {
			game.selected.markWrong();
		}
		
		ArrayList<int[]> pairs = game.generator.getPairs();
		int[] properPair = pairs.get(0);
		
		int cellsMatched = 0;
		
		// highlight both cells of the first correct pair
		for (DigitView digit: game.cells) {
			int value = digit.getNumber();
			if (value == properPair[0] || value == properPair[1]) {
				digit.markCorrect();
				cellsMatched++;
				// The loop stops after two matches. Board numbers are unique, so each member of
				// the pair matches at most one cell.
				if (cellsMatched > 1) {
					break;
				}
			}
		}
	}


}
