/*
 * Paints a filled circle sized to the view's shorter side, with text as tall as the radius and
 * centred both ways; each setter invalidates so onDraw picks up the new colour or text.
 */
package co.galdefen.twobytwo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a line of text centred in it.
 */
public class CircleView extends View {

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBackColor(int color) {
		backPaint.setColor(color);
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 120 view gives radius 60, centred at (100, 60).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, backPaint);
		textPaint.setTextSize(radius);
		// Ascent is negative, so subtracting half of ascent plus descent drops the baseline until
		// the glyphs sit centred vertically.
		canvas.drawText(text, getWidth() / 2f,
				getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
