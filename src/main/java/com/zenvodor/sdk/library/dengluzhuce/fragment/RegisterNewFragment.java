/*
 * Shows a sign-up form with a username field and a password field, and sends a valid pair to the
 * server's register endpoint. Each field's text watcher caps the length and rejects characters
 * outside letters and digits. The register button checks the fields, shows a wait dialog and sends
 * the request, with a five-second timer racing the HTTP reply. An AtomicBoolean makes sure only
 * one of the two reports a result. On success the credentials and token are stored through AppUtil
 * and the hosting activity is finished. Results go out through static callbacks that every
 * instance shares.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvodor.sdk.library.callback.ResultCallback;
import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.utils.RegexUtil;
import com.zenvodor.sdk.library.utils.ToastUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterNewFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and reused, so the fields, listeners and typed text survive when the
	 * fragment's view is recreated.
	 */
	private View rootView;

	/**
	 * Static, so the last value passed to sendMessage applies to every instance; it must be set
	 * before the back button is pressed.
	 */
	private static ResultCallback callBack;

	private EditText mEdtName;

	private EditText mEdtPass;

	private ImageView id_register_deleteName;// 删除账号输入

	private RelativeLayout id_register_deleteName_RelativeLayout;

	private ImageView id_register_deletePassword;// 删除密码输入

	private RelativeLayout id_register_deletePassword_RelativeLayout;

	private RelativeLayout register_id_login_iv_help_RelativeLayout;

	private RelativeLayout register_back_RelativeLayout;

	private RelativeLayout register_login_RelativeLayout;

	private RelativeLayout szxy_register_RelativeLayout;

	private LinearLayout szxy_register_mima_LinearLayout;

	private PowerManager powerManager;

	/**
	 * Created once with the view and shared by the timeout thread and the HTTP handler; whichever
	 * claims the result first dismisses it.
	 */
	ProgressDialog waitDialog;

	/**
	 * Static target for the register outcome, set through setSdkResultCallBack; every report
	 * checks it for null first.
	 */
	static SdkResultCallBack sdkResultCallBack;
	/**
	 * Filled in onResume from AppUtil; a successful register adds the new name and stores the set
	 * again.
	 */
	Set<String> historyUserName;
	/**
	 * Maps username to password, reloaded in onResume and extended on success.
	 */
	Map<String, String> namePss = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// On later calls the cached view is only detached from any old parent, because a view with
		// a parent cannot be added to a new container.
		if (rootView == null) {
			rootView = inflater.inflate(
					AppUtil.getIdByName("szxy_fragment_register_new", "layout",
							SdkInit.getSdkInitActivtiy().getPackageName(),
							SdkInit.getSdkInitActivtiy()), container, false);
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// Built here so it exists before any register click reaches zhuce.
			waitDialog = new ProgressDialog(getActivity(), 0, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Looks up every widget by resource name through AppUtil.getIdByName, then attaches this
	 * fragment as the click listener for the back, help, field-area, register and clear buttons.
	 */
	private void initView() {
		register_back_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"register_back_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		register_back_RelativeLayout.setOnClickListener(this);
		register_id_login_iv_help_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"register_id_login_iv_help_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		register_id_login_iv_help_RelativeLayout.setOnClickListener(this);
		szxy_register_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"szxy_register_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		szxy_register_RelativeLayout.setOnClickListener(this);// 软键盘点击事件
		szxy_register_mima_LinearLayout = (LinearLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"szxy_register_mima_LinearLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		szxy_register_mima_LinearLayout.setOnClickListener(this);// 软键盘点击事件
		register_login_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"register_login_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		register_login_RelativeLayout.setOnClickListener(this);
		mEdtName = (EditText) rootView.findViewById(AppUtil.getIdByName(
				"szxy_register_EditText", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy()));
		mEdtPass = (EditText) rootView.findViewById(AppUtil.getIdByName(
				"szxy_register_mima_EditText", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy()));
		id_register_deleteName_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"id_register_deleteName_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_register_deleteName_RelativeLayout.setOnClickListener(this);
		id_register_deleteName = (ImageView) rootView
				.findViewById(AppUtil.getIdByName(
						"id_register_deleteName", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_register_deletePassword_RelativeLayout = (RelativeLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"id_register_deletePassword_RelativeLayout", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_register_deletePassword_RelativeLayout.setOnClickListener(this);
		id_register_deletePassword = (ImageView) rootView
				.findViewById(AppUtil.getIdByName(
						"id_register_deletePassword", "id",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		// Each watcher keeps the field it serves, and afterTextChanged compares that field's id to
		// decide which branch runs.
		mEdtPass.addTextChangedListener(new MyRegisterTextWatch(mEdtPass));
		mEdtName.addTextChangedListener(new MyRegisterTextWatch(mEdtName));
		// The clear icons start hidden; the watchers show them once their field has text.
		id_register_deleteName.setVisibility(View.GONE);
		id_register_deletePassword.setVisibility(View.GONE);
	}

	/**
	 * One watcher per field. Android calls beforeTextChanged, then onTextChanged, then
	 * afterTextChanged, so the two sequences saved by the first two calls are ready when the third
	 * does its checks.
	 */
	public class MyRegisterTextWatch implements TextWatcher {
		private View view;
		private int editStart;
		private int editEnd;
		private CharSequence temp;
		private CharSequence onChangeTemp;

		public MyRegisterTextWatch(View view) {
			this.view = view;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			onChangeTemp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			this.temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Username branch; the password branch below repeats the same steps for mEdtPass.
			if (view.getId() == AppUtil.getIdByName(
					"szxy_register_EditText", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy())) {
				editStart = mEdtName.getSelectionStart();
				editEnd = mEdtName.getSelectionEnd();
				// When the length passes 20, the character just before the cursor is deleted; for
				// example, typing a 21st character at the end removes that character again.
				if (temp.length() > 20) {
					Toast.makeText(getActivity(), "你输入的字数已经超过了限制！",
							Toast.LENGTH_SHORT).show();
					// Deleting the Editable inside afterTextChanged runs this watcher again, and
					// the nested pass sees the shortened text.
					s.delete(editStart - 1, editEnd);
					mEdtName.setSelection(editStart);
				}
				id_register_deleteName.setVisibility(View.VISIBLE);
				// An empty field hides the clear icon; otherwise the text is tested against the
				// letters-and-digits pattern, and a failing character before the cursor is
				// removed.
				if (TextUtils.isEmpty(onChangeTemp)) {
					id_register_deleteName.setVisibility(View.GONE);
				} else {
					boolean isContainsNumOrZimu = RegexUtil.matches2(
							onChangeTemp.toString(), "^[A-Za-z0-9]+");
					if (!isContainsNumOrZimu) {
						ToastUtil.showShort(getActivity(), "只能包含字母或数字");
						s.delete(editStart - 1, editEnd);
						mEdtName.setSelection(editStart);
					}
				}
				// The result is dropped; the call only has its side effect of focusing an empty
				// name field.
				isNameAviable();
			}
			if (view.getId() == AppUtil
					.getIdByName("szxy_register_mima_EditText", "id",
							SdkInit.getSdkInitActivtiy().getPackageName(),
							SdkInit.getSdkInitActivtiy())) {
				editStart = mEdtPass.getSelectionStart();
				editEnd = mEdtPass.getSelectionEnd();
				if (temp.length() > 20) {
					Toast.makeText(getActivity(), "你输入的字数已经超过了限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					mEdtPass.setSelection(editStart);
				}
				id_register_deletePassword.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(onChangeTemp)) {
					id_register_deletePassword.setVisibility(View.GONE);
				} else {
					boolean isContainsNumOrZimu = RegexUtil.matches2(
							onChangeTemp.toString(), "^[A-Za-z0-9]+");
					if (!isContainsNumOrZimu) {
						ToastUtil.showShort(getActivity(), "只能包含字母或数字");
						s.delete(editStart - 1, editEnd);
						mEdtPass.setSelection(editStart);
					}
				}
				// Same here: isPassAviable is called for its focus side effect and its result is
				// not used.
				isPassAviable();
			}
			if (view.getId() == AppUtil.getIdByName(
					"id_register_iv_help", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy())) {
				PreferenceUtil.put(getActivity(), "intent", "help");
				Intent intent = new Intent(getActivity(), ZongActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("leixing", "help");
				getActivity().startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every branch looks up its id by name on each click and compares it with the clicked
		// view; the branches do not overlap, so at most one acts.
		if (v.getId() == AppUtil.getIdByName(
				"register_back_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// Sends "1" to the static ResultCallback.
			callBack.onResult("1");
		}
		if (v.getId() == AppUtil.getIdByName(
				"register_id_login_iv_help_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// 帮助按钮在此不做处理
		}
		if (v.getId() == AppUtil.getIdByName(
				"szxy_register_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			AppUtil.showKeyboard(mEdtName);
		}
		if (v.getId() == AppUtil.getIdByName(
				"szxy_register_mima_LinearLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			AppUtil.showKeyboard(mEdtPass);
		}
		if (v.getId() == AppUtil.getIdByName(
				"register_login_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {// 注册按钮
			// First quick check for empty fields with a toast each; zhuce then applies the format
			// rules.
			if (mEdtName.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请输入账号", Toast.LENGTH_SHORT)
						.show();
			} else if (mEdtPass.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT)
						.show();
			} else {
				zhuce();
			}
		}
		if (v.getId() == AppUtil.getIdByName(
				"id_register_deleteName_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {// 上面删除按钮
			mEdtName.setText("");
		}
		if (v.getId() == AppUtil.getIdByName(
				"id_register_deletePassword_RelativeLayout", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {// 下面删除按钮
			mEdtPass.setText("");
		}
	}

	/**
	 * 注册
	 */
	private void zhuce() {
		if (!canRegister())
			return;
		// Reads the raw field text without trimming, so these exact strings are sent and stored on
		// success.
		final String username = mEdtName.getText().toString();
		final String password = mEdtPass.getText().toString();
		// Names made only of digits are refused here, and getIsAllDigit has already shown the
		// toast.
		if (getIsAllDigit(username)) {
			return;
		}
		// The dialog's showing state is also a guard: the timeout only fires while it is still
		// visible.
		waitDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("appid",
				AppUtil.getAppid(getActivity()) + "");
		requestParams.put("username", username);
		requestParams.put("password", password);
		requestParams.put("channelId",
				AppUtil.getChannelId(getActivity()));
		requestParams.put("deviceId",
				AppUtil.getDeviceId(getActivity()));
		requestParams.put("sversion", DeviceInfo.getSdkVersion());
		requestParams.put("st",
				AppUtil.getStype(getActivity()) + "");
		// 5秒后仍未返回则关闭等待框并回调失败
		final AtomicBoolean answered = new AtomicBoolean();
		// Captured now so the timer thread can post to the UI thread without calling getActivity
		// later.
		final Activity activity = getActivity();
		// Timeout thread: sleeps 5000 ms, then on the UI thread claims the result and reports a
		// busy-system failure. If the reply came at 3 s, answered is already true and nothing
		// happens.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// compareAndSet(false, true) lets only the first of the timer and the
						// handler act, so the caller never gets two results.
						if (null != waitDialog && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
							waitDialog.dismiss();
							if (sdkResultCallBack != null) {
								sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
							}
						}
					}
				});
			}
		}.start();

		// new Handler() binds to the calling thread's looper, the UI thread here, so handleMessage
		// can touch the dialog and views.
		HttpHelper.request(ServerConfig.serverUrl + "/api/register",
				requestParams, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// A reply that arrives after the timeout has claimed the result is
						// dropped, even a successful one, so nothing is stored.
						if (!answered.compareAndSet(false, true)) return;
						super.handleMessage(msg);
						waitDialog.dismiss();
						// msg.what -1 means a network failure and 1 means a response body in
						// msg.obj; any other value only dismisses the dialog.
						if (msg.what == -1) {
							if (sdkResultCallBack != null) {
								sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
							}
						}
						// JSON errors, a missing data field or a non-numeric appid land in the
						// catch block and report a generic failure.
						if (msg.what == 1) {
							try {
								JSONObject rootJsonObject = new JSONObject(msg.obj
										.toString());
								int state = rootJsonObject
										.getInt("state");
								// State 1 is success, state 0 passes the server's msg text to the
								// caller, and any other state reports nothing.
								if (state == 1) {
									JSONObject dataJsonObject = rootJsonObject.
											getJSONObject("data");
									AppUtil.setUserid(
											getActivity(),
											dataJsonObject.getString("userid"));
									AppUtil.setToken(
											getActivity(),
											dataJsonObject.getString("token"));
									AppUtil.setPassword(getActivity(), password);
									AppUtil.setUsername(getActivity(), username);
									// The set and map come from onResume, so they must have been
									// loaded before a reply arrives.
									historyUserName.add(username);//加入这个列表里面
									namePss.put(username, password);//加入这个列表里面
									AppUtil.setHistoryUserName(getActivity(), historyUserName);
									AppUtil.setHistoryUserNameMap(getActivity(), namePss);
									getActivity().finish();
									if (sdkResultCallBack != null) {
										Bundle bundle = new Bundle();
										bundle.putString("userid",
												dataJsonObject.getString("userid"));
										bundle.putInt("appid",
												Integer.parseInt(AppUtil.getAppid(getActivity())));
										bundle.putString("token",
												dataJsonObject.getString("token"));
										bundle.putString("userName", username);
										sdkResultCallBack.onSuccess(bundle);
									}
									PreferenceUtil.put(getActivity(),
											"qiehuan_zhanghoa", "1");
								} else if (state == 0) {
									// The server's own msg text becomes the failure message.
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												rootJsonObject
														.getString("msg"));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									sdkResultCallBack.onFailture(0, "注册失败，请重试。");
								}
							}
						}
					}
				});
	}

	/**
	 * Stores the callback in the static field, so it replaces the one set for any other instance.
	 */
	public void sendMessage(ResultCallback callBack) {
		RegisterNewFragment.callBack = callBack;
	}

	/**
	 * Checks the name first; a bad name hides any password problem, so only one toast shows at a
	 * time.
	 */
	public boolean canRegister() {
		boolean f = true;
		if (!isNameAviable()) {
			ToastUtil.showLong(getActivity(), "请重新检查 用户名格式");
			f = false;
		} else if (!isPassAviable()) {
			ToastUtil.showLong(getActivity(), "请重新检查 密码格式");
			f = false;
		}
		return f;
	}

	/**
	 * 检查用户名是否合法
	 *
	 * @return 合法返回true, 否则返回false
	 */
	public boolean isNameAviable() {
		// 空值判断
		boolean f = false;
		// A blank or whitespace-only name keeps f false and moves focus to the field. Otherwise
		// the untrimmed length must be at least 6, so "abc12" fails and "abc123" passes.
		if (mEdtName.getText().toString().trim().equals("")
				|| mEdtName.getText().toString().trim().isEmpty()) {
			mEdtName.requestFocus();
		} else if (mEdtName.getText().toString().length() < 6) {
			f = false;
		} else {
			f = true;
		}
		return f;
	}

	public static void setSdkResultCallBack(
			SdkResultCallBack sdkResultCallBack) {
		RegisterNewFragment.sdkResultCallBack = sdkResultCallBack;
	}

	/**
	 * 检查用户输入的密码是否合法
	 *
	 * @return 合法返回true, 否则返回false
	 */
	public boolean isPassAviable() {
		// 空值判断
		if (mEdtPass.getText().toString().trim().length() < 6) {
			// The trimmed length must reach 6, so "  abc  " fails while "abcdef" passes.
			mEdtPass.requestFocus();
			return false;
		} else if (mEdtPass.getText().toString().trim().equals("")
				|| mEdtPass.getText().toString().trim().isEmpty()) {
			mEdtPass.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Reloads the history set and map each time the fragment resumes, so credentials saved
	 * elsewhere show up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		historyUserName = AppUtil.getHistoryUserName(getActivity());
		AppUtil.setIsHelpActivity(getActivity(), 0);
		namePss = AppUtil.getHistoryUserNameMap(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 判断用户名是否全为数字
	 */
	public boolean getIsAllDigit(String name) {
		// Returns true, and shows a toast, when the name has only digits. matches() must cover the
		// whole string, so "123456" is true and "abc123" is false; an empty string also matches
		// "[0-9]*".
		boolean flag = false;
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(name);
		if (matcher.matches()) {
			flag = true;
			Toast.makeText(getActivity(), "用户名要包含字母和数字", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/**
	 * 判断用户名是否全为字母
	 */
	public boolean getIsAllLetter(String name) {
		// Same scheme for letters: "abcdef" is true and shows the toast, while "abc123" is false.
		boolean flag = false;
		Pattern pattern = Pattern.compile("[a-zA-Z]*");
		Matcher matcher = pattern.matcher(name);
		if (matcher.matches()) {
			flag = true;
			Toast.makeText(getActivity(), "用户名要包含字母和数字", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;

	}
}
