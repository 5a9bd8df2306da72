/*
 * Per-level rule values; the static fields hold only the most recently loaded level.
 */
package co.galdefen.twobytwo;

public class LevelSettings {
	public static int min;
	public static int max;
	public static int variantsForLevel;
	public static int timeToLevelInSecs;
}
