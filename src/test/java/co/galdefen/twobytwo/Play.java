package co.galdefen.twobytwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: opens GameActivity as the program opens it and plays rounds through its cells.
 */
class Play {

	static ActivityController<GameActivity> open() {
		// setup creates, starts, resumes and shows the activity; the 100 ms idle then lets posted
		// work run.
		ActivityController<GameActivity> activity = Robolectric.buildActivity(GameActivity.class).setup();
		idle(100);
		return activity;
	}

	/** Opens the game as it goes on from a stored level and score. */
	static ActivityController<GameActivity> openAt(int level, int score) {
		GameSettings.init(RuntimeEnvironment.getApplication());
		// Stored before open so that the new GameFragment reads this level and score.
		GameSettings.saveProgress(level, score);
		return open();
	}

	static void idle(long millis) {
		// Advances the paused main looper's clock, running timers and posted tasks that fall due
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Fragment shown(ActivityController<GameActivity> activity) {
		return activity.get().getFragmentManager().findFragmentById(R.id.container);
	}

	static GameFragment game(ActivityController<GameActivity> activity) {
		return (GameFragment) shown(activity);
	}

	/** Two cells that add up to the target. */
	static DigitView[] pair(GameFragment game) {
		for (DigitView a : game.cells) {
			for (DigitView b : game.cells) {
				// a != b keeps a number from pairing with itself when it is half the target.
				if (a != b && a.getNumber() + b.getNumber() == game.generator.getTarget()) {
					return new DigitView[] {a, b};
				}
			}
		}
		throw new AssertionError("no pair adds up to " + game.generator.getTarget());
	}

	/** Wins the round and waits until the next one has started. */
	static void win(GameFragment game) {
		for (DigitView cell : pair(game)) {
			cell.performClick();
		}
		// 2000 ms covers the pause before the next round starts.
		idle(2000);
	}

	/** Lets the time run out and waits until the game-over screen is shown. */
	static void timeOut(GameFragment game) {
		// One millisecond in the past, so the next tick ends the round.
		game.endTime = System.currentTimeMillis() - 1;
		idle(2000);
	}

	/** The colour that the cell is filled with, inside its padding. */
	static int fill(DigitView cell) {
		Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		// One pixel below the top padding at the centre is inside the fill and above the centred
		// number.
		return bitmap.getPixel(cell.getWidth() / 2, cell.getPaddingTop() + 1);
	}
}
