/*
 * Builds one round's puzzle: a random target, pairs of distinct numbers that add up to it, and
 * filler numbers, all kept unique in chosenNumbers. generate picks the pairs first, then fills up
 * to the cell count. Every random draw goes through pickUniqueRandom, whose shared attempts
 * counter throws IllegalArgumentException after 500 draws; GameSettings.generateGame handles that
 * by building a new generator. pickNumbers then returns the numbers in random order.
 */
package co.galdefen.twobytwo;

import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.util.TaggedLogger;

public class PuzzleGenerator {
	
	private LevelSettings settings;
	private int target;
	private int selectionCount;
	private Set chosenNumbers = new HashSet();
	private Set usedNumbers = new HashSet();
	private ArrayList<int[]> pairs = new ArrayList<int[]>();
	private int attempts = 0;

	private final static TaggedLogger log = new TaggedLogger("DGEN");
	/**
	 * The static block replaces this with a SHA1PRNG instance; if that algorithm is missing, the
	 * class fails to load.
	 */
	private static SecureRandom random = new SecureRandom();
	static {
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Can't create RNG", e);
		}
	}

	/**
	 * The remainder of nextInt lies in (-span, span), and taking its magnitude maps it into [0,
	 * span). Example: span 5 and a draw of -13 give 3.
	 */
	public static int randomInRange(int from, int endExclusive) {
		if (from >= endExclusive) {
			throw new IllegalArgumentException("min >= max");
		}
		if (from < 0) {
			throw new IllegalArgumentException("min should be >= 0");
		}

		int res = random.nextInt() % (endExclusive - from);
		return from + (res > 0 ? res : -res);
	}
	
	
	public ArrayList<int[]> getPairs() {
		return pairs;
	}

	protected void generate(int cellCount, int pairCount, int minValue, int maxValue) {
		this.selectionCount = cellCount;
		this.target = randomInRange(minValue, maxValue + 1);
		// Fillers come from [1, max), and max is raised so at least 16 values exist. Target 10
		// gives max 17 and fillers from 1 to 16.
		int max = target - 1;
		if (max - 1 < selectionCount) {
			max = selectionCount + 1;
		}
		
		// The loop counts distinct numbers, so pairs are added until 2 * pairCount numbers belong
		// to pairs.
		while (usedNumbers.size() < 2 * pairCount) {
			int[] generated = pickPair(target);
			pairs.add(generated);
			usedNumbers.add(generated[0]);
			usedNumbers.add(generated[1]);
		}
		
		while (chosenNumbers.size() < selectionCount) {
			pickUniqueRandom(1, max);
		}
		
		Log.d("DGEN", "Game created " + target + " : " + attempts + " rn tried");		
	}
	
	public PuzzleGenerator(int level) {
		settings = GameSettings.getLevelSettings(level);
		generate(4 * 4, LevelSettings.variantsForLevel, LevelSettings.min, LevelSettings.max);
	}
	
	/**
	 * fst comes from [sum/3, sum), so snd = sum - fst is at most sum - sum/3. If snd is already
	 * taken, including when it equals fst, fst is released and another is drawn. For sum 30, fst
	 * 15 is rejected.
	 */
	public int[] pickPair(int sum) {
		while (true) {
			int fst = pickUniqueRandom(sum / 3, sum);
			int snd = sum - fst;
			if (!chosenNumbers.contains(snd)) {
				chosenNumbers.add(snd);
				return new int[]{fst, snd};
			}
			chosenNumbers.remove(fst);
		}
	}
	
	public int getTarget() {
		return target;
	}
	
	public int pickUniqueRandom(int from, int endExclusive) {
		int res;
		while (true) {
			res = randomInRange(from, endExclusive);
			// attempts counts every draw this generator makes; the 502nd draw throws.
			if (attempts++ > 500) {
				log.error("Can't find solution: sum=%d", target);
				throw new IllegalArgumentException("Cant find solution for " + attempts + " operations");
			}
			if (!chosenNumbers.contains(res)) {
				break;
			}
		}
		chosenNumbers.add(res);
		return res;
	}

	public int[] pickNumbers() {
		// Drawing random indexes out of the copy gives selectionCount numbers with no repeats, in
		// random order; chosenNumbers is left unchanged.
		ArrayList<Integer> copy = new ArrayList<Integer>(chosenNumbers);
		int counterIndex = 0;
		
		int[] res = new int[selectionCount];
		
		while (counterIndex < selectionCount) {			
			res[counterIndex++] = copy.remove(randomInRange(0, copy.size()));
		}
		
		return res;
	}

	public int getTimeLimit() {
		return settings.timeToLevelInSecs;
	}

	
	 
}
