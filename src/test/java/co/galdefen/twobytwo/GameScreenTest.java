/*
 * Plays the game screen: a winning pick, a timeout, the add-time button, the refill and save point
 * at level 10, and reopening at the stored progress. Play.idle advances the main looper so delayed
 * switches to the next round or to game-over run; Play.fill reads cell colours from drawn pixels,
 * which needs native graphics.
 */
package co.galdefen.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void winningScoresTheSecondsLeftTimesTheLevelAndStartsTheNextLevel() {
		ActivityController<GameActivity> activity = Play.openAt(3, 100);
		GameFragment game = Play.game(activity);
		PuzzleGenerator firstRound = game.generator;
		DigitView[] pair = Play.pair(game);
		// Clicking the same cell twice toggles it off, so no cell stays selected.
		pair[0].performClick();
		pair[0].performClick();
		assertNull(game.selected);

		// Now the real pair; the 100 ms idle lets the win be handled before the checks.
		pair[0].performClick();
		pair[1].performClick();
		Play.idle(100);
		// Level 3 gives 26 seconds, nearly all of them left.
		int won = game.getScore() - 100;
		// The win is seconds left times the level, so 24 to 26 seconds at level 3 allows more than
		// 72 and at most 78.
		assertTrue("won " + won, won > 3 * 24 && won <= 3 * 26);
		assertEquals(game.getScore(), GameSettings.getMaxScore());
		assertEquals(4, game.getLevel());
		// Right after a win both cells show the correct colour; the next board comes only after
		// the 2000 ms idle.
		assertEquals(app.getColor(R.color.digitCorrectBackground), Play.fill(pair[0]));
		assertEquals(app.getColor(R.color.digitCorrectBackground), Play.fill(pair[1]));

		Play.idle(2000);
		// Each round gets a new generator, whose target fills the target text, with every cell
		// back to the plain colour and all 16 numbers distinct.
		assertNotSame(firstRound, game.generator);
		assertEquals("" + game.generator.getTarget(), game.targetText.getText().toString());
		Set<String> numbers = new HashSet<String>();
		for (DigitView cell : game.cells) {
			numbers.add(cell.getText().toString());
			assertEquals(app.getColor(R.color.digitBackground), Play.fill(cell));
		}
		assertEquals(16, numbers.size());
	}

	@Test
	public void theRoundIsLostWhenTheTimeRunsOut() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		Play.win(game);
		// Puts the round's end in the past; 200 ms of idle lets the game notice it and end the
		// round.
		game.endTime = System.currentTimeMillis() - 1;
		Play.idle(200);
		assertEquals("0", ((TextView) activity.get().findViewById(R.id.tvTime)).getText().toString());
		assertEquals(View.VISIBLE, activity.get().findViewById(R.id.tvGameOver).getVisibility());
		assertTrue(GameSettings.isGameOver());
		// The loss stores level 2 and the score reached, which the game-over screen and the next
		// open read.
		assertEquals(2, GameSettings.getCurrentLevel());
		assertEquals(game.getScore(), GameSettings.getCurrentScore());
	}

	@Test
	public void addTimeSpendsAFreeBonusUntilNoneAreLeft() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		Button addTime = activity.get().findViewById(R.id.bnAddTime);
		long endTime = game.endTime;
		addTime.performClick();
		// One click adds 15000 ms to endTime and uses a bonus, leaving 3.
		assertEquals(endTime + 15000, game.endTime);
		assertEquals(3, GameSettings.getTimeBonusLeft());
		assertEquals(" +15 s", addTime.getText().toString());

		GameSettings.setTimeBonusLeft(0);
		// With none left the click must not move endTime; the button turns to the buy label with
		// the first of GameFragment.drawables.
		addTime.performClick();
		assertEquals(endTime + 15000, game.endTime);
		assertEquals(" Buy time", addTime.getText().toString());
		assertSame(GameFragment.drawables[0], addTime.getCompoundDrawables()[0]);
	}

	@Test
	public void everyTenthLevelRefillsTheBonusesAndStoresASavePoint() {
		// Level 9, score 100 and 1 bonus; the win to level 10 must refill to 4 and store a save
		// point holding that level, score and bonus count.
		ActivityController<GameActivity> activity = Play.openAt(9, 100);
		GameSettings.setTimeBonusLeft(1);
		GameFragment game = Play.game(activity);
		Play.win(game);
		assertEquals(10, game.getLevel());
		assertEquals(4, GameSettings.getTimeBonusLeft());
		SavePoint savePoint = GameSettings.createSavePoint();
		assertEquals(10, savePoint.level);
		assertEquals(game.getScore(), savePoint.score);
		assertEquals(4, savePoint.timeBonusLeft);
	}

	@Test
	public void aNewActivityGoesOnAtTheStoredLevelAndScore() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		Play.win(game);
		// The next activity is built fresh, so level 2 and the score can only come from stored
		// progress.
		activity.pause().stop().destroy();

		ActivityController<GameActivity> again = Play.open();
		GameFragment resumed = Play.game(again);
		assertEquals(2, resumed.getLevel());
		assertEquals(game.getScore(), resumed.getScore());
		assertEquals("" + game.getScore(),
				((TextView) again.get().findViewById(R.id.tvScore)).getText().toString());
		Play.pair(resumed);
	}
}
