package co.galdefen.twobytwo;

/**
 * Told when a cell of the grid is picked or unpicked; the cell's isSelected() says which.
 */
public interface DigitSelectListener {
	/**
	 * Called after the state changes, so isSelected() already gives the new state.
	 */
	void onDigitSelected(DigitView cell);
}
