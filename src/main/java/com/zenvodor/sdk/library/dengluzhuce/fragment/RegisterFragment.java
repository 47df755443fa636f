/*
 * A registration screen that validates a user name and password as they are typed and then either
 * registers a new account or, after a one-click registration, logs in with the generated
 * credentials. Clicks come through onClick. Each network action shows waitDialog and sends a
 * request through HttpHelper to a path under ServerConfig.serverUrl. It also starts a 3-second
 * watchdog thread, and the two race through a shared AtomicBoolean. Results go to the static
 * sdkResultCallBack. historyUserName is loaded in onResume and written back in onPause, so the
 * success handlers that add to it rely on onResume having run first.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.utils.RegexUtil;
import com.zenvodor.sdk.library.utils.ToastUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that also serves as the click listener for the register, one-click, help and to-login
 * controls. onClick tells them apart by comparing view ids resolved by name.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener{
	/**
	 * Input fields and the register button; MyRegisterTextWatch reads and edits these directly.
	 */
	public EditText mEdtPass;
	public EditText mEdtName;
	public Button mBtnRegister;
	/**
	 * Built once in onCreateView and shared by all three request flows; its isShowing state is one
	 * of the watchdog's conditions.
	 */
	ProgressDialog waitDialog;
	 private boolean isNotSetHomeFinish;
	private static final String TAG = "RegisterActivity";
	private ImageView id_register_deleteName;
	private ImageView id_register_deletePassword;
	private View rootView;
	ImageView register_iv_help;
	TextView id_register_tiaokuan;
	TextView id_register_quickReg;
	TextView id_register_toLgin;
	 /**
	  * Credentials returned by the last one-click registration. The register button compares both
	  * fields against these pair values to choose login instead of register.
	  */
	 String autoUserName;
	 String autoPassWord;
	/**
	 * Obtained in onCreateView and read in onPause to see whether the screen is off.
	 */
	private PowerManager powerManager;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {        
        // The inflated view is kept in rootView and reused when the view is created again, so
        // initView and its listeners run only on the first inflation.
        if (rootView == null) {
    		rootView = inflater.inflate(AppUtil.getIdByName("szxy_fragment_register", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), container, false);//必须写在initView之前
            
    		// A View can only have one parent, so any earlier parent is detached before rootView
    		// is returned for the container to attach.
    		ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
    		// The dialog and power manager both need an attached Activity, so they are created
    		// here rather than in a constructor.
    		waitDialog = new ProgressDialog(getActivity(),0,false);
    		powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
    		initView();
    		
        } else {
            // On reuse the same view instance comes back and is detached from its previous
            // container in the same way.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }      
        return rootView;
    }
	
	/**
	 * Looks up every control by resource name within the package of SdkInit.getSdkInitActivtiy()
	 * and wires its listener. It must run after rootView is inflated, because every lookup goes
	 * through rootView.
	 */
	public void initView(){
		
		//Initializes the Text component.
		id_register_tiaokuan = (TextView) rootView.findViewById(AppUtil.getIdByName("id_register_tiaokuan", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())); 
		// Opens ZongActivity with the same "help" extra as the help icon. Only the "intent"
		// preference value, "serviceItem" here, differs between the two.
		id_register_tiaokuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preferences are written before startActivity, so the started activity can
				// read them when it starts.
				PreferenceUtil.put(getActivity(), "intent", "serviceItem");
				PreferenceUtil.put(getActivity(), "from", "register");
				Intent intent = new Intent(getActivity(), ZongActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("leixing", "help");
				getActivity().startActivity(intent);
				
			}
		});
		//密码TextWatch
		mEdtPass = (EditText) rootView.findViewById(AppUtil.getIdByName("id_register_password", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		// Each field gets its own watcher instance, and afterTextChanged picks its branch from the
		// id of the view passed in.
		mEdtPass.addTextChangedListener(new MyRegisterTextWatch(mEdtPass));
		//用户名TextWatch
		mEdtName = (EditText) rootView.findViewById(AppUtil.getIdByName("id_register_userName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mEdtName.addTextChangedListener(new MyRegisterTextWatch(mEdtName));
		//注册按钮
		mBtnRegister = (Button) rootView.findViewById(AppUtil.getIdByName("btn_register", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		// These four controls share the fragment's onClick, while the delete icons and terms text
		// use their own anonymous listeners.
		mBtnRegister.setOnClickListener(this);
		//一键注册
		id_register_quickReg = (TextView) rootView.findViewById(AppUtil.getIdByName("id_register_quickReg", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_register_quickReg.setOnClickListener(this);
		//注册页面帮助图标
		register_iv_help = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_register_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		register_iv_help.setOnClickListener(this);
		//去登录
		id_register_toLgin = (TextView) rootView.findViewById(AppUtil.getIdByName("id_register_toLgin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_register_toLgin.setOnClickListener(this);
		//删除用户名的图标
		id_register_deleteName = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_register_deleteName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		// Delete icons start hidden; the watcher shows them once the matching field has text and
		// hides them again when it is empty.
		id_register_deleteName.setVisibility(View.GONE);
		id_register_deleteName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtName.setText("");
			}
		});
		//删除密码的图标
		id_register_deletePassword = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_register_deletePassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_register_deletePassword.setVisibility(View.GONE);
		id_register_deletePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtPass.setText("");
			}
		});
	}
    
	/**
	 * Each branch compares v.getId() against an id resolved by name, so at most one branch matches
	 * a given click. For the register button, the order of checks is canRegister, then the
	 * all-digit test, then disabling the controls, then the request.
	 */
	@Override
	public void onClick(View v) {
		
		// Starts ZongActivity with the "login1" extra; FLAG_ACTIVITY_NEW_TASK is added as in the
		// other launches.
		if(v.getId() == AppUtil.getIdByName("id_register_toLgin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			Intent intent = new Intent(getActivity(), ZongActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("leixing", "login1");
			getActivity().startActivity(intent);
		}
		 //新注册按钮
		if (v.getId() == AppUtil.getIdByName("btn_register", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
			// 判断是否可以注册
			if(!canRegister()) return;
			//获取输入的值
			final String userName = mEdtName.getText().toString();
			// Both values are read before any check, and the same strings are sent and stored
			// later. The password is not trimmed, even though isPassAviable trims it when
			// measuring length.
			final String password = mEdtPass.getText().toString();
			//不能输入全数字的用户名
			if(getIsAllDigit(userName))return;
			
			// All five controls stay disabled until the response handler or the watchdog
			// re-enables them, which blocks a second submission while a request is in flight.
			id_register_tiaokuan.setEnabled(false);
			id_register_quickReg.setEnabled(false);
			id_register_toLgin.setEnabled(false);
			register_iv_help.setEnabled(false);
			mBtnRegister.setEnabled(false);
			
			// The dialog is shown before the request, because the watchdog only acts while
			// waitDialog.isShowing() is true.
			waitDialog.show();
			//自动密码，或者用户输入的密码（非一键注册）
			if(userName.equals(autoUserName) && password.equals(autoPassWord)){
				// Both fields still hold exactly what one-click registration returned, so the
				// account already exists and this path calls /api/login with those values instead
				// of registering.
				RequestParams params = new RequestParams();
				params.put("appid", AppUtil.getAppid(getActivity()) + "");
				params.put("username", userName);
				params.put("password", password);
				params.put("channelId", AppUtil.getChannelId(getActivity()));
				params.put("deviceId", AppUtil.getDeviceId(getActivity()));
				params.put("sversion", DeviceInfo.getSdkVersion());
				params.put("st", AppUtil.getStype(getActivity())+"");
				
				// Set at most once: whichever of the watchdog or the HTTP handler wins
				// compareAndSet(false, true) handles the outcome, and the other does nothing. For
				// example, a reply at 1.2 s sets it, so the watchdog at 3 s skips. A reply at 4 s
				// is dropped after the watchdog has already reported failure.
				final AtomicBoolean answered = new AtomicBoolean();
				final Activity activity = getActivity();
				// Watchdog thread: after sleeping 3000 ms it hops to the UI thread through the
				// Activity captured before the thread started.
				new Thread(){
					public void run() {
						super.run();
						try {
							sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The dialog must still be showing and this call must win the
								// flag. Only then is the request reported as failed with code 0
								// and the controls restored.
								if(waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)){
									waitDialog.dismiss();
									if(sdkResultCallBack != null){
										sdkResultCallBack.onFailture(0,"系统繁忙，请稍后再试");
									}
									id_register_tiaokuan.setEnabled(true);
									id_register_quickReg.setEnabled(true);
									id_register_toLgin.setEnabled(true);
									register_iv_help.setEnabled(true);
									mBtnRegister.setEnabled(true);
								}
							}
						});
					}
				}.start();
				
				// The Handler is created here on the UI thread, so handleMessage runs there.
				// msg.what is -1 for a network error and 1 when msg.obj holds the response body.
				HttpHelper.request(ServerConfig.serverUrl + "/api/login", params, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// A reply that arrives after the watchdog has fired is ignored completely.
						if (!answered.compareAndSet(false, true)) return;
						super.handleMessage(msg);
						id_register_tiaokuan.setEnabled(true);
						id_register_quickReg.setEnabled(true);
						id_register_toLgin.setEnabled(true);
						register_iv_help.setEnabled(true);
						mBtnRegister.setEnabled(true);
						
						if(waitDialog != null && waitDialog.isShowing()){
							waitDialog.dismiss();
						}
						
						// A -1 only reports a network failure; the controls were already
						// re-enabled above.
						if(msg.what == -1){
							//Network error, failed.
							if(sdkResultCallBack != null){
								sdkResultCallBack.onFailture(0,"网络异常，请稍候再试。");
							}
						}
						
						if(msg.what == 1){
							try {
								JSONObject jsonObject = new JSONObject(msg.obj.toString());
								LogUtil.log("request", jsonObject.toString());
								int state = jsonObject.getInt("state");
								// A state of 1 means success and carries "userid" and "token"
								// under "data". A state of 0 carries a server message that is
								// passed to the callback. Any other state produces no callback.
								if(state == 1){
									JSONObject data = jsonObject.getJSONObject("data");
									//Save the data of the user.
									AppUtil.setUserid(getActivity(), data.getString("userid"));
									AppUtil.setToken(getActivity(), data.getString("token"));
									// Stores the one-click credentials, not the field text. On
									// this path the two are equal by the check that chose it.
									AppUtil.setPassword(getActivity(), autoPassWord);
									AppUtil.setUsername(getActivity(), autoUserName);
									//Register it as a history.
									historyUserName.add(autoUserName);
									
									// The success Bundle carries userid, the numeric appid, token
									// and userName. If the appid string does not parse as an int,
									// the exception falls into the catch below and is reported as
									// a failure.
									getActivity().finish();
									ToastUtil.showLong(getActivity(), "注册成功");
				                	if(sdkResultCallBack != null){
				                		Bundle bundle = new Bundle();
										bundle.putString("userid", data.getString("userid"));
										bundle.putInt("appid", Integer.parseInt(AppUtil.getAppid(getActivity())));
										bundle.putString("token", data.getString("token"));
										bundle.putString("userName",userName);
										LogUtil.log(TAG, "=-======handleMessage: "+userName );
				   				   		sdkResultCallBack.onSuccess(bundle);
				                	}
									getActivity().finish();
									
								}else if(state == 0){
									if(sdkResultCallBack != null){
										sdkResultCallBack.onFailture(0,jsonObject.getString("msg"));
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
				
				
			}else{
				//玩家输入的密码
				RequestParams params = new RequestParams();
				// Same parameters as the login path, but sent to /api/register with the name and
				// password the user typed.
				params.put("appid", AppUtil.getAppid(getActivity()) + "");
				params.put("username", userName);
				params.put("password", password);
				params.put("channelId", AppUtil.getChannelId(getActivity()));
				params.put("deviceId", AppUtil.getDeviceId(getActivity()));
				params.put("sversion", DeviceInfo.getSdkVersion());
				params.put("st", AppUtil.getStype(getActivity())+"");
				LogUtil.log(TAG, "onClick: "+AppUtil.getAppid(getActivity())+"-"+ userName 
						+"-"+AppUtil.getChannelId(getActivity())+"-"+AppUtil.getDeviceId(getActivity()));

				// A separate flag and watchdog for this request, following the same first-wins
				// rule as the login path.
				final AtomicBoolean answered = new AtomicBoolean();
				final Activity activity = getActivity();
				new Thread(){
					public void run() {
						super.run();
						try {
							sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)){
									waitDialog.dismiss();
									if(sdkResultCallBack != null){
										sdkResultCallBack.onFailture(0,"系统繁忙，请稍后再试");
									}
									id_register_tiaokuan.setEnabled(true);
									id_register_quickReg.setEnabled(true);
									id_register_toLgin.setEnabled(true);
									register_iv_help.setEnabled(true);
									mBtnRegister.setEnabled(true);
								}
							}
						});
					}
				}.start();

				// Response handling mirrors the login path. On success, however, the stored
				// password comes from the response's "data" object, and the stored name is the
				// typed one.
				HttpHelper.request(ServerConfig.serverUrl+"/api/register", params, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// A late reply is ignored once the watchdog has taken the flag.
						if (!answered.compareAndSet(false, true)) return;
						super.handleMessage(msg);
						id_register_tiaokuan.setEnabled(true);
						id_register_quickReg.setEnabled(true);
						id_register_toLgin.setEnabled(true);
						register_iv_help.setEnabled(true);
						mBtnRegister.setEnabled(true);
						// Dismissed without an isShowing check, unlike the login path.
						waitDialog.dismiss();
						
						if(msg.what == -1){
							//Network error, failed.
							if(sdkResultCallBack != null){
								sdkResultCallBack.onFailture(0,"网络异常，请稍候再试。");
							}
						}
						
						if(msg.what == 1){
							try {
								JSONObject jsonObject = new JSONObject(msg.obj.toString());
								LogUtil.log("request", jsonObject.toString());
								int state = jsonObject.getInt("state");
								if(state == 1){
									JSONObject data = jsonObject.getJSONObject("data");
									//Save the data of the user.
									AppUtil.setUserid(getActivity(), data.getString("userid"));
									AppUtil.setToken(getActivity(), data.getString("token"));
									// The password saved locally is the one the server returns,
									// not the text in mEdtPass.
									AppUtil.setPassword(getActivity(), data.getString("password"));
									AppUtil.setUsername(getActivity(), userName);
									//history record
									historyUserName.add(userName);
									
									// The hosting Activity is finished before the callback runs.
									// The Bundle keys match the login path so callers see one
									// shape for both.
									getActivity().finish();
				                	if(sdkResultCallBack != null){
				                		Bundle bundle = new Bundle();
										bundle.putString("userid", data.getString("userid"));
										bundle.putInt("appid", Integer.parseInt(AppUtil.getAppid(getActivity())));
										bundle.putString("token", data.getString("token"));
										bundle.putString("userName",userName);
										sdkResultCallBack.onSuccess(bundle);
				                	}
								}else if(state == 0){
									if(sdkResultCallBack != null){
										sdkResultCallBack.onFailture(0,jsonObject.getString("msg"));
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								if(sdkResultCallBack != null){
									sdkResultCallBack.onFailture(0,"注册失败，请重试。");
								}
							}
						}
						
					}

					
				});

			}
				
		}
		//一键注册按钮
		if(v.getId() == AppUtil.getIdByName("id_register_quickReg", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
			// One-click registration sends no name or password and disables nothing, so its
			// watchdog only re-enables mBtnRegister.
			waitDialog.show();
			
			// Only appid, channelId, deviceId and st are sent; unlike the other two requests,
			// sversion is left out.
			RequestParams params = new RequestParams();
			params.put("appid", AppUtil.getAppid(getActivity()) + "");
			params.put("channelId",AppUtil.getChannelId(getActivity()));
			params.put("deviceId", AppUtil.getDeviceId(getActivity()));
			params.put("st", AppUtil.getStype(getActivity())+"");

		
			// The same first-wins race between a 3-second watchdog and the reply as in the
			// register button flows.
			final AtomicBoolean answered = new AtomicBoolean();
			final Activity activity = getActivity();
			new Thread(){
				public void run() {
					super.run();
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)){
								waitDialog.dismiss();
								if(sdkResultCallBack != null){
									sdkResultCallBack.onFailture(0,"系统繁忙，请稍后再试");
								}
								mBtnRegister.setEnabled(true);
							}
						}
					});
				}
			}.start();

			
			// Success does not call sdkResultCallBack. It fills the fields with the generated
			// credentials, and the user then presses register, which takes the login path.
			HttpHelper.request(ServerConfig.serverUrl+"/api/quickreg", params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Ignored if the watchdog has already reported failure for this click.
					if (!answered.compareAndSet(false, true)) return;
					super.handleMessage(msg);
					mBtnRegister.setEnabled(true);
					waitDialog.dismiss();
					if(msg.what == -1){
						//Network error, failed.
						if(sdkResultCallBack != null){
							sdkResultCallBack.onFailture(0,"网络异常，请稍候再试。");
						}
					}
					
					if(msg.what == 1){
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							
							LogUtil.log(TAG, jsonObject.toString());
							int state = jsonObject.getInt("state");
							LogUtil.log(TAG, "注册成功====state == 1==="+ state);
	
							if(state == 1){
								JSONObject data = jsonObject.getJSONObject("data");
								data.getString("userid");
								// These must be stored before setText, because each setText runs
								// the watcher and the register button later compares the fields to
								// these values.
								autoUserName = data.getString("username");
								autoPassWord = data.getString("password");
								
								mEdtName.setText(autoUserName);
								mEdtPass.setText(autoPassWord);
								LogUtil.log(TAG, mEdtName+"注册成功====state == 1===length："+ autoUserName.length());
								// Moves each cursor to the end of the inserted text, e.g. position
								// 8 for an 8-character name.
								mEdtName.setSelection(autoUserName.length());
								mEdtPass.setSelection(autoPassWord.length());
							
								LogUtil.log(TAG, "注册成功====state == 1===");
			                	
							}else if(state == 0){
								if(sdkResultCallBack != null){
									sdkResultCallBack.onFailture(0,jsonObject.getString("msg"));
								}
								LogUtil.log(TAG,"state == 0--"+ jsonObject.getString("msg"));
								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							if(sdkResultCallBack != null){
								sdkResultCallBack.onFailture(0,"一键注册失败，请重试。");
							}
							LogUtil.log(TAG, "Exception--一键注册失败，请重试。");
						}
					}
					
				}

				
			});
		}
		
		// Help icon: sets "intent" to "help" and "from" to "register" before opening ZongActivity
		// with the "help" extra.
		if(v.getId() == AppUtil.getIdByName("id_register_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
 			PreferenceUtil.put(getActivity(), "intent", "help");
 			PreferenceUtil.put(getActivity(), "from", "register");
 			Intent intent = new Intent(getActivity(), ZongActivity.class);
 			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			intent.putExtra("leixing", "help");
 			getActivity().startActivity(intent);
 			
 		 }
	}
	
	/**
	 * 判断是否可以注册
	 */
	public boolean canRegister(){
		// Checks the name before the password, so only the first failing field is reported in a
		// long toast. Returns true only when both pass.
		boolean flag = false;
		if(!isNameAviable()){
    		ToastUtil.showLong(getActivity(), "请重新检查用户名格式");
		}else if(!isPassAviable()){
			ToastUtil.showLong(getActivity(), "请重新检查密码格式");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/*
	 * 判断用户名是否合法
	 */
	Set<String> historyUserName;
	/**
	 * True only for a name of at least 6 characters. Length is counted on the untrimmed text, so
	 * "abc12" fails and "abc123" passes. An all-blank name only requests focus and returns false.
	 */
	public boolean isNameAviable(){
    	boolean flag = false;

		// Both conditions test for a trimmed empty string; either one routes blank input to
		// requestFocus.
		if(mEdtName.getText().toString().trim().equals("") || mEdtName.getText().toString().trim().isEmpty()){	
			mEdtName.requestFocus();
		}else if(mEdtName.getText().toString().length() >= 6){
			flag = true;
		}

		return flag;
	}
    
	 /**
	  * Static, so one callback is shared by every instance and stays set across fragment
	  * recreation. When it is null, outcomes are shown only as toasts or not at all.
	  */
	 static SdkResultCallBack sdkResultCallBack;

	 /**
	  * Must be called before the user submits, or every success and failure report is skipped.
	  */
	 public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
			RegisterFragment.sdkResultCallBack = sdkResultCallBack;

		}

	/*
	 * 判断密码是否合法
	 */
	public boolean isPassAviable(){
		boolean flag = false;
		// The trimmed password must have at least 6 characters. For example, " abc12 " trims to 5
		// and fails, while "abc123" passes.
		if(mEdtPass.getText().toString().trim().length() < 6){
			mEdtPass.requestFocus();
		}else if(mEdtPass.getText().toString().trim().equals("") ||mEdtPass.getText().toString().trim().isEmpty()){
 			mEdtPass.requestFocus();
		}else{
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * Watches one EditText. The three listener methods store their CharSequence arguments, and
	 * afterTextChanged uses them to cut excess or disallowed input and toggle the delete icon.
	 */
	public class MyRegisterTextWatch implements TextWatcher{
		private View view;
		/**
		 * Cursor bounds captured at the start of afterTextChanged; the deletes remove the range
		 * from editStart - 1 to editEnd.
		 */
		private int editStart;
		private int editEnd;
		/**
		 * The sequence passed to beforeTextChanged; afterTextChanged checks its length against the
		 * 20-character limit.
		 */
		private CharSequence temp;
		/**
		 * The sequence passed to onTextChanged; it is the text tested for being empty and for
		 * allowed characters.
		 */
		private CharSequence onChangeTemp;
		public MyRegisterTextWatch(View view) {
			this.view = view;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only stores the sequence; all checks run later in afterTextChanged.
			onChangeTemp = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			//输入用户名的时候控制输入字数和删除图标的显示
			if(view.getId() == AppUtil.getIdByName("id_register_userName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
				// Read before any delete, so the removed range is the one character just left of
				// the cursor. For example, typing a 21st character at the end leaves the cursor at
				// 21 and deletes the range 20 to 21.
				editStart = mEdtName.getSelectionStart();
				editEnd = mEdtName.getSelectionEnd();
				
				// Over 20 characters, the last typed character is removed and a short toast is
				// shown.
				if (temp.length() > 20) {
						Toast.makeText(getActivity(),"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
						// Deleting from s fires this watcher again, and the checks run on the
						// shortened text.
						s.delete(editStart - 1,editEnd);
						mEdtName.setSelection(editStart);
				}
				
				// Shown for any change first, then hidden below if the text is now empty.
				id_register_deleteName.setVisibility(View.VISIBLE);
				// 正则表达式判断
				if(!TextUtils.isEmpty(onChangeTemp)){
					String nameStr = onChangeTemp.toString();
					// When RegexUtil.matches2 rejects the text against the letters-and-digits
					// pattern, the character before the cursor is removed in the same way as for
					// the length limit.
					if(!RegexUtil.matches2(nameStr,"^[A-Za-z0-9]+" )){//判断是否包含特殊字符
						 ToastUtil.showShort(getActivity(), "只能包含字母或数字");
						 s.delete(editStart - 1,editEnd);
						 mEdtName.setSelection(editStart);
					}
				}else{
					id_register_deleteName.setVisibility(View.GONE);
				}
				
				// Called for its side effect of requesting focus on blank input; the boolean
				// result is ignored.
				isNameAviable();
			}
			
			
			//输入密码的时候控制输入字数
			if(view.getId() == AppUtil.getIdByName("id_register_password", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
				// Password branch: the same 20-character limit, character rule and delete-icon
				// handling as the name branch, applied to mEdtPass.
				editStart = mEdtPass.getSelectionStart();
				editEnd = mEdtPass.getSelectionEnd();
				
				if (temp.length() > 20) {
						Toast.makeText(getActivity(),"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
						s.delete(editStart - 1,editEnd);
						mEdtPass.setSelection(editStart);
				}
				
				id_register_deletePassword.setVisibility(View.VISIBLE);
				// 正则表达式判断
				if(!TextUtils.isEmpty(onChangeTemp)){
					String passStr = onChangeTemp.toString();
					if(!RegexUtil.matches2(passStr,"^[A-Za-z0-9]+" )){//判断是否包含特殊字符
						 ToastUtil.showShort(getActivity(), "只能包含字母或数字");
						 s.delete(editStart - 1,editEnd);
						 mEdtPass.setSelection(editStart);
					}
				}else{
					id_register_deletePassword.setVisibility(View.GONE);
				}
				
				// The result is ignored here too; isPassAviable requests focus when the trimmed
				// password is shorter than 6 characters.
				isPassAviable();
			}
			
			
			//客服
			if(view.getId() == AppUtil.getIdByName("id_register_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())){
				PreferenceUtil.put(getActivity(), "intent", "help");
	 			Intent intent = new Intent(getActivity(), ZongActivity.class);
	 			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 			intent.putExtra("leixing", "help");
	 			getActivity().startActivity(intent);
			}
		}
		
	}

   	/**
   	 * Reloads the saved user-name history each time the fragment resumes and writes 0 through
   	 * AppUtil.setIsHelpActivity.
   	 */
   	@Override
    public void onResume() {
       	super.onResume();
       	// Assigned here rather than at construction, so historyUserName is null until the first
       	// onResume.
       	historyUserName = AppUtil.getHistoryUserName(getActivity());
       	AppUtil.setIsHelpActivity(getActivity(), 0);
    	
    }
    
    @Override
	public void onPause() {
		// Writes back the history set, including any name added by a successful login or
		// registration.
		super.onPause();
		AppUtil.setHistoryUserName(getActivity(), historyUserName);
		// Writes 2 through AppUtil.setIsHomeFinish only when the screen is off at pause time.
		if(!powerManager.isScreenOn()){
			AppUtil.setIsHomeFinish(getActivity(),2);
		}
		// The hosting Activity is finished on every pause, so leaving this screen always closes
		// it.
		getActivity().finish();
		LogUtil.log(TAG, "onPause: ");
	}
	
    
    /**
	 * 判断字符串是否全是数字
	 */
	public boolean  getIsAllDigit(String str){
		// Used by the register button: a true result shows a toast and stops the registration.
		boolean flag;
		// matches() requires the whole string to consist of digits. "123456" gives true and
		// "abc123" gives false. An empty string also matches, but canRegister has already rejected
		// empty names.
		String regex = "[0-9]*";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(str);
		
		flag = mat.matches();
		
		if(flag){
			Toast.makeText(getActivity(), "用户名要包含字母和数字", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	
	/**
	 * 判断字符串是否全是字母
	 */
	public boolean  getIsAllLetter(String str){
		// The letter-only counterpart of getIsAllDigit; it shows the same toast when it returns
		// true.
		boolean flag;
		// With matches(), "abcdef" gives true, while "abc123" gives false because of its digits.
		String regex = "[a-zA-Z]*";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(str);
		
		flag = mat.matches();
		
		if(flag){
			Toast.makeText(getActivity(), "用户名要包含字母和数字", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	

}
