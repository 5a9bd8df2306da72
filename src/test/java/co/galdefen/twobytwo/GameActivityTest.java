/*
 * Checks the first board after a fresh open: sixteen different numbers and a target text equal to
 * the sum of two of the cells.
 */
package co.galdefen.twobytwo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startShowsSixteenDistinctNumbersAndATargetThatTwoOfThemMake() {
		ActivityController<GameActivity> activity = Play.open();
		GameFragment game = Play.game(activity);
		Set<Integer> numbers = new HashSet<Integer>();
		for (DigitView cell : game.cells) {
			numbers.add(Integer.parseInt(cell.getText().toString()));
		}
		// A set drops duplicates, so a size of 16 means no number repeats.
		assertEquals(16, numbers.size());
		TextView target = activity.get().findViewById(R.id.tvInfo);
		// Play.pair throws when no two cells make the target, so getting past it already proves a
		// pair exists.
		DigitView[] pair = Play.pair(game);
		assertEquals(target.getText().toString(), "" + (pair[0].getNumber() + pair[1].getNumber()));
	}
}
