/*
 * Checks the rules in GameSettings with no activity: boards and pairs from the generator, rule
 * values per level, spending bonuses and bonus seconds per level. init runs before each test so
 * the static settings are loaded.
 */
package co.galdefen.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Before
	public void loadSettings() {
		GameSettings.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void everyBoardHoldsSixteenDistinctNumbersAndEveryGeneratedPair() {
		// For levels 1 to 39 each board must hold 16 distinct numbers, and each generated pair
		// must make the target with both numbers on the board.
		for (int level = 1; level < 40; level++) {
			PuzzleGenerator generator = GameSettings.generateGame(level);
			Set<Integer> board = new HashSet<Integer>();
			for (int number : generator.pickNumbers()) {
				board.add(number);
			}
			assertEquals(16, board.size());
			assertFalse(generator.getPairs().isEmpty());
			for (int[] pair : generator.getPairs()) {
				assertEquals(generator.getTarget(), pair[0] + pair[1]);
				assertTrue(board.contains(pair[0]) && board.contains(pair[1]));
			}
		}
	}

	@Test
	public void ruleValuesGoByLevelReuseTheLastAndFallBackToTheDefault() {
		// Levels 1 and 2 read their own values, level 300 reuses the last one, and the friend
		// percentage at level 7 must fall back to the default 0.5.
		assertEquals(10, GameSettings.getRuleValue("min", 1));
		assertEquals(12, GameSettings.getRuleValue("min", 2));
		assertEquals(80, GameSettings.getRuleValue("min", 300));
		assertEquals(0.5, GameSettings.getFriendPercentage(7), 0);
	}

	@Test
	public void noBonusIsSpentWhenNoneAreLeft() {
		GameSettings.setTimeBonusLeft(0);
		// With none left, consuming must fail and leave the count at 0 rather than going below it.
		assertFalse(GameSettings.consumeTimeBonus());
		assertEquals(0, GameSettings.getTimeBonusLeft());
	}

	@Test
	public void bonusSecondsGrowWithTheLevelUpToThirty() {
		assertEquals(19, GameSettings.getBonusSecondsForLevel(47));
		assertEquals(30, GameSettings.getBonusSecondsForLevel(200));
	}
}
