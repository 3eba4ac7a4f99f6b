/*
 * A ScrollView that, while scrolled to the top, collapses or expands its content with a 200 ms
 * translationY animation. An upward drag slides ll_content up by ll_top's height, and a downward
 * drag of more than 5 px slides it back. The intercept handler leaves mostly sideways gestures to
 * children and reloads the open/closed state from the content's tag on each down event. Animation
 * listeners write the new state to the tag and to scrollState when the animation ends.
 */
package com.obtelio.bkclient.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtelio.bkclient.tabmain.R;

public class VerticalScrollView extends ScrollView {
	private float currentY;
	private float lastX, lastY;
	private float touchStartY;
	
	// 当前上下滑动的状态
	int scrollState;
	// 内容布局
	View contentView;
	private View topView;
	// 两个方向上的总移动距离
	private float totalDx, totalDy;

	public static final class ScrollState {
		public static final int CLOSED = 1;
		public static final int DRAGGING = 2;
		public static final int OPEN = 3;
		public static final int ANIMATING = 4;
		private static final int[] VALUES = new int[] {
			CLOSED,
			DRAGGING,
			OPEN,
			ANIMATING
		};
		protected ScrollState() {}
	}

	public VerticalScrollView(Context context) {
		super(context);
		this.setFadingEdgeLength(0);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setFadingEdgeLength(0);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFadingEdgeLength(0);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView=findViewById(R.id.ll_content);
		topView=findViewById(R.id.ll_top);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 重置
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			touchStartY = ev.getY();
			// State is re-read only at the top of the scroll; a missing tag counts as open.
			if (this.getScrollY() == 0) {
				// Then it might need to move
				if ("Closed".equals(contentView.getTag())) {
					scrollState = ScrollState.CLOSED;
				} else if (contentView.getTag() == null || "Open".equals(contentView.getTag())) {
					scrollState = ScrollState.OPEN;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			float dx = Math.abs(currentX - lastX);
			float dy = Math.abs(currentY - lastY);
			totalDx += dx;
			totalDy += dy;
			lastX = currentX;
			lastY = currentY;
			
			// Sums of absolute steps are compared, so a gesture that has moved more sideways than
			// vertically so far is left to child views such as a horizontal pager.
			if (totalDx > totalDy) {
				// 如果横向移动大于竖向，不进行拦截本事件，让子view自己处理
				return false;
			}

			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			currentY = ev.getY();
			// With scroll at 0 the target is -topHeight. Returning true keeps the ScrollView from
			// scrolling during the slide.
			if (this.getScrollY() == 0 && touchStartY > currentY) {
					if (ScrollState.OPEN == scrollState) {
					int topHeight=topView.getHeight();
					ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", new float[] {-(topHeight-this.getScrollY())});
					animator.setDuration(200L);
					animator.addListener(new SlideUpAnimListener(this));
					animator.start();
					return true;
				}
			}else if (this.getScrollY() == 0
					&& currentY - touchStartY > 5 && ScrollState.CLOSED == scrollState) { 
				ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", new float[] {0.0F});
				animator.setDuration(200L);
				animator.addListener(new SlideDownAnimListener(this));
				animator.start();
				return true;
			}
			// Unconsumed events move touchStartY to the current y, so both tests compare with the
			// previous event, not the first touch; the case then falls through so ScrollView still
			// handles the event.
			touchStartY = ev.getY();
		default:
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * 上滑收起完成：内容标为 Closed
	 */
	static final class SlideUpAnimListener extends AnimatorListenerAdapter {
		private final VerticalScrollView view;

		SlideUpAnimListener(VerticalScrollView view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// The tag carries the state between gestures, because the down handler reads it back.
			view.contentView.setTag("Closed");
			view.scrollState = ScrollState.CLOSED;
		}
	}

	/**
	 * 下拉展开完成：内容标为 Open
	 */
	static final class SlideDownAnimListener extends AnimatorListenerAdapter {
		private final VerticalScrollView view;

		SlideDownAnimListener(VerticalScrollView view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			view.contentView.setTag("Open");
			view.scrollState = ScrollState.OPEN;
		}
	}
}
