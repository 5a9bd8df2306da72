/*
 * Builds the 4x4 board once the grid has its measured size, then starts the first round.
 */
package co.galdefen.twobytwo;

import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final GameFragment game;
	private final ViewGroup container;

	GridLayoutListener(GameFragment game, ViewGroup container) {
		this.game = game;
		this.container = container;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first so the cells are built only once; below API 16 the
		// older method name is used.
		if (Build.VERSION.SDK_INT < 16) {
		    game.gridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
		    game.gridLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);  
		}
		int height = game.gridLayout.getHeight();
		int width = game.gridLayout.getWidth();
		int reference = height;
		int leftover = 0;
		
		// Cells are square and sized from the smaller side.
		if (width > height) {
			reference = height;
			Log.d("GRID", "Up");
		} else {
			reference = width;
		}

		int part = reference / 4;
		
		game.density = game.getResources().getDisplayMetrics().density; 
		// 5 dp in pixels; at density 2 this is 10 px.
		int margin = (int) (5 * game.density + 0.5f);
		// In landscape the spare width is split into side padding to center the grid. Width 1080
		// and height 900 give a part of 225 and 90 px on each side.
		if (width > height) {
			leftover = (int)((width - part * 4f) / 2f + 0.5f);
			game.gridLayout.setPadding(leftover, 0, leftover, 0);
		}
		for (int i = 0; i < 16; i++) {
			DigitView cell = new DigitView(container.getContext(), game); 
			cell.setPadding(margin, margin, margin, margin);
			// Row-major placement matching cells[i]: i = 6 goes to row 1, column 2.
			GridLayout.Spec colSpec = GridLayout.spec(i % 4);
			GridLayout.Spec rowSpec = GridLayout.spec(i / 4);
			GridLayout.LayoutParams cellParams = 
					new GridLayout.LayoutParams(rowSpec, colSpec);
			cellParams.height = part;
			cellParams.width = part;
			game.gridLayout.addView(cell, cellParams);
			game.cells[i] = cell;
		}
		GameFragment.log.debug("Cells prepared");
		// Calls startLevel directly, because the cells were still null when onCreateView finished.
		game.startLevel();
	}
}
