/*
 * Posted with a delay after a lost round to play the game over animation.
 */
package co.galdefen.twobytwo;

class ShowGameOverRunnable implements Runnable {

	private final GameFragment game;

	ShowGameOverRunnable(GameFragment game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.showGameOverAnimation();
	}
}
