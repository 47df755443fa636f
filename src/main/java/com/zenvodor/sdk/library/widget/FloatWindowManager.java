/*
 * Shows at most one floating MoveView in its own overlay window. createWindow reads the stored
 * mode, builds the view and its LayoutParams and adds them. The static moveView, params and
 * windowManager are then shared by removeWindow, updateWindow and updateSize, which do nothing
 * until a view exists. removeWindow clears moveView so that a later createWindow can add a fresh
 * button.
 */
package com.zenvodor.sdk.library.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * Holds the one floating button (MoveView) in its own window. The mode (AppUtil.getIsShowMoveView)
 * names its corner: 1 left bottom, 2 right bottom, 3 right top, 4 left top, 5 left centre; 0 shows
 * none.
 */
public class FloatWindowManager {

	/**
	 * Read from DeviceInfo each time a window is created; it is 0 before the first one.
	 */
	public static int screenWidth;

	private static MoveView moveView;
	private static WindowManager.LayoutParams params;
	private static WindowManager windowManager;

	public static void createWindow(Context context) {
		int mode = AppUtil.getIsShowMoveView(context);
		// Returns early when a button already exists, so repeated calls never add a second view.
		// It also returns for any mode outside 1 to 5.
		if (moveView != null || mode < 1 || mode > 5) {
			return;
		}
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = DeviceInfo.getScreenWidth(context);
		moveView = new MoveView(context);
		moveView.initView();
		params = new WindowManager.LayoutParams();
		// From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older systems take TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// NOT_TOUCH_MODAL passes touches outside the button to the windows behind it, and
		// NOT_FOCUSABLE keeps key input with the game.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		int[] gravity = { Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.TOP,
				Gravity.LEFT | Gravity.TOP, Gravity.LEFT | Gravity.CENTER_VERTICAL };
		// The mode is 1-based into the table: mode 3 picks gravity[2], RIGHT | TOP.
		params.gravity = gravity[mode - 1];
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		moveView.setParams(params);
		windowManager.addView(moveView, params);
	}

	public static void removeWindow() {
		if (moveView != null) {
			windowManager.removeView(moveView);
			moveView = null;
		}
	}

	public static void updateWindow(WindowManager.LayoutParams p) {
		if (moveView != null) {
			windowManager.updateViewLayout(moveView, p);
		}
	}

	/**
	 * withMenu: the window wraps the open menu; else it shrinks back to the button.
	 */
	public static void updateSize(boolean withMenu) {
		if (moveView != null) {
			// An unmeasured button has width 0, so the window falls back to WRAP_CONTENT instead
			// of collapsing; params is the object added in createWindow, changed in place.
			params.width = withMenu || moveView.move.getWidth() == 0 ? WindowManager.LayoutParams.WRAP_CONTENT
					: moveView.move.getWidth();
			updateWindow(params);
		}
	}
}
