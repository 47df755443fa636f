/*
 * Account-and-password login screen for the SDK: it prefills saved credentials, offers a dropdown
 * of previously used account names, validates both fields and posts them to the server's login
 * endpoint. onCreateView loads the saved history once and builds the views; button clicks then
 * either report a code to the static ResultCallback or run denglu. denglu races the HTTP reply
 * against a five-second timer through one AtomicBoolean, so only the first outcome is reported to
 * the static SdkResultCallBack. The name list, the name set and the name-to-password map are
 * shared by the text watchers, the dropdown adapter and the login path.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.zenvodor.sdk.library.utils.RegexUtil;
import com.zenvodor.sdk.library.utils.ToastUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginAccountFragment extends Fragment implements View.OnClickListener {
	EditText mEdtName,mEdtPass;
	RelativeLayout mBtnLogin;
	ProgressDialog waitDialog;
	/**
	 * Shared by every instance and set through sendMessage; it must be set before the register,
	 * one-click-register or forgot-password buttons are tapped, because those branches call it
	 * without a null check.
	 */
	private static ResultCallback callBack;
	private View rootView;
	private ImageView mImageView;
	private RelativeLayout szxy_account_ImageView_RelativeLayout,mRelativeLayout,szxy_account_yijiangzhuce_RelativeLayout,
			szxy_account_zhuce_RelativeLayout,szxy_account_wangjimima_RelativeLayout;
	private LinearLayout mLinearLayout;
	PopupWindow popupWindow;
	private View popView,lineView;
	private ListView layout_listview_lv;
	private myListAdapter adapter;
	/**
	 * Ordered account names shown in the dropdown; positions in this list are the adapter
	 * positions, so deleting by position must remove from here and from nameSet together.
	 */
	List<String> name = new ArrayList<String>();
	/**
	 * Backing set for the persisted name history; it is written back through
	 * AppUtil.setHistoryUserName after every add or delete.
	 */
	private HashSet<String> nameSet = new HashSet<String>();
	/**
	 * 0 while the history dropdown is closed and 1 while it is open; every branch that dismisses
	 * the popup resets it to 0 and swaps the arrow icons back.
	 */
	int flag = 0;
	private RelativeLayout yanjing_RelativeLayout;
	/**
	 * 0 while the password is masked and 1 while it is shown in clear text; the eye button flips
	 * it.
	 */
	private int yanjing = 0;
	ImageView mImageView_up;
	private boolean isWeixinFinish;
	/**
	 * Account name to password pairs loaded from history; the name watcher and the dropdown both
	 * use it to refill the password field.
	 */
	Map<String,String> namePss = new HashMap<String,String>();
	static SdkResultCallBack sdkResultCallBack;
	private ImageView yanjing_ImageView,yanjing_ImageView_guan;

	public LoginAccountFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// The inflated view is kept across calls, so history loading and initView run only on the
		// first creation; later calls reuse the same widgets and listeners.
		if(rootView == null){
			rootView = inflater.inflate(AppUtil.getIdByName("szxy_fragment_login_account", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), container, false);

			// A View can have only one parent, so any previous parent is detached before the
			// cached view is handed back to the framework.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}

			namePss = AppUtil.getHistoryUserNameMap(getActivity());
			Set<String> usernameSet = AppUtil.getHistoryUserName(getActivity());
			nameSet = (HashSet<String>) usernameSet;
			for(int i = 0;i < name.size();i++){
				name.remove(i);
			}
			// Copies the saved names into the ordered list that backs the dropdown; a null history
			// simply leaves the list empty.
			if(usernameSet != null){
				for(String b: usernameSet){
					name.add(b);
				}
			}
			initView();
		}else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView(){
		waitDialog = new ProgressDialog(getActivity(), 0, false);
		mRelativeLayout = (RelativeLayout)rootView.findViewById(AppUtil.getIdByName("szxy_account_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mRelativeLayout.setOnClickListener(this);
		
		mEdtPass = (EditText)rootView.findViewById(AppUtil.getIdByName("szxy_account_mima_EditText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mEdtPass.setOnClickListener(this);
		mEdtName = (EditText)rootView.findViewById(AppUtil.getIdByName("szxy_account_EditText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		// The length and character filter is registered before the autofill watcher below, so it
		// sees each edit first.
		mEdtName.addTextChangedListener(new MyLoginTextWatch(mEdtName));
		mLinearLayout =  (LinearLayout)rootView.findViewById(AppUtil.getIdByName("szxy_account_mima_LinearLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mLinearLayout.setOnClickListener(this);

		mEdtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit of the account name first clears and locks the password, then unlocks
				// and refills it only when the new name exactly matches a saved key in namePss,
				// e.g. typing the final character of a saved name restores its password.
				mEdtPass.setFocusable(false);
				mEdtPass.setText("");
				for(String a : namePss.keySet()){
					if(mEdtName.getText().toString().equals(a)){
						Log.i("5555", "一样");
						mEdtPass.setFocusable(true);
						mEdtPass.setText(namePss.get(a));
					}
				}
				// An edit at offset 0 that inserts nothing, such as clearing the whole field,
				// blanks the password even if a match was found.
				if(start == 0 && count == 0){
					mEdtPass.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Restores focusability after each edit so the password field stays usable when no
				// saved match was found.
				mEdtPass.setFocusable(true);
			}
		});

		mEdtPass.addTextChangedListener(new MyLoginTextWatch(mEdtPass));
		//忘记密码
		szxy_account_wangjimima_RelativeLayout = (RelativeLayout)rootView.findViewById(AppUtil.getIdByName("szxy_account_wangjimima_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		szxy_account_wangjimima_RelativeLayout.setOnClickListener(this);
		//登录按钮
		mBtnLogin = (RelativeLayout)rootView.findViewById(AppUtil.getIdByName("szxy_account_login_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mBtnLogin.setOnClickListener(this);
		szxy_account_zhuce_RelativeLayout = (RelativeLayout)rootView.findViewById(AppUtil.getIdByName("szxy_account_zhuce_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		szxy_account_zhuce_RelativeLayout.setOnClickListener(this);
		szxy_account_yijiangzhuce_RelativeLayout = (RelativeLayout)rootView.findViewById(AppUtil.getIdByName("szxy_account_yijiangzhuce_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		szxy_account_yijiangzhuce_RelativeLayout.setOnClickListener(this);
		szxy_account_ImageView_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("szxy_account_ImageView_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		szxy_account_ImageView_RelativeLayout.setOnClickListener(this);
		mImageView = (ImageView)rootView.findViewById(AppUtil.getIdByName("szxy_account_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mImageView_up = (ImageView)rootView.findViewById(AppUtil.getIdByName("szxy_account_ImageView_up", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mImageView_up.setVisibility(View.GONE);
		yanjing_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("yanjing_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		yanjing_RelativeLayout.setOnClickListener(this);
		yanjing_ImageView = (ImageView) rootView.findViewById(AppUtil.getIdByName("yanjing_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		yanjing_ImageView_guan = (ImageView) rootView.findViewById(AppUtil.getIdByName("yanjing_ImageView_guan", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		yanjing_ImageView_guan.setVisibility(View.GONE);
		popView = LayoutInflater.from(SdkInit.getSdkInitActivtiy()).inflate(AppUtil.getIdByName("szxy_layout_listview_pop", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()),null);
		lineView = rootView.findViewById(AppUtil.getIdByName("id_login_line", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		layout_listview_lv = (ListView)popView.findViewById(AppUtil.getIdByName("id_layoutlistviewpop_lv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		layout_listview_lv.setDividerHeight(0);
		layout_listview_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the account text below fires the name watcher, which clears the password
				// and refills it from namePss; the loop at the end sets it again so a saved pair
				// wins over the last-login password chosen here.
				String xuanzhe_name = name.get(position);
				if(AppUtil.getUsername(getActivity()).equals(xuanzhe_name)){
					mEdtPass.setText(AppUtil.getPassword(getActivity()));
				}else{
					mEdtPass.setText("");
				}
				mEdtName.setText(xuanzhe_name);
				mEdtName.setSelection(xuanzhe_name.length());
				mImageView_up.setVisibility(View.GONE);
				mImageView.setVisibility(View.VISIBLE);
				flag = 0;
				// Picking an entry closes the dropdown and resets flag, mirroring a second tap on
				// the arrow.
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				for(String a : namePss.keySet()){
					if(xuanzhe_name.equals(a)){
						mEdtPass.setText(namePss.get(a));
					}
				}
			}
		});
		// The adapter is only attached to the list when the dropdown is first opened in onClick.
		adapter = new myListAdapter();
	}

	/**
	 * Dispatches on view id because every clickable view shares this listener; ids are looked up
	 * by name at click time through AppUtil.getIdByName rather than through a generated R class.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == AppUtil.getIdByName("szxy_account_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			AppUtil.showKeyboard(mEdtName);
		}else if(v.getId() == AppUtil.getIdByName("szxy_account_mima_LinearLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			AppUtil.showKeyboard(mEdtPass);
 		}else if(v.getId() == AppUtil.getIdByName("szxy_account_mima_EditText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			AppUtil.showKeyboard(mEdtPass);
		}else if(v.getId() == AppUtil.getIdByName("yanjing_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			// Toggling is refused while the password is empty; otherwise it switches between
			// masked and visible input types and swaps the two eye icons.
			if(mEdtPass.getText().toString().equals("")){
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
			}else{
				if(yanjing == 0){
					mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					yanjing_ImageView_guan.setVisibility(View.VISIBLE);
					yanjing_ImageView.setVisibility(View.GONE);
					yanjing = 1;
					// Changing the input type moves the cursor, so it is put back at the end of
					// the text.
					mEdtPass.setSelection(mEdtPass.getText().toString().length());
				}else{
					mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mEdtPass.setSelection(mEdtPass.getText().toString().length());
					yanjing_ImageView_guan.setVisibility(View.GONE);
					yanjing_ImageView.setVisibility(View.VISIBLE);
					yanjing = 0;
				}
			}
		}else if(v.getId() == AppUtil.getIdByName("szxy_account_wangjimima_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			try {
				mImageView.setVisibility(View.VISIBLE);
				mImageView_up.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = 0;
			// Forgot password needs an account name; the name and a marker flag are stored in
			// preferences before code 3 is reported, so the receiver can read them.
			if(mEdtName.getText().toString().equals("")){
				 ToastUtil.showLong(getActivity(), "请输入账号");
			}else{
				PreferenceUtil.put(SdkInit.getSdkInitActivtiy(), "to_ForgetPasswordFragment", "1");
				PreferenceUtil.put(getActivity(), "fw_mEdtName", mEdtName.getText().toString());
				callBack.onResult("3");
			}
		}else if(v.getId() == AppUtil.getIdByName("szxy_account_login_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			denglu();
		}else if(v.getId() == AppUtil.getIdByName("szxy_account_zhuce_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			try {
				mImageView.setVisibility(View.VISIBLE);
				mImageView_up.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = 0;
			// Code 1 is reported for this button after closing the dropdown; the handling lives
			// with the ResultCallback owner.
			callBack.onResult("1");
		}else if(v.getId() == AppUtil.getIdByName("szxy_account_yijiangzhuce_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			try {
				mImageView.setVisibility(View.VISIBLE);
				mImageView_up.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = 0;
			// Code 2 is reported for this button after the same dropdown reset.
			callBack.onResult("2");
		}else if(v.getId() == AppUtil.getIdByName("szxy_account_ImageView_RelativeLayout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			if(flag == 0){
				// With no saved names the arrow does nothing and flag stays 0.
				if(name.size() < 1){
				}else{
					mImageView_up.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.GONE);
					layout_listview_lv.setAdapter(adapter);
					showPop();
					flag = 1;
				}
			}else{
				popupWindow.dismiss();
				mImageView.setVisibility(View.VISIBLE);
				mImageView_up.setVisibility(View.GONE);
				flag = 0;
			}
		}
	}

	/**
	 * Validates the fields, records the name in history, then sends the login request while
	 * disabling the button and showing the wait dialog; the button and dialog are restored by
	 * whichever of the timer or the reply finishes first.
	 */
	private void denglu(){
		if(canLogin()){
			String userName = mEdtName.getText().toString();
			boolean canSave = true;
			// The list scan decides whether the name is new to the dropdown list, while the set
			// and its persisted copy take the name unconditionally, so the name is saved to
			// history before the server has answered.
			if(name != null && name.size() >= 0){
				for(int i = 0;i < name.size();i++){
					if(userName.equals(name.get(i))){
						canSave = false;
					}
				}
			}
			nameSet.add(userName);
			AppUtil.setHistoryUserName(SdkInit.getSdkInitActivtiy(), nameSet);
			if(canSave){
				name.add(userName);
			}
			final String pass = mEdtPass.getText().toString();
			mBtnLogin.setEnabled(false);
			waitDialog.show();
			RequestParams params = new RequestParams();
			params.put("appid", AppUtil.getAppid(getActivity())+"");
			params.put("username", userName);
			params.put("password", pass);
			params.put("channelId", AppUtil.getChannelId(getActivity()));
			params.put("deviceId", AppUtil.getDeviceId(getActivity()));
			params.put("sversion", DeviceInfo.getSdkVersion()+"");
			params.put("st", AppUtil.getStype(getActivity())+"");

			// 5秒后仍在等待则视为超时
			final AtomicBoolean answered = new AtomicBoolean();
			final Activity activity = getActivity();
			new Thread(){
				@Override
				public void run()
				{
					super.run();
					try
					{
						// An interrupted sleep still falls through and posts the timeout check
						// early.
						sleep(5000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The timeout fires only while the wait dialog is still showing; if
							// onPause already dismissed it, the flag stays false and a later
							// server reply is still handled.
							if(waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)){
								waitDialog.dismiss();
								mBtnLogin.setEnabled(true);
								if(sdkResultCallBack != null){
									sdkResultCallBack.onFailture(0,"系统繁忙，请稍后再试");
								}
							}
						}
					});
				}
			}.start();

			// The Handler is created inside a click on the main thread, so handleMessage runs on
			// the main looper and may touch views directly.
			HttpHelper.request(ServerConfig.serverUrl + "/api/login", params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// Replies arriving after the timeout already claimed the flag are dropped
					// entirely.
					if (!answered.compareAndSet(false, true)) return;
					super.handleMessage(msg);
					if(waitDialog != null && waitDialog.isShowing()){
						waitDialog.dismiss();
					}
					mBtnLogin.setEnabled(true);

					// what -1 reports a network failure; what 1 carries the response body; any
					// other value only restores the button and dialog.
					if(msg.what == -1){
						if(sdkResultCallBack != null){
							sdkResultCallBack.onFailture(0,"网络异常，请稍候再试。");
						}
					}
					if (msg.what == 1) {
						try {
							JSONObject res = new JSONObject(msg.obj.toString());
							LogUtil.d("request",res.toString());
							int code = res.getInt("state");
							// state 1 stores the user id, token, name and password, finishes the
							// host activity, reports success with a Bundle and records the pair in
							// namePss; state 0 reports the server message; other states report
							// nothing.
							if (code == 1) {
								JSONObject result = res.getJSONObject("data");
								AppUtil.setUserid(getActivity(), result.getString("userid"));
								AppUtil.setToken(getActivity(), result.getString("token"));
								AppUtil.setUsername(getActivity(), userName);
								AppUtil.setPassword(getActivity(), pass);
								getActivity().finish();
								if(sdkResultCallBack != null){
									Bundle b = new Bundle();
									b.putString("userid", result.getString("userid"));
									b.putString("appid", AppUtil.getAppid(getActivity()));
									b.putString("token", result.getString("token"));
									b.putString("userName", userName);
									sdkResultCallBack.onSuccess(b);
								}
								AppUtil.setIsAutoLogin(getActivity(), true);
								namePss.put(userName, pass);
								AppUtil.setHistoryUserNameMap(getActivity(), namePss);
								PreferenceUtil.put(getActivity(), "qiehuan_zhanghoa", "1");
							} else if(code == 0) {
								if(sdkResultCallBack != null){
									Log.i("1111",res.getString("msg"));
									sdkResultCallBack.onFailture(0,res.getString("msg"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if(sdkResultCallBack != null){
								sdkResultCallBack.onFailture(0,"登录失败，请重试。");
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Stores the callback in the static field, so it replaces the one used by every instance.
	 */
	public void sendMessage(ResultCallback callBack){
		LoginAccountFragment.callBack = callBack;
	}
	
	/**
	 * Checks the name before the password and shows a toast only for the first field that fails,
	 * returning true when both pass.
	 */
	public boolean canLogin(){
		boolean isOk = false;
		if(!isNameAviable()){
			ToastUtil.showLong(getActivity(), "请输入登录帐号");
		} else if(!isPassAviable()){
			ToastUtil.showLong(getActivity(), "请输入正确的登录密码");
		} else{
			isOk = true;
		}
		return isOk;
	}
	
	/**
	 * 检查用户名是否合法
	 */
	public boolean isNameAviable(){
		boolean ok = false;
		// A blank or whitespace-only name takes focus and fails; otherwise the untrimmed length
		// must be at least 6, so "abc12" fails without moving focus.
		if(mEdtName.getText().toString().trim().equals("") || mEdtName.getText().toString().trim().isEmpty()){
			mEdtName.requestFocus();
		}else if(mEdtName.getText().toString().length() >= 6){
			ok = true;
		}
		return ok;
	}
	/**
	 * 检查密码是否合法
	 */
	public boolean isPassAviable(){
		boolean ok = false;
		// Passes only when the trimmed password is at least 6 characters; "  abc12" trims to five
		// and fails, moving focus to the field.
		if(mEdtPass.getText().toString().trim().length() < 6){
			mEdtPass.requestFocus();
		}else if(mEdtPass.getText().toString().trim().equals("") || mEdtPass.getText().toString().trim().isEmpty()){
			mEdtPass.requestFocus();
		}else {
			ok = true;
		}
		return ok;
	}
	

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog and re-enabling the button keeps the screen usable after returning;
        // it also stops the pending timeout from acting, since that check requires the dialog to
        // be showing.
        if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
        if(!mBtnLogin.isEnabled()){
        	mBtnLogin.setEnabled(true);
        }       
    }

	/**
	 * 设置popupwindow
	 */
	public void showPop(){
		if (name.size() < 3){
			popupWindow = new PopupWindow(popView, lineView.getWidth(), mLinearLayout.getHeight()*name.size());
		}else{
			popupWindow = new PopupWindow(popView, lineView.getWidth(), mLinearLayout.getHeight()*3);
		}
		// The dropdown is as wide as the divider line and three account rows plus 30 pixels tall,
		// e.g. a 40 px row gives 150 px, and it opens directly under that line.
		popupWindow = new PopupWindow(popView, lineView.getWidth(), mRelativeLayout.getHeight()*3+30);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		popupWindow.showAsDropDown(lineView);

		// The keyboard is hidden after showing so it does not cover the dropdown list.
		InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(mEdtName.getWindowToken(),0);
	}
    
    /**
     * Lists the names from the shared list; getItem returns the position itself, so callers read
     * names through the list, not through the adapter.
     */
    class myListAdapter extends BaseAdapter {

		
		@Override
		public int getCount() {
			return name.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and their child views cached in a ViewHolder stored as the
			// row's tag.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(SdkInit.getSdkInitActivtiy(), AppUtil.getIdByName("szxy_layout_name_list", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()),null);
				
				viewHolder.textView = (TextView)convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				viewHolder.imageView = (ImageView)convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 复用的行也要绑定当前位置
			viewHolder.imageView.setOnClickListener(new DeleteItemListener(position));
			viewHolder.textView.setText(name.get(position));
			return convertView;
		}
		
		/**
		 * Carries the row position it was bound with and removes that entry from the set, the
		 * persisted history and the list before refreshing the adapter.
		 */
		class DeleteItemListener implements View.OnClickListener{
			private int position;
			
			public DeleteItemListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				if(v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
					if(nameSet != null){
						nameSet.remove(name.get(position));
					}
					AppUtil.setHistoryUserName(SdkInit.getSdkInitActivtiy(), nameSet);
					name.remove(position);
					adapter.notifyDataSetChanged();
					// Removing the last name closes the open dropdown and restores the down arrow.
					if(name.size() == 0){
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
							mImageView.setVisibility(View.VISIBLE);
							mImageView_up.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		
		class ViewHolder{
			TextView textView;
			ImageView imageView;
		}
	}
    
    @Override
 	public void onResume() {
 		super.onResume();
 		// When a last-logged-in user exists, both fields are filled and the password is forced
 		// back to masked input with the cursor at the end; setting the name also triggers the name
 		// watcher, which the password assignment after it overrides.
 		if (!TextUtils.isEmpty(AppUtil.getUsername(getActivity()))) {
 			mEdtName.setText(AppUtil.getUsername(getActivity()));
 			mEdtName.setSelection(AppUtil.getUsername(getActivity()).length());
 			mEdtPass.setText(AppUtil.getPassword(getActivity()));
 			mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
 			Editable edit = mEdtPass.getText();
 			Selection.setSelection(edit, edit.length());
 		}
 		AppUtil.setIsHelpActivity(getActivity(), 0);
 	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup window from outliving the fragment.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	/**
	 * 限制账号和密码输入的长度与字符
	 */
	public class MyLoginTextWatch implements TextWatcher{
    	
    	/**
    	 * temp holds the text seen before an edit and onChangeTemp the text during it;
    	 * afterTextChanged reads both.
    	 */
    	private CharSequence temp,onChangeTemp;
    	private int editStart,editEnd;
    	private View view;
    	
    	
		/**
		 * One class serves both fields, so the watched view's id decides which field's rules
		 * apply.
		 */
		public MyLoginTextWatch(View view) {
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
			temp = s;
		}			

		@Override
		public void afterTextChanged(Editable s) {
			if(view.getId() == AppUtil.getIdByName("szxy_account_EditText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
				editStart = mEdtName.getSelectionStart();
				editEnd = mEdtName.getSelectionEnd();
				// Over 20 characters, the character just before the cursor is deleted, e.g. typing
				// a 21st character at the end removes the range 20 to 21; the deletion re-enters
				// the watchers with the shorter text.
				if ( temp.length() > 20 ) {
		            Toast.makeText(getActivity(),
		                    "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
		                    .show();
		            s.delete(editStart - 1, editEnd);
		            mEdtName.setSelection(editStart);
		        }
				// Text that does not match the letters-and-digits pattern loses the character just
				// typed before the cursor, and the shortened text is checked again when the
				// deletion re-enters the watcher.
				if(!TextUtils.isEmpty(onChangeTemp)&&!RegexUtil.matches2(onChangeTemp.toString(),"^[A-Za-z0-9]+")){
					ToastUtil.showShort(getActivity(), "只能包含字母或数字");
					s.delete(editStart-1, editEnd);
					mEdtName.setSelection(editStart);
				}
				// Re-running the check moves focus to the name field when it becomes blank; the
				// returned value is not used here.
				isNameAviable();
			}
			if(view.getId() == AppUtil.getIdByName("szxy_account_mima_EditText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
				editStart = mEdtPass.getSelectionStart();
				editEnd = mEdtPass.getSelectionEnd();
				if ( temp.length() > 20 ) {
		            Toast.makeText(getActivity(),
		                    "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
		                    .show();
		            s.delete(editStart - 1, editEnd);
		            mEdtPass.setSelection(editStart);
		        }
				if(!TextUtils.isEmpty(onChangeTemp)&&!RegexUtil.matches2(onChangeTemp.toString(),"^[A-Za-z0-9]+")){
					ToastUtil.showShort(getActivity(), "只能包含字母或数字");
					s.delete(editStart-1, editEnd);
					mEdtPass.setSelection(editStart);
				}
				isPassAviable();
			}
		}
    }

	/**
	 * 设置账号登录结果的监听回调。
	 */
	public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack){
		LoginAccountFragment.sdkResultCallBack = sdkResultCallBack;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible while resumed needs no work; only a hide resets the dropdown state.
		if(isVisibleToUser&&isResumed()){
			return;
		}
		if(!isVisibleToUser){
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}			
		try {
			// A visibility hint can arrive before onCreateView has built the views, so the arrow
			// reset is skipped while they are still null.
			if(mImageView!=null){
				mImageView.setVisibility(View.VISIBLE);
				mImageView_up.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		flag = 0;
		}
	}
}
