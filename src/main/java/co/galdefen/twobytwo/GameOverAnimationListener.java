/*
 * Switches to the game over screen when the game over animation finishes, but only while the
 * fragment is resumed.
 */
package co.galdefen.twobytwo;

import android.animation.Animator;
import android.app.FragmentTransaction;

class GameOverAnimationListener implements Animator.AnimatorListener {
	private final GameFragment game;
	
	GameOverAnimationListener(GameFragment game) {
		this.game = game;
	}
	/**
	 * Cancel, repeat and start need no action.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A game that was left can't switch screens now: it plays the animation again on resume.
		if (!game.isResumed()) {
			return;
		}
		FragmentTransaction transaction = 
				game.getFragmentManager().beginTransaction();
		// The enter animation is gameover_switch and the exit is game_out. The fragment built from
		// this game replaces whatever is in container.
		transaction.setCustomAnimations(R.animator.gameover_switch, 
				R.animator.game_out);
		transaction.replace(R.id.container, GameOverFragment.newInstance(game));
		transaction.commit();
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}
}
