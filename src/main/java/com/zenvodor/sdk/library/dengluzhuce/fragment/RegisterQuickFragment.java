/*
 * Runs a one-tap registration screen: when its view is first built it asks the server at
 * /api/quickreg for a generated account, shows the returned username and password, saves a
 * screenshot of the window to the gallery and plays a sound. Tapping the login button posts those
 * stored credentials to /api/login; on success it saves the user id, token and account history and
 * reports through the static SdkResultCallBack. Each request races a timer thread, and an
 * AtomicBoolean makes sure only one of them reports. The generated credentials live in fields that
 * the registration handler writes and jinruyouxi reads, so login only works after registration has
 * succeeded.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodor.sdk.library.callback.ResultCallback;
import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class RegisterQuickFragment extends Fragment implements OnClickListener {

	/**
	 * Maps the key passed to playSound (only 1 is used) to the sample id that SoundPool.load
	 * returned, so a key must be loaded in initView before playSound uses it.
	 */
	private Map<Integer, Integer> soundMap;
	private SoundPool soundPool;
	private RelativeLayout quick_register_id_login_iv_help_RelativeLayout;
	private RelativeLayout quick_register_back_RelativeLayout;
	ProgressDialog waitDialog;
	RelativeLayout mBtnRegister;
	TextView mEdtName;
	TextView mEdtPass;
	/**
	 * Both stay empty until a quickreg response with state 1 fills them; jinruyouxi treats either
	 * one still empty as a failure and sends no request.
	 */
	String autoUserName = "";
	String autoPassWord = "";
	private View rootView;
	/**
	 * historyUserName and namePss are reloaded from AppUtil in every onResume, and the login
	 * success path adds to them and writes them back, so they are null until onResume has run.
	 */
	Set<String> historyUserName;
	 Map<String, String> namePss;

	/**
	 * Static, so it is shared by all instances and outlives this one; sendMessage sets it and the
	 * back button passes "1" to it.
	 */
	private static ResultCallback callBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates the view, builds the dialog and starts registration; later
		// calls reuse rootView, so registration is not repeated when the view is recreated.
		if (rootView == null) {

			rootView = inflater
					.inflate(
							AppUtil.getIdByName("szxy_fragment_register_quick",
									"layout", SdkInit.getSdkInitActivtiy()
											.getPackageName(), SdkInit
											.getSdkInitActivtiy()), container,
							false);

			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// The dialog must exist before initView, because yijianzhuce at the end of initView
			// shows it at once.
			waitDialog = new ProgressDialog(getActivity(), 0, false);

			initView();
		} else {
			// A reused view can still be attached to its old container, and returning a view that
			// already has a parent would make the framework throw IllegalStateException when it
			// adds the view, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView() {
		quick_register_back_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"quick_register_back_RelativeLayout",
						"id",
						SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
								.getSdkInitActivtiy()));
		quick_register_back_RelativeLayout.setOnClickListener(this);
		quick_register_id_login_iv_help_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil
						.getIdByName(
								"quick_register_id_login_iv_help_RelativeLayout",
								"id", SdkInit.getSdkInitActivtiy()
										.getPackageName(), SdkInit
										.getSdkInitActivtiy()));

		quick_register_id_login_iv_help_RelativeLayout
				.setOnClickListener(this);
		mBtnRegister = (RelativeLayout) rootView.findViewById(AppUtil
				.getIdByName("quick_register_login_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
								.getSdkInitActivtiy()));

		mBtnRegister.setOnClickListener(this);
		mEdtName = (TextView) rootView.findViewById(AppUtil.getIdByName(
				"quick_szxy_register_TextView", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));

		mEdtPass = (TextView) rootView.findViewById(AppUtil.getIdByName(
				"quick_szxy_register_mima_TextView", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));

		// SoundPool allows at most five streams; load works asynchronously, so a sample played
		// before its loading finishes may make no sound.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(1, soundPool.load(SdkInit.getSdkInitActivtiy(),
				AppUtil.getIdByName("szxy_om3ti", "raw", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()), 1));
		// Registration starts last, after the text views and the sound are ready, because its
		// handler writes to mEdtName and mEdtPass and calls playSound(1, 0).
		yijianzhuce();

	}

	public void sendMessage(ResultCallback callBack) {
		RegisterQuickFragment.callBack = callBack;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppUtil.getIdByName(
				"quick_register_back_RelativeLayout", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy())) {
			callBack.onResult("1");
		}

		if (v.getId() == AppUtil.getIdByName(
				"quick_register_id_login_iv_help_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy())) {

		}

		if (v.getId() == AppUtil.getIdByName(
				"quick_register_login_RelativeLayout", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy())) {
			jinruyouxi();
		}
	}

	private void jinruyouxi() {
		// After a successful registration the text view holds autoUserName, so logName is normally
		// the same name; it is returned to the caller as "userName".
		final String logName =mEdtName.getText().toString();
		waitDialog.show();
		// Empty credentials mean registration has not succeeded, so the dialog closes and a
		// failure is reported without any network call.
		if (autoUserName.equals("") || autoPassWord.equals("")) {
			waitDialog.cancel();
			if (sdkResultCallBack != null) {
				sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
			}
		} else {

			RequestParams params = new RequestParams();
			params.put("appid", AppUtil.getAppid(getActivity()) + "");
			params.put("username", autoUserName);
			params.put("password", autoPassWord);
			params.put("channelId", AppUtil.getChannelId(getActivity()));
			params.put("deviceId", AppUtil.getDeviceId(getActivity()));
			params.put("sversion", DeviceInfo.getSdkVersion());
			params.put("st", AppUtil.getStype(getActivity()) + "");
			// The timer and the response handler both run on the UI thread, and whichever turns
			// answered from false to true first does the reporting while the other does nothing.
			// For example, if the response arrives after 1.2 s the handler wins, and at 3 s the
			// timer's compareAndSet fails, so no second callback is sent.
			final AtomicBoolean answered = new AtomicBoolean();
			// The Activity is captured before the thread starts because getActivity() can return
			// null if the fragment detaches during the sleep.
			final Activity activity = getActivity();
			new Thread() {
				public void run() {
					super.run();
					try {
						// Login gets a three-second limit, while registration gets six.
						sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The timeout only reports if the dialog is still showing, so a
							// response that has already closed the dialog also stops it.
							if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
								waitDialog.dismiss();
								if (sdkResultCallBack != null) {
									sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
								}
								mBtnRegister.setEnabled(true);
							}
						}
					});
				}
			}.start();
			// The handler treats what == -1 as a network failure and what == 1 as a JSON body in
			// msg.obj; any other value turns the button back on and reports nothing.
			HttpHelper.request(ServerConfig.serverUrl + "/api/login", params,
					new Handler() {
						public void handleMessage(Message msg) {
							if (!answered.compareAndSet(false, true)) return;
							super.handleMessage(msg);
							mBtnRegister.setEnabled(true);
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
							if (msg.what == -1) {
								if (sdkResultCallBack != null) {
									sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
								}
							}
							if (msg.what == 1) {
								try {
									JSONObject mainResult = new JSONObject(
											msg.obj.toString());
									// the response carries the login token, so only its state is logged
									LogUtil.log("request",
											"state=" + mainResult.optInt("state"));
									// getInt throws if "state" is missing, and the catch below
									// then reports a login failure; state 1 means success, 0 means
									// a server message is reported, and any other value sends no
									// callback.
									int state = mainResult.getInt("state");
									if (state == 1) {
										JSONObject data = mainResult
												.getJSONObject("data");

										AppUtil.setUserid(getActivity(),
												data.getString("userid"));
										AppUtil.setToken(getActivity(),
												data.getString("token"));
										AppUtil.setPassword(getActivity(),
												autoPassWord);
										AppUtil.setUsername(getActivity(),
												autoUserName);

										// The generated name joins the saved history set and is
										// mapped to its password, and both are written back right
										// away.
										historyUserName.add(autoUserName);
										namePss.put(autoUserName, autoPassWord);
										AppUtil.setHistoryUserName(getActivity(),
												historyUserName);
										AppUtil.setHistoryUserNameMap(
												getActivity(), namePss);
										getActivity().finish();

										if (sdkResultCallBack != null) {
											Bundle bundle = new Bundle();
											bundle.putString("userid",
													data
															.getString("userid"));
											// parseInt throws if the stored appid is not numeric;
											// the catch then reports a login failure after
											// finish() has already been requested.
											bundle.putInt(
													"appid",
													Integer.parseInt(AppUtil
															.getAppid(getActivity())));
											bundle.putString("token",
													data
															.getString("token"));
											bundle.putString("userName", logName);
											sdkResultCallBack
													.onSuccess(bundle);
										}
										// The "qiehuan_zhanghoa" preference is set to "1" only on
										// this success path.
										PreferenceUtil.put(getActivity(),
												"qiehuan_zhanghoa", "1");
										getActivity().finish();

									} else if (state == 0) {
										if (sdkResultCallBack != null) {
											sdkResultCallBack.onFailture(0,
													mainResult.getString("msg"));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												"登录失败，请重试。");
									}
								}
							}

						};
					});
		}

	}

	/**
	 * Sends only appid, channel, device id and st, with no credentials; with state 1 it fills
	 * autoUserName and autoPassWord, shows them and then captures the screen.
	 */
	private void yijianzhuce() {
		waitDialog.show();
		RequestParams params = new RequestParams();
		params.put("appid", AppUtil.getAppid(getActivity()) + "");
		params.put("channelId", AppUtil.getChannelId(getActivity()));
		params.put("deviceId", AppUtil.getDeviceId(getActivity()));
		params.put("st", AppUtil.getStype(getActivity()) + "");

		final AtomicBoolean answered = new AtomicBoolean();
		final Activity activity = getActivity();
		new Thread() {
			public void run() {
				super.run();
				try {
					sleep(6000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
							waitDialog.dismiss();
							if (sdkResultCallBack != null) {
								sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
							}
							mBtnRegister.setEnabled(true);
						}
					}
				});
			}
		}.start();
		HttpHelper.request(ServerConfig.serverUrl + "/api/quickreg", params,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (!answered.compareAndSet(false, true)) return;
						super.handleMessage(msg);
						mBtnRegister.setEnabled(true);
						// Unlike the login handler, this dismisses the dialog without checking
						// that it is showing.
						waitDialog.dismiss();
						if (msg.what == -1) {
							if (sdkResultCallBack != null) {
								sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
							}
						}
						if (msg.what == 1) {
							try {
								JSONObject mainResult = new JSONObject(msg.obj
										.toString());
								int state = mainResult.getInt("state");
								if (state == 1) {
									JSONObject data = mainResult
											.getJSONObject("data");

									data.getString("userid");
									autoUserName = data
											.getString("username");
									autoPassWord = data
											.getString("password");
									mEdtName.setText(autoUserName);
									mEdtPass.setText(autoPassWord);

								} else if (state == 0) {
									// The return on state 0 skips the screenshot, so only a
									// successful registration is captured.
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												mainResult.getString("msg"));
									}
									return;
								}

								// capture the window so the new account details are saved as an image
								View dView = getActivity().getWindow()
										.getDecorView();
								// Measuring with UNSPECIFIED specs lets the decor view report its
								// own size, and the layout call applies that size so the drawing
								// cache covers the whole view.
								dView.measure(MeasureSpec.makeMeasureSpec(0,
										MeasureSpec.UNSPECIFIED), MeasureSpec
										.makeMeasureSpec(0,
												MeasureSpec.UNSPECIFIED));
								dView.layout(0, 0, dView.getMeasuredWidth(),
										dView.getMeasuredHeight());

								dView.setDrawingCacheEnabled(true);
								dView.buildDrawingCache();
								Bitmap bitmap = dView.getDrawingCache();
								// A null cache, as with a zero-sized view, skips saving, the sound
								// and the toast without reporting anything.
								if (bitmap != null) {

									saveImageToGallery(getActivity(), bitmap);

									playSound(1, 0);
									Toast.makeText(getActivity(),
											"账号和密码 已截图到手机相册", Toast.LENGTH_SHORT)
											.show();
								} else {
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									sdkResultCallBack.onFailture(0,
											"一键注册失败，请重试。");
								}
							}
						}

					}
				});
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to a folder under the external storage root,
	 * named with the current milliseconds plus ".jpg", then registers it through
	 * MediaStore.insertImage and MediaScannerConnection; a failed write is only printed, and
	 * insertImage is still attempted.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 创建本地文件
		File file = new File(Environment.getExternalStorageDirectory(), "示例相册");
		// mkdir creates only the last folder and its result is ignored, so a failure shows up
		// later as a FileNotFoundException.
		if (!file.exists()) {
			file.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File picFile = new File(file, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(picFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					picFile.getAbsolutePath(), fileName, null);
			MediaScannerConnection.scanFile(context,
					new String[] { picFile.getAbsolutePath() }, null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://16842794")));
	}

	/**
	 * Scales both channels by the current music volume over its maximum: at volume 6 of 15 the
	 * sample plays at 0.4. A key missing from soundMap unboxes null and throws
	 * NullPointerException.
	 */
	final void playSound(int sound, int uLoop) {
		AudioManager am = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		// 获取当前音量
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		soundPool.play(soundMap.get(sound),// 播放的音乐ID
				volumnRatio, // 左声道音量
				volumnRatio, // 右声道音量
				1, // 优先级，0为最低
				uLoop, // 循环次数，0无不循环，-1无永远循环
				1); // 回放速度，该值在0.5-2.0之间，1为正常速度

	}

	@Override
	public void onResume() {
		super.onResume();
		// History is read again on every resume, so a login adds to the latest stored set and not
		// to an old copy; the help flag is also reset to 0 here.
		historyUserName = AppUtil.getHistoryUserName(getActivity());
		AppUtil.setIsHelpActivity(getActivity(), 0);
		 namePss = AppUtil.getHistoryUserNameMap(getActivity());
	}

	 /**
	  * Static and shared across instances; every success and failure report goes through it and is
	  * skipped when it is null.
	  */
	 static SdkResultCallBack sdkResultCallBack;

	public static void setSdkResultCallBack(
			SdkResultCallBack zenvodorSdkResultCallBack) {
		sdkResultCallBack = zenvodorSdkResultCallBack;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the SoundPool is released; it exists once initView has run.
		if (soundPool != null) {
			soundPool.release();
		}
	}

}
