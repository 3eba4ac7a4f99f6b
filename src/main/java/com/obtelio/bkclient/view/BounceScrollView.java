/*
 * Draws a copy of a tagged child pinned to the bottom of the visible area while its real position
 * is still below that edge, and routes touches on that copy to the real view. Layout changes
 * rebuild the list of tagged views; layout and every scroll recompute which view to pin and its
 * offset from the top of the viewport. dispatchDraw paints it there, and dispatchTouchEvent and
 * onTouchEvent shift event coordinates into and back out of the view's content position.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 实现子View吸附在滚动视图可视区域底部的功能。
 * <p>
 * <b>实现吸附功能的步骤：</b>
 * <p>
 * 在需要吸附的子View的属性中加入 <code>tag = "sticky"</code> .
 */
public class BounceScrollView extends BaseScrollView {
	private boolean bounceEnabled = true;
	private List<View> stickyViews = new LinkedList<View>();
	private View stickyView;// 当前吸附着的View
	private int stickyOffset;// 吸附view与滚动视图底部的偏移
	private boolean touchingSticky;// 手指是否触摸到吸附view

	public BounceScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 收集所有 <code>tag = "sticky"</code> 的子View。
	 * <p>
	 * 
	 * @param parent
	 *            父布局
	 */
	private void collectStickyViews(ViewGroup parent) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			// String.valueOf turns a null tag into the text null, and contains matches any tag
			// that includes sticky, not only an exact one.
			String tag = String.valueOf(child.getTag());
			if (tag.contains("sticky")) {
				stickyViews.add(child);
			}
			if (child instanceof ViewGroup) {
				// Recurses, so tagged views nested at any depth are collected in depth-first
				// order.
				collectStickyViews((ViewGroup) child);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			stickyViews.clear();
			// Only the first child is searched, as the root of the scroll content; it must be a
			// ViewGroup for the cast.
			collectStickyViews((ViewGroup) getChildAt(0));
		}
		updateStickyView();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateStickyView();
	}

	private void updateStickyView() {
		View currentSticky = null;
		View lastPassiveSticky = null;
		for (View stickyView : stickyViews) {
			// A view whose bottom lies below the viewport bottom, scrollY + height, is not yet
			// fully visible; among those, the one with the smallest bottom, nearest the edge, is
			// pinned. Example: scrollY 100 and height 800 put the edge at 900, and bottoms 1000
			// and 1200 pick 1000.
			if (getScrollY() + getHeight() < stickyView.getBottom()) {
				// 底部位于可视区域下方的view
				if (currentSticky == null
						|| stickyView.getBottom() < currentSticky.getBottom()) {
					currentSticky = stickyView;
				}
			} else {
				// 底部已进入可视区域的view
				if (lastPassiveSticky == null
						|| (getScrollY() + getHeight() > getScrollY()
								+ lastPassiveSticky.getBottom())) {
					lastPassiveSticky = stickyView;
				}
			}
		}
		if (currentSticky != null) {
			if (lastPassiveSticky == null) {
				// Pins the view flush with the bottom edge: height 800 and view height 50 give
				// 750.
				stickyOffset = getHeight() - currentSticky.getHeight();// 吸附view与滚动视图底部的偏移
			} else {
				// The smaller value keeps the pinned view above the visible one. Example:
				// getHeight 800, height 50, passive bottom 600, scrollY 100 gives min(750, 450) =
				// 450.
				stickyOffset = Math.min(getHeight()
						- currentSticky.getHeight(),
						lastPassiveSticky.getBottom() - getScrollY()
								- currentSticky.getHeight());
			}
			stickyView = currentSticky;
		} else {
			stickyView = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyView != null) {// 如果当前有需要吸附的view,则手动绘制它
			canvas.save();
			// The canvas is in content coordinates, so scrollY is added: scrollY 100 and offset
			// 750 draw at content y 850, which is 750 on screen.
			canvas.translate(0, getScrollY() + stickyOffset);// 吸附view相对于滚动视图垂直滚动
			canvas.clipRect(0, 0, stickyView.getWidth(), getBottom());
			stickyView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stickyView != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchingSticky = true;
			}
			// Set on DOWN and cleared once the pointer leaves the pinned view's span (or nothing
			// is pinned); it stays false until the next DOWN.
			if (touchingSticky) {
				touchingSticky = stickyView != null;
				if (touchingSticky) {
					touchingSticky = (ev.getY() >= stickyOffset)
							&& (ev.getY() <= stickyView.getHeight()
							+ stickyOffset)
							&& (ev.getX() >= stickyView.getLeft())
							&& (ev.getX() <= stickyView.getRight());
				}
			}
			// 触摸吸附view时，事件移到该view在内容中的位置，交给它本身
			if (touchingSticky) {
				// Maps the screen touch onto the real view: top 950, scrollY 100 and offset 750
				// shift by +100, so a touch at y 760 becomes 860, and the scroll added during
				// dispatch to children makes it content y 960, 10 px inside the view.
				ev.offsetLocation(0, stickyView.getTop() - getScrollY() - stickyOffset);
			}
		} else {
			touchingSticky = false;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 滚动视图自身按屏幕位置处理
		if (touchingSticky) {
			// Undoes the shift made in dispatchTouchEvent, so the scroll handling sees the
			// original screen y.
			ev.offsetLocation(0, getScrollY() + stickyOffset - stickyView.getTop());
		}
		return super.onTouchEvent(ev);
	}
}
