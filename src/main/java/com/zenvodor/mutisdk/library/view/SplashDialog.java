/*
 * Shows a full-window splash whose background drawable depends on orientation, then notifies a
 * callback after a delay. onCreate posts a delayed message to a SplashHandler, which calls the
 * listener's onFinish; nothing here dismisses the dialog, so the listener has to.
 */
package com.zenvodor.mutisdk.library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.utils.AppUtil;

public class SplashDialog extends Dialog {
	/**
	 * The only constructor overwrites this, so the 3 is never used.
	 */
	private int delaySeconds = 3;
	private Context context;
	private Handler handler = new SplashHandler(this);
	SplashCallback listener;
	public interface SplashCallback{
		void onFinish();
	}
	public void setListener(SplashCallback listener){
		this.listener = listener;
	}

	public SplashDialog(Context context, int delaySeconds) {
		super(context, AppUtil.getIdByName("Xdialog", "style", context.getPackageName(), context));
		this.context = context;
		this.delaySeconds = delaySeconds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		if (DeviceInfo.isPortrait(context)) {
			layout.setBackgroundResource(AppUtil.getIdByName("xy_splash_port", "drawable", context.getPackageName(), context));
		} else {
			layout.setBackgroundResource(AppUtil.getIdByName("xy_splash_land", "drawable", context.getPackageName(), context));
		}
		// Seconds become milliseconds, e.g. 3 gives 3000; the listener is read only when the delay
		// ends, so setListener may still be called before then.
		handler.sendEmptyMessageDelayed(0, delaySeconds * 1000);
	}
}
