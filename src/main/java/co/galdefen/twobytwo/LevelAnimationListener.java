/*
 * Ends a level animation by hiding the circle and the level text, then passes the follow-up
 * runnable to the fragment's handler.
 */
package co.galdefen.twobytwo;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

class LevelAnimationListener implements Animator.AnimatorListener {
	private final GameFragment game;
	private final View view;
	private final TextView text;
	private final Runnable runnable;

	LevelAnimationListener(GameFragment game, View view,
			TextView centerText, Runnable runnable) {
		this.game = game;
		this.view  = view;
		this.text = centerText;
		this.runnable = runnable;
	}

	/**
	 * Only the end callback acts; cancel, repeat and start are ignored.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {			
		view.setVisibility(View.GONE);
		text.setVisibility(View.GONE);
		// The runnable is posted rather than run, so it runs after this callback returns. A null
		// runnable means no follow-up.
		if (runnable != null) {
			game.handler.post(runnable);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}
}
