/*
 * Draws a bar one tab wide (half the view) whose left edge follows the pager position passed to
 * scroll, in the colour read from the indicatorColor attribute.
 */
package com.zenvodor.sdk.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * The underline under the login screen's two tabs; it follows the ViewPager's scroll.
 */
public class Indicator extends View {

	private static final int TABS = 2;
	private final Paint paint = new Paint();
	private float offset;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute id is resolved by name at runtime, so a one-entry array is built here in
		// place of a generated styleable; index 0 below reads it.
		int[] styleable = { AppUtil.getIdByName("indicatorColor", "attr", context.getPackageName(), context) };
		TypedArray a = context.obtainStyledAttributes(attrs, styleable);
		paint.setColor(a.getColor(0, Color.BLUE));
		a.recycle();
	}

	public void scroll(int position, float positionOffset) {
		// Position plus fraction counts the tabs scrolled: position 0 with offset 0.5 on a
		// 400-pixel view gives 0.5 * 400 / 2 = 100.
		offset = (position + positionOffset) * getWidth() / TABS;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getWidth() / TABS is integer division here, so an odd width drops a pixel from the bar.
		canvas.drawRect(offset, 0, offset + getWidth() / TABS, getHeight(), paint);
	}
}
