/*
 * Lets a grid take the full height of all its rows, then draws table-style divider lines over its
 * cells after the children are painted. dispatchDraw takes the column count from the first child's
 * width and draws borders cell by cell. It then adds vertical lines that close the empty slots of
 * a short last row.
 */
package com.obtelio.bkclient.view.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.obtelio.bkclient.tabmain.R;

public class FormGridView extends GridView {
	public FormGridView(Context context) {
		super(context);
	}

	public FormGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FormGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
		// MeasureSpec. With AT_MOST, the grid therefore measures every row instead of a scrolling
		// window.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View firstItem = getChildAt(0);
		if (firstItem == null || firstItem.getWidth() == 0) {
			return; // 没有可用的子项时不绘制表格线
		}
		// Assumes equal-width cells: a 900 px grid with 300 px items gives 3 columns.
		int columns = getWidth() / firstItem.getWidth();
		int childCount = getChildCount();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getContext().getResources().getColor(R.color.tv_color_cc));
		canvas.drawLine(0, 0, getWidth(), 0, paint);
		for (int i = 0; i < childCount; i++) {
			View cellView = getChildAt(i);
			if ((i + 1) % columns == 0) { // 各表格下横线
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			} else if ((i + 1) > (childCount - (childCount % columns))) {
				// Cells in an incomplete last row get only a right edge. With 7 children and 3
				// columns, childCount - childCount % columns is 6, so only index 6 takes this
				// branch.
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), paint);
			} else {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), paint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			}

		}
		if (childCount % columns != 0) {
			// Draws one vertical line per empty slot, each one cell width further right of the
			// last child; 7 children in 3 columns give 2 lines.
			for (int j = 0; j < (columns - childCount % columns); j++) {
				View lastView = getChildAt(childCount - 1);

				canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
						lastView.getTop(),
						lastView.getRight() + lastView.getWidth() * j,
						lastView.getBottom(), paint);

			}
		}
	}
}
