package co.galdefen.twobytwo;

import app.util.TaggedLogger;

/**
 * Counts the rounds won in a row; die-hard is unlocked once that count reaches the save point
 * spacing of 10 levels.
 */
public class Achievements {

	private final static TaggedLogger log = new TaggedLogger("ACHV");
	private final static int DIE_HARD_WINS = 10;

	public static void onWin() {
		// A missing count reads as 0, so the first win stores 1.
		int wins = GameSettings.preferences.getInt("winsInRow", 0) + 1;
		GameSettings.preferences.edit().putInt("winsInRow", wins).commit();
	}

	public static void resetWins() {
		GameSettings.preferences.edit().putInt("winsInRow", 0).commit();
	}

	public static void checkDieHard() {
		// Nothing here ever clears dieHard, so a later loss that resets winsInRow keeps the
		// achievement.
		if (!GameSettings.preferences.getBoolean("dieHard", false)
				&& GameSettings.preferences.getInt("winsInRow", 0) >= DIE_HARD_WINS) {
			GameSettings.preferences.edit().putBoolean("dieHard", true).commit();
			// Logged only on the first unlock, since a set flag skips this block.
			log.info("Achievement unlocked: die-hard, %d rounds won in a row", DIE_HARD_WINS);
		}
	}
}
