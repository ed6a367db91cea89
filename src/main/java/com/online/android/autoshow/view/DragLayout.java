/*
 * A two-layer side menu: the first child fills the layout as the menu, and the second child, the
 * main view, lies on top and can be dragged right by up to range, 60 percent of the width. Touch
 * events go to a ViewDragHelper that captures only the main view, clamps its left edge to between
 * 0 and range, and on release settles it open or closed, with computeScroll driving the animation.
 * Each position change is stored in mainLeft, which onLayout uses so that a relayout keeps the
 * main view where it is, and is reported to the listener as a fraction, plus open and close events
 * at the two ends.
 */
package com.online.android.autoshow.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 
 *@Description 侧滑菜单：第一个子View是左边菜单，第二个是主界面；拖动主界面向右打开菜单
 */
public class DragLayout extends FrameLayout {

	private ViewDragHelper dragHelper;
	private DragListener dragListener;
	private ViewGroup vg_left, vg_main;
	private int width, height;
	/** 主界面向右移动的最大距离 */
	private int range;
	private int mainLeft;
	/**
	 * Remembers the last end that was reached, so onOpen and onClose each fire once per arrival
	 * rather than on every move.
	 */
	private boolean isOpen = false;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, dragHelperCallback);
	}

	private ViewDragHelper.Callback dragHelperCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == vg_main;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return width;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// With width 1000, range is 600, so a drag to 750 stays at 600 and a drag to -40 stays
			// at 0.
			return Math.max(0, Math.min(left, range));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling opens and a leftward fling closes; with no fling the menu opens
			// only past 30 percent of range, which is beyond 180 px when range is 600.
			if (xvel > 0 || (xvel == 0 && mainLeft > range * 0.3f)) {
				open();
			} else {
				close();
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mainLeft = left;
			dispatchDragEvent();
		}
	};

	private void dispatchDragEvent() {
		// Runs from 0 when closed to 1 when fully open; for example mainLeft 300 with range 600
		// gives 0.5.
		float percent = mainLeft / (float) range;
		if (dragListener == null) {
			return;
		}
		dragListener.onDrag(percent);
		if (!isOpen && mainLeft == range) {
			isOpen = true;
			dragListener.onOpen();
		} else if (isOpen && mainLeft == 0) {
			isOpen = false;
			dragListener.onClose();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		vg_left = (ViewGroup) getChildAt(0);
		// The layout therefore needs at least two ViewGroup children, in the order menu then main
		// view.
		vg_main = (ViewGroup) getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		range = (int) (width * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		vg_left.layout(0, 0, width, height);
		vg_main.layout(mainLeft, 0, mainLeft + width, height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning true keeps the rest of the gesture coming here, so the helper can carry on
		// dragging.
		dragHelper.processTouchEvent(e);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			// Asks for another frame, and so another computeScroll, until the settle animation
			// ends.
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void open() {
		// smoothSlideViewTo returns true only when there is distance left to move; the slide
		// itself is carried out frame by frame in computeScroll.
		if (dragHelper.smoothSlideViewTo(vg_main, range, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void close() {
		if (dragHelper.smoothSlideViewTo(vg_main, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public ViewGroup getVg_left() {
		return vg_left;
	}

	public ViewGroup getVg_main() {
		return vg_main;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public interface DragListener {
		public void onOpen();

		public void onClose();

		public void onDrag(float percent);
	}
}
