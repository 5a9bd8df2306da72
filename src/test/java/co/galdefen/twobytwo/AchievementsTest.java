/*
 * Checks across whole activity lifecycles that ten wins in a row unlock die-hard, that a loss in
 * between starts the count over, and that a later loss keeps the flag.
 */
package co.galdefen.twobytwo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	/**
	 * Wins the given rounds, then destroys the activity and opens a new one; callers must use the
	 * returned controller afterwards.
	 */
	private static ActivityController<GameActivity> winAndReopen(
			ActivityController<GameActivity> activity, int rounds) {
		for (int i = 0; i < rounds; i++) {
			Play.win(Play.game(activity));
		}
		activity.pause().stop().destroy();
		return Play.open();
	}

	private static boolean dieHard() {
		return GameSettings.preferences.getBoolean("dieHard", false);
	}

	@Test
	public void tenWinsInARowUnlockDieHardAndALossStartsTheCountOver() {
		// Nine wins and then a loss leave the streak one short.
		ActivityController<GameActivity> activity = winAndReopen(Play.open(), 9);
		Play.timeOut(Play.game(activity));
		activity.get().findViewById(R.id.bnPlayAgain).performClick();
		Play.idle(1000);

		// Nine more wins must not unlock it, which shows the loss reset the count; one more then
		// does.
		activity = winAndReopen(activity, 9);
		assertFalse(dieHard());
		activity = winAndReopen(activity, 1);
		assertTrue(dieHard());
		Play.timeOut(Play.game(activity));
		activity.pause().stop().destroy();
		Play.open();
		assertTrue(dieHard());
	}
}
