/*
 * Forwards clicks on the add-time button to the fragment, which ignores them between rounds.
 */
package co.galdefen.twobytwo;

import android.view.View;

class AddTimeListener implements View.OnClickListener {

	private final GameFragment game;

	AddTimeListener(GameFragment game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		game.onAddTimeClicked();
	}
}
