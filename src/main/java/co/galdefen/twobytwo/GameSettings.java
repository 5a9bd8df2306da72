/*
 * Static store for game data. init must be called first: it opens the "game" SharedPreferences and
 * loads the "rules" object from a JSON raw resource once per process. getRuleValue returns
 * per-level values, which getLevelSettings and getFriendPercentage cast to Integer or Double, so
 * the JSON must hold matching number types. Progress, best score, the game-over flag, the bonus
 * count and the save point keys all live in the same preferences, written with commit, which
 * blocks until stored.
 */
package co.galdefen.twobytwo;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StreamUtils;
import app.util.TaggedLogger;

public class GameSettings {
	final static TaggedLogger log = new TaggedLogger("SETT");
	private static JSONObject settings = null;
	private static Context appContext;
	protected static SharedPreferences preferences;
	
	public GameSettings() {
	}

	public static int getLevelCount() {
		return 333;
	}
	
	/**
	 * Builds PuzzleGenerator instances until one succeeds. Failures seen with attempt 0 through 15
	 * are retried, so the 17th failure is rethrown to the caller.
	 */
	public static PuzzleGenerator generateGame(int level) {
		int attempt = 0;
		
		while (true) {
			try {
				return new PuzzleGenerator(level);
				
			} catch (IllegalArgumentException e) {				
				if (attempt++ > 15) {
					throw e;
				}
				log.error("Repeating generation, att #%d", attempt);
			}
		}
	}

	/**
	 * A rule holds an optional "values" array indexed by level and an optional "default". With a
	 * default, an in-range level picks values[level] and any other level gets the default. Without
	 * one, levels past the end reuse the last entry; values [3, 4, 5] at level 7 gives 5. A
	 * missing key, or a rule with neither field, raises Error.
	 */
	public static Object getRuleValue(String key, int level) {
		try {
			JSONObject rule = settings.getJSONObject(key);
			JSONArray levelValues = rule.optJSONArray("values");
			Object def = rule.opt("default");
			
			if (def != null) {
				return (levelValues != null && level >= 0 && level < levelValues.length() ? 
						levelValues.get(level) : def);
			}
			if (levelValues != null) {
				if (level < 0) {
					return levelValues.get(level);
				}
				if (level >= levelValues.length()) {
					return levelValues.get(levelValues.length() - 1);
				}
				return levelValues.get(level);
			}		
		} catch (JSONException e) {
			throw new Error("Can't read config for level " + level, e);
		}
		throw new Error("Malformed config ranged entry: " + key);
	}


	public static void saveProgress(int level, int score) {
		preferences.edit().putInt("currentLevel", level).putInt("currentScore", score).commit();
	}

	public static void init(Context applicationContext) {
		GameSettings.appContext = applicationContext;
		GameSettings.preferences = applicationContext.getSharedPreferences("game", Context.MODE_PRIVATE);
		// The config is read once. On a read or parse failure the exception is only printed and
		// settings stays null.
		try {
			if (settings == null) {
				log.debug("No stored game settings, read from resources");
				InputStream in = applicationContext.getResources().openRawResource(R.raw.game_settings);
				String configString = StreamUtils.readString(in);
				JSONObject configJSON = new JSONObject(configString);
				settings = configJSON.getJSONObject("rules");
			}
		} catch (JSONException |IOException e) {
			e.printStackTrace();
		}
	}

	public static void setGameOver(boolean over) {
		preferences.edit().putBoolean("gameOver", over).commit();
	}

	public static int getMaxScore() {
		return preferences.getInt("maxScore", 0);
	}

	public static void setMaxScore(int score) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("maxScore", score);
		editor.commit();
	}

	public static void setAutoSignIn(boolean value) {
		preferences.edit().putBoolean("autoSignIn", value).commit();
	}

	public static int getCurrentLevel() {
		return preferences.getInt("currentLevel", 1);
	}

	/**
	 * 15 seconds plus one per ten levels, capped at 30: level 25 gives 17, and level 150 or above
	 * gives 30.
	 */
	public static int getBonusSecondsForLevel(int level) {
		int secs = 15 + level / 10;
		return secs > 30 ? 30 : secs;
	}

	public static int getCurrentScore() {
		return preferences.getInt("currentScore", 0);
	}

	public static LevelSettings getLevelSettings(int level) {
		// Valid levels run from 0 to 332.
		if (level < 0 || level >= GameSettings.getLevelCount()) {
			throw new IllegalArgumentException("level is out of bounds: " + level);
		}
		LevelSettings res = new LevelSettings();
		
		res.min = (Integer)getRuleValue("min", level);
		res.max = (Integer)getRuleValue("max", level);
		res.variantsForLevel = (Integer)getRuleValue("variantsForLevel", level);
		res.timeToLevelInSecs = (Integer)getRuleValue("timeToLevelInSecs", level);
		
		return res;
	}

	public static double getFriendPercentage(int level) {
		return (Double)getRuleValue("friendPercentageForLevel", level);
	}

	public static boolean isMakeHappyPressed() {
		return preferences.getBoolean("makeHappyPressed", false);
	}

	public static void setMakeHappyPressed() {
		preferences.edit().putBoolean("makeHappyPressed", true).commit();
	}

	public static void setTimeBonusLeft(int bonusTotal) {
		preferences.edit().putInt("timeBonusLeft", bonusTotal).commit();
	}

	public static boolean isGameOver() {
		return preferences.getBoolean("gameOver", false);
	}

	public static boolean isAutoSignIn() {
		return preferences.getBoolean("autoSignIn", true);
	}

	/**
	 * Reads the stored save point through SavePoint's no-argument constructor.
	 */
	public static SavePoint createSavePoint() {
		return new SavePoint();
	}

	/**
	 * Milliseconds between marking a correct pair and clearing the board; getWrongDelay is the
	 * pause before the game over animation.
	 */
	public static long getCorrectDelay() {
		return 500;
	}
	
	public static long getWrongDelay() {
		return 900;
	}

	/**
	 * Defaults to four free bonuses, the same count refillTimeBonus restores.
	 */
	public static int getTimeBonusLeft() {
		return preferences.getInt("timeBonusLeft", 4);
	}

	/**
	 * With none left it returns false and leaves the count unchanged; otherwise it takes one away.
	 */
	public static boolean consumeTimeBonus() {
		int cnt = getTimeBonusLeft();
		if (cnt < 1) {
			return false;
		}
		preferences.edit().putInt("timeBonusLeft", cnt - 1).commit();
		return true;
	}

	/**
	 * Only raises the count; a count already at four or above is kept.
	 */
	public static void refillTimeBonus() {
		if (getTimeBonusLeft() < 4) {
			preferences.edit().putInt("timeBonusLeft", 4).commit();
		}
	}
}
