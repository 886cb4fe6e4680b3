// Stand-in for the floating-window library's window (no registry serves the library under these
// names): the frame that StandOutWindow puts on the screen for one window id. It holds the
// window's flags, focus, size and position, and hands touches, keys and layout passes to the
// service's hooks.
package com.peldeza.standout.b;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peldeza.standout.StandOutWindow;

public class b extends FrameLayout {
	/** the window's flags, bits of com.peldeza.standout.a.a */
	public int f_2;
	/** the window's shape: i is width / height, kept by a resize while flag k is set */
	public final Shape g = new Shape();
	final StandOutWindow service;
	final int id;
	private final StandOutWindow.StandOutLayoutParams params;

	public static final class Shape {
		public float i;
	}

	public b(StandOutWindow service, int id, StandOutWindow.StandOutLayoutParams params) {
		super(service);
		this.service = service;
		this.id = id;
		this.params = params;
	}

	public final StandOutWindow.StandOutLayoutParams b() {
		return params;
	}

	/**
	 * Focus lets the window take keys; without it touches and keys go to what lies below.
	 */
	public final boolean a(boolean focus) {
		if (focus) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		a().a();
		return true;
	}

	public final Editor a() {
		return new Editor();
	}

	/**
	 * Changes the window's size (a) and position (b); a() puts them on the screen.
	 */
	public final class Editor {
		public Editor a(int width, int height) {
			params.width = width;
			params.height = height;
			return this;
		}

		public Editor b(int x, int y) {
			params.x = x;
			params.y = y;
			return this;
		}

		public void a() {
			if (isAttachedToWindow()) {
				((WindowManager) getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).updateViewLayout(b.this, params);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return service.touch(id, this, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return service.a(id, this, event) || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		service.a(id, changed, left, top, right, bottom);
	}
}
