/*
 * Builds the SDK's modal wait dialog from layouts and ids looked up by name at runtime. Percent
 * mode keeps the message view so that setMessage can update it. Wait mode starts the spin
 * animation once and leaves msgView null.
 */
package com.zenvodor.sdk.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * The SDK's wait dialog: with showPercent the page-load percentage (szxy_progress_dialog), else a
 * turning wait icon (szxy_progress_wait). The last argument is a theme; 0 takes
 * hand_WaitProgressDialog.
 */
public class ProgressDialog extends Dialog {

	private TextView msgView;

	public ProgressDialog(Context context, int progress, boolean showPercent) {
		this(context, progress, showPercent, 0);
	}

	public ProgressDialog(Context context, int progress, boolean showPercent, int theme) {
		// A non-zero theme is used as given; 0 resolves the named style at runtime.
		super(context, theme != 0 ? theme : AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));
		// Touches outside do not dismiss it; back still can, since cancelable keeps Dialog's
		// default.
		setCanceledOnTouchOutside(false);
		String pkg = context.getPackageName();
		if (showPercent) {
			setContentView(AppUtil.getIdByName("szxy_progress_dialog", "layout", pkg, context));
			msgView = (TextView) findViewById(AppUtil.getIdByName("id_layout_progress_msg", "id", pkg, context));
			// The int is passed through as a string: progress 40 shows "40%".
			setMessage(progress + "");
		} else {
			setContentView(AppUtil.getIdByName("szxy_progress_wait", "layout", pkg, context));
			ImageView loadingIv = (ImageView) findViewById(AppUtil.getIdByName("loadingIv", "id", pkg, context));
			loadingIv.startAnimation(AnimationUtils.loadAnimation(context, AppUtil.getIdByName("szxy_pj_loading_anim", "anim", pkg, context)));
		}
	}

	public void setMessage(String progress) {
		// In wait mode msgView stays null, so calls are ignored.
		if (msgView != null) {
			msgView.setText(progress + "%");
		}
	}
}
