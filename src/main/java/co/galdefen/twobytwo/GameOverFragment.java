package co.galdefen.twobytwo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the lost game's score and level and the best score, and offers to play again or to
 * continue from the stored save point.
 */
public class GameOverFragment extends Fragment implements View.OnClickListener {

	private GameFragment game;
	private SavePoint savePoint;

	public static GameOverFragment newInstance(GameFragment game) {
		GameOverFragment fragment = new GameOverFragment();
		// This field is not saved with the fragment, so it is null after re-creation; onCreate
		// covers that.
		fragment.game = game;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained like GameFragment, so the game survives rotation.
		setRetainInstance(true);
		if (game == null) {
			// Re-created by the system: the lost game's level and score are the stored ones.
			game = new GameFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_game_over, container, false);
		// Read on every view creation, so the button reflects the save point stored now.
		savePoint = GameSettings.createSavePoint();

		((TextView) rootView.findViewById(R.id.tvFinalScore))
				.setText(getString(R.string.score, game.getScore()));
		((TextView) rootView.findViewById(R.id.tvFinalLevel))
				.setText(getString(R.string.level, game.getLevel()));
		((TextView) rootView.findViewById(R.id.tvBestScore))
				.setText(getString(R.string.best_score, GameSettings.getMaxScore()));
		// Shown only when the lost game set a new best score.
		rootView.findViewById(R.id.tvNewRecord)
				.setVisibility(game.hasNewRecord() ? View.VISIBLE : View.GONE);

		rootView.findViewById(R.id.bnPlayAgain).setOnClickListener(this);
		Button continueButton = rootView.findViewById(R.id.bnContinue);
		continueButton.setOnClickListener(this);
		continueButton.setText(getString(R.string.continue_from_level, savePoint.level));
		// Hidden when no save point is stored, e.g. after losing at level 2.
		continueButton.setVisibility(savePoint.hasSavePoint() ? View.VISIBLE : View.GONE);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bnContinue) {
			// Restores the stored level, score and time bonuses, e.g. level 10 with 4 bonuses.
			game.restoreSavepoint(savePoint);
		} else {
			// Any other click is Play again: level 1, score 0 and 4 bonuses.
			game.resetGame();
		}
		// A new GameFragment reads the level and score that were just stored.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.gameover_switch, R.animator.game_out)
				.replace(R.id.container, new GameFragment())
				.commit();
	}
}
