/*
 * Draws a horizontal row of count filled dots, colouring the one at selectedIndex red and the rest
 * white, and sizes itself to fit exactly that row plus padding.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;

public class PointsView extends View {
	private int selectedIndex = 0;
	private int radius = 3;
	private int count = 3;
	private int spacing = 3;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
		if (attrs != null) {
			// Attributes are read by bare name with no namespace and scaled by App.density;
			// without attributes, radius and spacing stay at 3 unscaled pixels.
			radius = (int) (attrs.getAttributeIntValue(null, "radius", 3) * App.density);
			spacing = (int) (attrs.getAttributeIntValue(null, "dis", 3) * App.density);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints. Example: radius 6, spacing 6 and count 3 give 36 + 12
		// = 48 wide and 12 high, before padding.
		setMeasuredDimension(radius * 2 * count + (count - 1) * spacing
				+ getPaddingLeft() + getPaddingRight(), radius * 2
				+ getPaddingTop() + getPaddingBottom());
	}

	public void setCount(int count) {
		this.count = count;
		// Width depends on count, so layout has to be redone as well as the drawing.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Moves the origin to the first dot's centre; each loop step shifts it right by one
		// diameter plus the spacing.
		canvas.translate(radius + getPaddingLeft(), radius + getPaddingTop());
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectedIndex ? getResources().getColor(
					R.color.red) : getResources().getColor(R.color.white));
			canvas.drawCircle(0, 0, radius, paint);
			canvas.translate(radius * 2 + spacing, 0);
		}
	}

	public void setIndex(int position) {
		selectedIndex = position;
		invalidate();
	}
}
