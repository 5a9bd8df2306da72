/*
 * Save point stored as three preference keys. The no-argument constructor loads it, the
 * three-argument constructor writes it at once, and clear writes -1 so hasSavePoint turns false.
 */
package co.galdefen.twobytwo;

import android.content.SharedPreferences;

public class SavePoint {

	public int level;
	public int score;
	public int timeBonusLeft;

	public SavePoint() {
		// GameSettings.init must have run so that preferences exist.
		SharedPreferences prefs = GameSettings.preferences;
		level = prefs.getInt("spLevel", -1);
		// With no stored level (-1), score and bonus stay 0.
		if (level > 0) {
			score = prefs.getInt("spScore", 0);
			timeBonusLeft = prefs.getInt("spTimeBonusLeft", 0);
		}
		GameSettings.log.info("Restore savepoint %d %d %d", level, score, timeBonusLeft);
	}

	public SavePoint(int newLevel, int forScore, int timeBonus) {
		this.level = newLevel;
		this.score = forScore;
		this.timeBonusLeft = timeBonus;

		save();
	}

	public static void clear() {
		new SavePoint(-1, -1, -1);
	}

	public boolean hasSavePoint() {
		return level > 0;
	}

	public void save() {
		GameSettings.preferences.edit().putInt("spLevel", level)
			.putInt("spScore", score)
			.putInt("spTimeBonusLeft", timeBonusLeft)
			.commit();
	}
}
