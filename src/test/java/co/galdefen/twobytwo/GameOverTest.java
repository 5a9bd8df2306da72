/*
 * Drives the game to a loss, by a wrong pick or by letting the time run out, and checks what
 * follows: the answer shown, the game-over screen's texts and buttons, play again or continue from
 * a save point, the screen returning after the activity is re-created, and the score sent to the
 * leaderboard. Native graphics mode lets Play.fill read real pixel colours from drawn cells.
 */
package co.galdefen.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOverTest {

	/**
	 * Resolves colour and string resources to compare with what the cells and views show.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(ActivityController<GameActivity> activity, int id) {
		return ((TextView) activity.get().findViewById(id)).getText().toString();
	}

	private static int visibility(ActivityController<GameActivity> activity, int id) {
		return activity.get().findViewById(id).getVisibility();
	}

	@Test
	public void aWrongPickShowsTheAnswerThenTheGameOverScreen() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		// The generator's first pair; cells holding either of its numbers are skipped, so the
		// clicked cells never include the answer.
		int[] answer = game.generator.getPairs().get(0);
		DigitView first = null;
		DigitView second = null;
		for (DigitView cell : game.cells) {
			int number = cell.getNumber();
			if (number == answer[0] || number == answer[1]) {
				continue;
			}
			// The first non-answer cell is kept; the second is the next cell whose sum with it
			// misses the target, so the pick is surely wrong.
			if (first == null) {
				first = cell;
			} else if (first.getNumber() + number != game.generator.getTarget()) {
				second = cell;
				break;
			}
		}
		first.performClick();
		second.performClick();
		// The short idle lets the wrong pick be handled and repainted before colours are read.
		Play.idle(100);
		assertEquals(app.getColor(R.color.digitWrongBackground), Play.fill(first));
		assertEquals(app.getColor(R.color.digitWrongBackground), Play.fill(second));
		// Counts cells drawn in the correct colour; there must be exactly two, both from the
		// answer pair.
		int shownAnswer = 0;
		for (DigitView cell : game.cells) {
			if (Play.fill(cell) == app.getColor(R.color.digitCorrectBackground)) {
				assertTrue(cell.getNumber() == answer[0] || cell.getNumber() == answer[1]);
				shownAnswer++;
			}
		}
		assertEquals(2, shownAnswer);
		assertEquals(View.VISIBLE, visibility(activity, R.id.tvGameOver));
		assertTrue(GameSettings.isGameOver());

		// After two more seconds the game-over fragment has replaced the game in the container.
		Play.idle(2000);
		assertTrue(Play.shown(activity) instanceof GameOverFragment);
	}

	@Test
	public void theGameOverScreenMarksOnlyANewBest() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		Play.win(game);
		Play.timeOut(game);
		// One win puts the lost game on level 2, and as the first score it is also the best, so
		// the record line shows; the continue button is gone because the save point reports none
		// here.
		assertEquals("Score: " + game.getScore(), text(activity, R.id.tvFinalScore));
		assertEquals("Level: 2", text(activity, R.id.tvFinalLevel));
		assertEquals("Best: " + game.getScore(), text(activity, R.id.tvBestScore));
		assertEquals(View.VISIBLE, visibility(activity, R.id.tvNewRecord));
		assertEquals(View.GONE, visibility(activity, R.id.bnContinue));
		int best = game.getScore();

		activity.get().findViewById(R.id.bnPlayAgain).performClick();
		Play.idle(1000);
		// A second loss right away scores 0, below the stored best, so the best stays and the
		// record line is hidden.
		Play.timeOut(Play.game(activity));
		assertEquals("Score: 0", text(activity, R.id.tvFinalScore));
		assertEquals("Best: " + best, text(activity, R.id.tvBestScore));
		assertEquals(View.GONE, visibility(activity, R.id.tvNewRecord));
	}

	@Test
	public void playAgainStartsOverAtLevelOne() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		Play.win(game);
		// Spends one bonus, so finding 4 after play again shows the bonuses were refilled.
		activity.get().findViewById(R.id.bnAddTime).performClick();
		Play.timeOut(game);

		activity.get().findViewById(R.id.bnPlayAgain).performClick();
		Play.idle(1000);
		GameFragment again = Play.game(activity);
		assertEquals(1, again.getLevel());
		assertEquals(0, again.getScore());
		assertEquals(4, GameSettings.getTimeBonusLeft());
		assertEquals("0", text(activity, R.id.tvScore));
		// Throws unless the new board has a pair that makes its target.
		Play.pair(again);
	}

	@Test
	public void continueGoesBackToTheSavePoint() {
		// From level 9 with score 100, one win reaches level 10 and stores the save point with
		// that score; the second win moves past it.
		ActivityController<GameActivity> activity = Play.openAt(9, 100);
		GameFragment game = Play.game(activity);
		Play.win(game);
		int savedScore = game.getScore();
		Play.win(game);
		// A bonus spent after the save point, so continuing must bring back the 4 stored with it.
		activity.get().findViewById(R.id.bnAddTime).performClick();
		Play.timeOut(game);

		assertEquals("Continue from level 10", text(activity, R.id.bnContinue));
		activity.get().findViewById(R.id.bnContinue).performClick();
		Play.idle(1000);
		GameFragment restored = Play.game(activity);
		assertEquals(10, restored.getLevel());
		assertEquals(savedScore, restored.getScore());
		assertEquals(4, GameSettings.getTimeBonusLeft());
		Play.pair(restored);
	}

	@Test
	public void reopeningAfterALossShowsTheGameOverScreen() {
		ActivityController<GameActivity> activity = Play.open();
		Play.timeOut(Play.game(activity));
		Bundle state = new Bundle();
		// The saved Bundle is used below to re-create the activity as the system would.
		activity.pause().stop().saveInstanceState(state).destroy();
		// A plain new activity shows the game-over screen because the loss is stored.
		assertTrue(Play.shown(Play.open()) instanceof GameOverFragment);
		// The system re-creates it from its saved state.
		assertEquals("Score: 0", text(Robolectric.buildActivity(GameActivity.class).setup(state), R.id.tvFinalScore));
	}

	@Test
	public void leavingRightAfterALossShowsTheGameOverScreenOnReturn() {
		ActivityController<GameActivity> activity = Play.open();
		// Puts the round's end in the past and stops the activity within 100 ms, before the
		// game-over fragment has replaced the game.
		Play.game(activity).endTime = System.currentTimeMillis() - 1;
		Play.idle(100);
		activity.pause().stop().saveInstanceState(new Bundle());
		Play.idle(2000);
		// On return the game-over screen must still appear, although its switch fell due while the
		// activity was stopped.
		activity.restart().start().resume();
		Play.idle(2000);
		assertTrue(Play.shown(activity) instanceof GameOverFragment);
	}

	@Test
	public void aLostGameSendsTheBestScoreToTheLeaderboard() {
		// submitted is static, so it is cleared to keep scores from other tests out.
		com.google.android.gms.games.c.i.submitted.clear();
		GameFragment game = Play.game(Play.open());
		Play.win(game);
		Play.timeOut(game);
		// submitted keeps the last score per leaderboard id; after one win and a loss it must hold
		// the lost game's score, which is also the best.
		assertEquals(Long.valueOf(game.getScore()),
				com.google.android.gms.games.c.i.submitted.get(app.getString(R.string.leaderboard_leaderboard_hard)));
	}
}
