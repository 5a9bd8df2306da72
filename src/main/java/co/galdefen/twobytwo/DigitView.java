package co.galdefen.twobytwo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One square cell of the grid showing one number. A tap toggles the selected state, then tells
 * the listener. The cell is drawn inside its padding.
 */
public class DigitView extends TextView implements View.OnClickListener {

	private final DigitSelectListener listener;
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int number;

	public DigitView(Context context, DigitSelectListener listener) {
		super(context);
		this.listener = listener;
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		setOnClickListener(this);
		// notify is false, so the listener is not called while the cell is being built.
		select(false, false);
	}

	public void setNumber(int number) {
		this.number = number;
		setText("" + number);
		// A new number clears any selection and mark without telling the listener.
		select(false, false);
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Sets the state and its colours, clearing a correct or wrong mark. The listener is told only
	 * when notify is true.
	 */
	public void select(boolean selected, boolean notify) {
		setSelected(selected);
		setColors(selected ? R.color.digitSelectedBackground : R.color.digitBackground,
				R.color.digitText);
		if (notify) {
			listener.onDigitSelected(this);
		}
	}

	/**
	 * Paints the cell as part of a correct pair.
	 */
	public void markCorrect() {
		// Changes only colours; the selected state stays as it was.
		setColors(R.color.digitCorrectBackground, R.color.digitMarkedText);
	}

	public void markWrong() {
		setColors(R.color.digitWrongBackground, R.color.digitMarkedText);
	}

	@Override
	public void onClick(View v) {
		// Each tap flips the state and always tells the listener.
		select(!isSelected(), true);
	}

	private void setColors(int background, int text) {
		backPaint.setColor(getResources().getColor(background));
		setTextColor(getResources().getColor(text));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill stops at the padding, so the padding shows as a gap between cells; Play.fill
		// samples just inside it.
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom(), backPaint);
		// The text is drawn after the rectangle so it stays on top.
		super.onDraw(canvas);
	}
}
