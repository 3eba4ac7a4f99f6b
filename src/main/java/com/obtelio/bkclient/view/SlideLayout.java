/*
 * Stacks its children vertically, a header wrapped in a padded container first and the content
 * view second, and moves them as one block by changing its own scrollY. The resting position is
 * headerOffset, the container's top padding, so the padded area stays hidden until the user pulls
 * down. A release past the elastic zone above it animates open toward minus the screen height, a
 * smaller pull snaps back, a drag past scrollLimit bounces back, and a fast release flings.
 * onMeasure sets contentHeight and parentHeight, updateHeaderWidth derives headerOffset and
 * scrollLimit from them, and the touch code and animators read these values.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.syvotia.util.LogUtil;
import com.syvotia.util.ScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class SlideLayout extends ViewGroup {
	private String tag = getClass().getSimpleName();
	private int contentHeight = 0; // 一个已测量出的实际高度
	private int parentHeight; // 父容器的现有高度
	/**
	 * Y of the last down seen in onInterceptTouchEvent; moves farther than 2dp from it make this
	 * view take the gesture.
	 */
	private float interceptStartY = 0;

	private int downTouchY;
	/**
	 * Y of the previous touch event; each move scrolls by the difference from it, so the downs in
	 * both onInterceptTouchEvent and onTouchEvent reset it.
	 */
	private int lastTouchY;

	/**
	 * Header container height minus header view height, applied as the container's top padding;
	 * content rests at this scrollY, and smaller values reveal the padded area.
	 */
	public int headerOffset;
	/**
	 * Set in updateHeaderWidth: with headerOffset 300, parentHeight 1200 and contentHeight 2000,
	 * 2000 - 300 is not below 1200, so the limit is 800; with contentHeight 1400 it falls back to
	 * 300, so content cannot scroll up past rest.
	 */
	private int scrollLimit; // max limited scrollY
	/**
	 * Depth of the pull-down zone above headerOffset; a release inside it snaps back, a release
	 * beyond it opens.
	 */
	private int topElasticitySize = ScreenUtil.dp2px(60.0F);

	private View headerView;
	private HeaderContainer headerContainer;

	private int minFlingVelocity;
	private int maxFlingVelocity;

	private Scroller scroller;
	private VelocityTracker velocityTracker;

	/**
	 * When set, the next onMeasure recomputes the header offset and limits; onLayout clears it.
	 */
	public boolean needsRelayout = false;
	/**
	 * Cleared while scrollToTop or an open animation runs; only CloseEndListener sets it back to
	 * true.
	 */
	boolean touchEnabled = true;
	/**
	 * Scroll position restored on size changes and header updates; null until updateHeaderWidth
	 * first runs, then reset to headerOffset whenever that offset changes or a close animation
	 * ends.
	 */
	public Integer savedScrollY = null;

	ScrollListener scrollListener;

	public SlideLayout(Context context) {
		this(context, null);
	}

	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only the attribute at styleable index 0 is handled: its resource id is inflated with no
		// parent and passed to addHeaderView, which inserts the container at child index 0.
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.SlideLayout);
		int N = typedArray.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int index = typedArray.getIndex(i);
			switch ((int) index) {
			case 0:
				View view = LayoutInflater.from(context).inflate(
						typedArray.getResourceId(index, 0), null);
				if (view != null)
					addHeaderView(view);
				continue;
			default:
				continue;
			}
		}
		typedArray.recycle();

		this.scroller = new Scroller(getContext());
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		// Platform fling thresholds in pixels per second: slower releases don't fling, and tracker
		// velocities are capped at the maximum.
		this.minFlingVelocity = configuration
				.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration
				.getScaledMaximumFlingVelocity();
	}

	/**
	 * 把header包入容器，作为第一个子View添加
	 * 
	 * @param header
	 */
	public final void addHeaderView(View header) {
		// The container gets the background and the top padding while the header keeps its own
		// height; the difference between the two becomes headerOffset.
		this.headerView = header;
		this.headerContainer = new HeaderContainer(getContext());
		this.headerContainer.setOrientation(LinearLayout.VERTICAL);
		this.headerContainer.addView(header);
		this.addView(headerContainer, 0);
	}

	public View getHeaderView() {
		return this.headerView;
	}

	public void setHeaderBackground(int resId) {
		final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				resId);
		setHeaderBackground(bitmap);
	}

	public void setHeaderBackground(String path) {
		// A path that fails to decode leaves the background unchanged.
		final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
		if (bitmap != null)
			setHeaderBackground(bitmap);
	}

	public void setHeaderBackground(Bitmap bm) {
		if (headerContainer != null) {
			// Scales to screen width keeping the aspect ratio: a 720x400 bitmap on a 1080-wide
			// screen becomes 1080x600, and HeaderContainer measures itself to that bitmap height.
			float w = bm.getWidth();
			float h = bm.getHeight();
			float screenWidth = ScreenUtil.getScreenWidth();
			Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) screenWidth,
					(int) (screenWidth / w * h), true);
			// setBackground exists from API 16; older versions use setBackgroundDrawable, and
			// HeaderContainer overrides both to record the bitmap height.
			if (Build.VERSION.SDK_INT >= 16) {
				headerContainer.setBackground(new BitmapDrawable(getResources(),
						bmp));
			} else {
				headerContainer.setBackgroundDrawable(new BitmapDrawable(
						getResources(), bmp));
			}
		} else
			Log.e(tag, "请先调用addHeaderView");
	}

	/**
	 * Returns false and does nothing when already at rest; otherwise touch is disabled, the
	 * listener gets onScrollBegin now and onSettled when the close animation ends.
	 */
	public final boolean scrollToTop() {
		boolean scrolled = false;
		if (getScrollY() != headerOffset) {
			this.touchEnabled = false;
			if (scrollListener != null) {
				scrollListener.onScrollBegin();
			}
			animateScrollTo(getScrollY(), true);
			scrolled = true;
		}
		return scrolled;
	}

	public void setTopElasticitySize(int elasticitySize) {
		this.topElasticitySize = elasticitySize;
	}

	/**
	 * onMeasure之后的contentHeight是实际测量出的高度，而parentHeight只是该容器的最外层容器的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		contentHeight = 0;
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// Each child is measured with unlimited height, so contentHeight becomes the sum of
			// natural heights.
			childView.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // 子视图保留自己的宽度，而高度不做限制
			// The child after the header is stretched to fill what the parent leaves below the
			// visible header part: parentHeight 1200 and a 500 px container with headerOffset 200
			// give remainHeight 1200 - 300 = 900.
			if (i == 1) {
				int remainHeight = parentHeight
						- (headerContainer.getMeasuredHeight() - headerOffset);
				if (childView.getMeasuredHeight() < remainHeight) {
					childView.measure(widthMeasureSpec, MeasureSpec
							.makeMeasureSpec(remainHeight,
									MeasureSpec.EXACTLY));
				}
			}
			contentHeight += childView.getMeasuredHeight();
		}
		// Own height is the stacked total rather than the parent's, so scrolling can travel over
		// the whole stack.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				contentHeight);

		if (needsRelayout) {
			updateHeaderWidth(getMeasuredWidth());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes offsets for the new width before restoring savedScrollY, which that call sets
		// when it was null or the offset changed.
		updateHeaderWidth(getMeasuredWidth());
		scrollTo(0, savedScrollY);
	}

	/**
	 * 更新headerWidth
	 * 
	 * @param mWidth
	 */
	private void updateHeaderWidth(int mWidth) {
		int oldHeaderOffset = headerOffset;
		// The extra height the container has beyond the header becomes its top padding, pushing
		// the header down by that amount.
		this.headerOffset = ScreenUtil
				.getViewHeight(this.headerContainer)
				- ScreenUtil.getViewHeight(this.headerView);
		// The saved position follows a changed offset so a new header is shown at rest rather than
		// at a stale position.
		if ((savedScrollY == null) || (oldHeaderOffset != headerOffset))
			savedScrollY = Integer.valueOf(headerOffset);
		this.headerContainer.setPadding(0, headerOffset, 0, 0);
		this.headerView.setMinimumWidth(mWidth);
		scrollTo(0, savedScrollY);
		if (contentHeight - headerOffset < parentHeight) {
			this.scrollLimit = headerOffset;
		} else {
			this.scrollLimit = contentHeight - parentHeight;
		}
	}

	/**
	 * 摆放子View
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top0,
			int right, int bottom0) {
		int count = getChildCount();
		// Children are stacked top to bottom at their measured sizes, ignoring the given bounds;
		// scrolling shifts them within this view.
		int top = 0;
		View childView;
		for (int i = 0; i < count; i++) {
			childView = this.getChildAt(i);
			int height = childView.getMeasuredHeight();
			int bottom = top + height;
			childView.layout(0, top, childView.getMeasuredWidth(), bottom);
			top = bottom;
		}
		needsRelayout = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		// A down that starts on a screen edge is ignored.
		if ((!touchEnabled)
				|| ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)))
			return consumed;
		// Created lazily on the first event and recycled only after a release that reaches the
		// fling branch.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downTouchY = (int) event.getY();
			this.lastTouchY = this.downTouchY;
			// A new touch stops any fling in progress so the finger takes over at the current
			// position.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_UP:
			this.lastTouchY = (int) event.getY();
			// 超出弹性区域时，滑动展开
			if (getScrollY() < headerOffset - topElasticitySize) {
				// With headerOffset 300 and a 180 px elasticity, this opens only when scrollY is
				// below 120; state becomes OPENING, touch stays off, and the animation runs 300 ms
				// toward minus the screen height, its end only notifying the listener.
				final int start = getScrollY();
				LogUtil.debug("alex start=" + start);
				state = ScrollState.OPENING;
				touchEnabled = false;
				if (scrollListener != null) {
					scrollListener.onDragStart();
				}
				ValueAnimator animator = ValueAnimator.ofInt(new int[] { start, -ScreenUtil.getScreenHeight() });
				animator.setDuration(300L);
				animator.addUpdateListener(new OpenUpdateListener(this));
				animator.addListener(new OpenEndListener(this));
				animator.start();
			} else {
				// 处于弹性区域时，scroll至header显示
				if ((getScrollY() < headerOffset)
						&& (getScrollY() >= headerOffset - topElasticitySize)) {
					// contentView恢复至初始位置
					animateScrollTo(getScrollY(), false);
				} else {
					// 超出底部允许的范围时，scroll至底部
					if (getScrollY() > scrollLimit) {
						// Bounces back to scrollLimit in 200 ms after content was dragged past the
						// bottom; touch stays enabled.
						ValueAnimator animator = ValueAnimator.ofInt(new int[] { getScrollY(),
								scrollLimit });
						animator.setDuration(200L);
						animator.addUpdateListener(new BottomBounceUpdateListener(this));
						animator.start();
					} else {
						// 惯性滚动
						VelocityTracker tracker = velocityTracker;
						int yVelocity;

						// Compute the current velocity in pixels per second.
						// 即计算出相隔1000毫秒，手指在Y轴上滑动的距离
						tracker.computeCurrentVelocity(1000,
								maxFlingVelocity);
						yVelocity = (int) tracker.getYVelocity();
						// 判断滑动的速度属于快速滑动的话，就调用fling方法自动滚动
						if (Math.abs(yVelocity) > minFlingVelocity) {
							if (getChildCount() > 0) {

								// Velocity is negated because a downward finger speed means
								// falling scrollY; the bounds of 100 times scrollLimit leave the
								// scroller nearly free, and computeScroll clamps each step to
								// headerOffset..scrollLimit instead.
								scroller.fling(getScrollX(), getScrollY(),
										0, // velocityX
										-yVelocity, // velocityY
										0, // minX
										0, // maxX
										(-scrollLimit) * 100, // minY
										scrollLimit * 100); // maxY

								// 会主动运行View.computeScroll
								// 然后会进行一段连贯的scroll动作（惯性）
								awakenScrollBars(scroller.getDuration());
								invalidate();
							}
						}

						// Recycled so the next event obtains a fresh tracker.
						if (this.velocityTracker != null) {
							this.velocityTracker.recycle();
							this.velocityTracker = null;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 处于弹性区域时
			int deltaY;
			if (getScrollY() < headerOffset) {
				// Above the resting point the finger moves content at half speed for resistance: a
				// 40 px drag scrolls 20 px.
				deltaY = (int) event.getY() - this.lastTouchY;
				deltaY /= 2;
			} else {
				deltaY = (int) event.getY() - this.lastTouchY;
				// 上滑且超出底部允许的范围时，只滚动到允许的范围
				if ((deltaY <= 0) && (getScrollY() - deltaY >= scrollLimit))
					deltaY = getScrollY() - scrollLimit;
			}
			// scrollY falls when the finger moves down, hence the negated delta.
			scrollBy(0, -deltaY);
			this.lastTouchY = (int) event.getY();
			dispatchScrollChanged();
			break;
		}
		// Every event that passes the guard is consumed, including actions no case handles, so the
		// gesture stays with this view.
		consumed = true;
		return consumed;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down is recorded here as well, because when a child handles the down
			// onTouchEvent never sees it; after interception, moves are measured from this point.
			interceptStartY = ev.getY();
			this.lastTouchY = (int) interceptStartY;
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture after more than 2dp of vertical travel, leaving taps and short
			// moves to the children.
			if (Math.abs(interceptStartY - ev.getY()) > ScreenUtil.dp2px(2.0F)) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 启动动画移动到headerOffset
	 * 
	 * @param startY
	 * @param fromScrollToTop
	 */
	private void animateScrollTo(int startY, boolean fromScrollToTop) {
		// Runs 200 ms from startY to headerOffset; CloseEndListener then restores touch, stores
		// headerOffset in savedScrollY and, when fromScrollToTop is set, calls onSettled.
		setVisibility(View.VISIBLE);
		state = ScrollState.CLOSING;

		ValueAnimator animator = ValueAnimator.ofInt(new int[] { startY, this.headerOffset });
		animator.setDuration(200L);
		animator.addUpdateListener(new CloseUpdateListener(this));
		animator.addListener(new CloseEndListener(this, fromScrollToTop));
		animator.start();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// if its scrolling
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int newX = scroller.getCurrX();
			// Fling positions are clamped to the resting point and scrollLimit.
			int newY = scroller.getCurrY();
			if (newY < headerOffset) {
				newY = headerOffset;
			} else if (newY > scrollLimit) {
				newY = scrollLimit;
			}
			scrollTo(newX, newY);
			// Requests another frame so computeScroll runs again until the scroller reports it is
			// finished.
			postInvalidate();
		}
	}

	final void dispatchScrollChanged() {
		if (scrollListener != null) {
			getScrollY();
		}
	}

	/**
	 * Int constants stored in state; state stays 0 until the first open or close.
	 */
	public static final class ScrollState {
		public static final int CLOSING = 1;
		public static final int OPENING = 2;

		private static final int[] VALUES = { CLOSING, OPENING };

		protected ScrollState() {
		}
	}

	public int state;

	/**
	 * header的容器
	 */
	private final class HeaderContainer extends LinearLayout {
		/**
		 * Height of the last background bitmap; zero until a background is set, so the container
		 * measures to zero height before that.
		 */
		private int headerHeight;

		@SuppressWarnings("deprecation")
		public HeaderContainer(Context context) {
			super(context, null);
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}

		@Override
		public final void setBackground(Drawable drawable) {
			super.setBackground(drawable);
			// Casts to BitmapDrawable, so only bitmap backgrounds can be set on this container.
			this.headerHeight = ((BitmapDrawable) drawable).getBitmap()
					.getHeight();
		}

		@Override
		public final void setBackgroundDrawable(Drawable drawable) {
			super.setBackgroundDrawable(drawable);
			this.headerHeight = ((BitmapDrawable) drawable).getBitmap()
					.getHeight();
		}

		@Override
		protected final void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Ignores the specs and the child's height: width is the screen width, height the
			// background bitmap height.
			setMeasuredDimension(ScreenUtil.getScreenWidth(), this.headerHeight);
		}
	}

	/**
	 * onDragStart fires when a release starts opening, onScrollBegin when scrollToTop starts,
	 * onAnimationEnd when the open animation ends, onSettled when a scrollToTop close ends.
	 */
	public static abstract interface ScrollListener {
		public abstract void onDragStart();

		public abstract void onScrollBegin();

		public abstract void onAnimationEnd();

		public abstract void onSettled();
	}

	public void setOnScrollListener(ScrollListener sl) {
		scrollListener = sl;
	}

	public int getState() {
		return state;
	}

	/**
	 * 展开动画：逐帧滚动到动画值
	 */
	static final class OpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private final SlideLayout layout;

		OpenUpdateListener(SlideLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			layout.scrollTo(0, (Integer) animation.getAnimatedValue());
			layout.dispatchScrollChanged();
		}
	}

	/**
	 * 展开动画结束：通知监听者
	 */
	static final class OpenEndListener extends AnimatorListenerAdapter {
		private final SlideLayout layout;

		OpenEndListener(SlideLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (layout.scrollListener != null) {
				layout.scrollListener.onAnimationEnd();
			}
		}
	}

	/**
	 * 超出底部后回弹至scrollLimit
	 */
	static final class BottomBounceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private final SlideLayout layout;

		BottomBounceUpdateListener(SlideLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			layout.scrollTo(0, (Integer) animation.getAnimatedValue());
			layout.dispatchScrollChanged();
		}
	}

	/**
	 * 收起动画：逐帧滚动回headerOffset
	 */
	static final class CloseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private final SlideLayout layout;

		CloseUpdateListener(SlideLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			layout.scrollTo(0, (Integer) animation.getAnimatedValue());
			layout.dispatchScrollChanged();
		}
	}

	/**
	 * 收起动画结束：恢复触摸；由scrollToTop发起时通知监听者已归位
	 */
	static final class CloseEndListener extends AnimatorListenerAdapter {
		private final SlideLayout layout;
		private final boolean fromScrollToTop;

		CloseEndListener(SlideLayout layout, boolean fromScrollToTop) {
			this.layout = layout;
			this.fromScrollToTop = fromScrollToTop;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			layout.touchEnabled = true;
			layout.savedScrollY = Integer.valueOf(layout.headerOffset);
			// Closes after an elastic pull end here too but do not report onSettled.
			if (fromScrollToTop && layout.scrollListener != null) {
				layout.scrollListener.onSettled();
			}
		}
	}
}
