/*
 * Runs the SDK login screen: it inflates a layout found by resource name, loads saved account
 * names into a drop-down popup, checks the name and password as they are typed, and posts them to
 * the login endpoint. One click handler dispatches on view id to login, the history popup, the
 * password visibility toggle, and navigation that starts ZongActivity with a "leixing" extra. The
 * login request races a five-second timer thread, and a shared AtomicBoolean lets only the first
 * of the two re-enable the buttons and report to the static result callback. On success the
 * returned user id and token and the typed credentials are stored through AppUtil, and the edited
 * history set is written back in onDestroy.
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
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "LoginActivity";
    public EditText mEdtName;
    public EditText mEdtPass;
    public Button mBtnLogin,mBtnRegister;
    public Button id_login_register_go;
    ImageView id_login_iv_help;

    /**
     * Ordered copy of the saved names that backs the popup rows by position; userNameSet below is
     * the set that is written back to storage, so every add or delete has to touch both.
     */
    List<String> userNameList = new ArrayList<>();
    ImageView id_login_iv_indicator;
    ImageView id_login_iv_indicator_up;


    private View popView;
    private HistoryListAdapter myListAdapter;
    private ListView id_login_lv_historyinfo;
    //历史记录
    private HashSet<String> userNameSet = new HashSet<>();

    private boolean isNotSetHomeFinish;
    private boolean isWeixinFinish;

    /**
     * Holds the host activity from onCreateView until onDestroy clears it.
     */
    private static Activity instance;
    //登录成功 的消息的接受和返回

    public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
        // The callback is static, so it is shared by every instance and also handed on to
        // RegisterFragment; while it is null, every success and failure report is skipped.
        LoginFragment.sdkResultCallBack = sdkResultCallBack;
    }

    static SdkResultCallBack sdkResultCallBack;

    private TextView id_login_forgetPassword;
    private ImageView id_login_iv_wx;
    private ImageView id_login_iv_qq;
    private ImageView id_login_iv_psw_close;
    private ImageView id_login_iv_psw_open;
    private LinearLayout id_login_ll_nametext;
    private View lineView;
    /**
     * Read only in onPause, to tell a screen-off pause from other pauses.
     */
    private PowerManager powerManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, and a view can have only one
        // parent, so it is detached from any old parent before being returned; adding a view that
        // still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(AppUtil.getIdByName("szxy_fragment_login", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), container, false);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            waitDialog = new ProgressDialog(getActivity(), 0, false);
            // The stored set object itself is kept, so names added at login and removed through
            // the delete icon reach storage in onDestroy; the cast assumes AppUtil returns a
            // HashSet.
            Set<String> usernameSet = AppUtil.getHistoryUserName(getActivity());
            userNameSet = (HashSet<String>) usernameSet;
            for (int i = 0; i < userNameList.size(); i++) {
                userNameList.remove(i);
            }
            // Names are copied in the set's iteration order, so the popup order is not the order
            // in which the names were first saved.
            if (usernameSet != null) {
                for (String str : usernameSet) {
                    userNameList.add(str);
                }
            }

            powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

            instance = getActivity();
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
     * Finds every widget with AppUtil.getIdByName against the package of the SdkInit activity, so
     * ids are resolved by name at run time; it must run after rootView is inflated, and onClick
     * compares against ids resolved the same way.
     */
    public void initView() {
        mEdtName = (EditText) rootView.findViewById(AppUtil.getIdByName("id_login_etName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Both fields share one watcher class, which branches on the id of the view it was built
        // with.
        mEdtName.addTextChangedListener(new MyLoginTextWatch(mEdtName));
        mEdtPass = (EditText) rootView.findViewById(AppUtil.getIdByName("id_login_etPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        mEdtPass.addTextChangedListener(new MyLoginTextWatch(mEdtPass));

        mBtnLogin = (Button) rootView.findViewById(AppUtil.getIdByName("btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        mBtnLogin.setOnClickListener(this);
        id_login_iv_help = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_help.setOnClickListener(this);

        id_login_register_go = (Button) rootView.findViewById(AppUtil.getIdByName("id_login_register_go", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_register_go.setOnClickListener(this);

        id_login_iv_indicator = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_indicator_down", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_indicator.setOnClickListener(this);
        id_login_iv_indicator_up = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_indicator_up", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_indicator_up.setOnClickListener(this);
        // A click on the name field goes to onClick so that an open history popup closes.
        mEdtName.setOnClickListener(this);

        id_login_iv_psw_close = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_psw_close", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_psw_close.setOnClickListener(this);
        id_login_iv_psw_open = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_psw_open", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_psw_open.setOnClickListener(this);

        //历史记录布局数据
        popView = LayoutInflater.from(SdkInit.getSdkInitActivtiy()).inflate(AppUtil.getIdByName("szxy_layout_listview_pop", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
        // This divider line is both the anchor and the width source for the history popup in
        // showPop.
        lineView = rootView.findViewById(AppUtil.getIdByName("id_login_line", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_lv_historyinfo = (ListView) popView.findViewById(AppUtil.getIdByName("id_layoutlistviewpop_lv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        //list的点击事件
        id_login_lv_historyinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved password is filled in only for the name that was stored last; any
                // other name clears the field. Example: with "alice01" stored, picking "bob0001"
                // empties the password, while picking "alice01" restores its password.
                String username = userNameList.get(position);
                if (AppUtil.getUsername(getActivity()).equals(username)) {
                    mEdtPass.setText(AppUtil.getPassword(getActivity()));
                } else {
                    mEdtPass.setText("");
                }
                mEdtName.setText(username);
                mEdtName.setSelection(username.length());
                id_login_iv_indicator_up.setVisibility(View.GONE);
                id_login_iv_indicator.setVisibility(View.VISIBLE);
                // Rows can be clicked only after showPop has created popupWindow, so it is
                // non-null here.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Created once and attached again each time the popup opens, so it always reads the
        // current userNameList.
        myListAdapter = new HistoryListAdapter();
        //忘记密码
        id_login_forgetPassword = (TextView) rootView.findViewById(AppUtil.getIdByName("id_login_forgetPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_forgetPassword.setOnClickListener(this);

        id_login_iv_wx = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_wx", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_wx.setOnClickListener(this);

        // The WeChat icon is shown only when both the WeChat id and key are configured.
        if ((!TextUtils.isEmpty(AppUtil.getWxid(getActivity()))) && !TextUtils.isEmpty(AppUtil.getWxKey(getActivity()))) {
            id_login_iv_wx.setVisibility(View.VISIBLE);
        } else {//隐藏微信
            id_login_iv_wx.setVisibility(View.GONE);
        }
        //qq登录
        id_login_iv_qq = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_login_iv_qq", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_qq.setOnClickListener(this);
        // The QQ icon is always hidden, even though it has a click listener.
        id_login_iv_qq.setVisibility(View.GONE);
    }
    private View rootView;

    @Override
    public void onClick(View v) {
        // Each branch below is a separate if on a freshly resolved id, not an else chain, so a
        // click runs every branch whose id matches.
        if (v.getId() == AppUtil.getIdByName("btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {//登录事件
            if (!canLogin()) {
                return;
            }
            //判断用户名是否已经存在历史记录里，
            String editName = mEdtName.getText().toString();
            // isHave stays true only when the typed name is not already in the list, which keeps
            // duplicate rows out; the set add just below ignores duplicates on its own.
            boolean isHave = true;
            if (userNameList != null && userNameList.size() >= 0) {
                for (int i = 0; i < userNameList.size(); i++) {
                    if (editName.equals(userNameList.get(i))) {
                        isHave = false;
                    }
                }
            }
            //输入的账号数据存储处理;
            userNameSet.add(editName);
            if (isHave) {
                LogUtil.log(TAG, "onClick: " + isHave + "====" + editName);
                //没有这个账号；保存起来
                userNameList.add(editName);
            }
            String editPass = mEdtPass.getText().toString();
            // Help, register and login are disabled so that no second request starts while one is
            // pending; whichever of the timer or the response wins re-enables them.
            id_login_iv_help.setEnabled(false);
            id_login_register_go.setEnabled(false);
            mBtnLogin.setEnabled(false);
            waitDialog.show();
            RequestParams params = new RequestParams();
            params.put("appid", AppUtil.getAppid(getActivity()) + "");
            params.put("username", editName);
            params.put("password", editPass);
            params.put("channelId", AppUtil.getChannelId(getActivity()));
            params.put("deviceId", AppUtil.getDeviceId(getActivity()));
            params.put("sversion", DeviceInfo.getSdkVersion() + "");
            params.put("st", AppUtil.getStype(getActivity()) + "");
            LogUtil.log(TAG, "onClick: " + AppUtil.getChannelId(getActivity()));
            //5秒后仍在等待则视为超时
            final AtomicBoolean answered = new AtomicBoolean();
            // The activity is captured now so that the background thread never calls getActivity
            // itself.
            final Activity activity = getActivity();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // If interrupted, the trace is printed and the thread goes straight on to
                        // the UI-thread check.
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The timer also requires the dialog to still be showing; if onPause
                            // has already dismissed it, the timer does nothing and leaves the flag
                            // false, so a later response is still handled.
                            if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                                waitDialog.dismiss();
                                id_login_iv_help.setEnabled(true);
                                mBtnLogin.setEnabled(true);
                                id_login_register_go.setEnabled(true);
                                if (sdkResultCallBack != null) {
                                    sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                                }
                            }
                        }
                    });
                }
            }.start();
            //进行用户名 密码的判断 和 保持输入密码
            HttpHelper.request(ServerConfig.serverUrl + "/api/login", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (!answered.compareAndSet(false, true)) return;
                    super.handleMessage(msg);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    id_login_iv_help.setEnabled(true);
                    mBtnLogin.setEnabled(true);
                    id_login_register_go.setEnabled(true);

                    // Any what value other than -1 or 1 still re-enables the buttons but sends no
                    // callback.
                    if (msg.what == -1 && sdkResultCallBack != null) {
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
                    }
                    if (msg.what == 1) {
                        try {
                            JSONObject jb = new JSONObject(msg.obj.toString());
                            LogUtil.log("request", "login response received");
                            // A "state" of 1 is success and 0 is a failure with a server "msg";
                            // any other state ends with no callback at all.
                            int code = jb.getInt("state");
                            if (code == 1) {//登录成功 获取userid
                                JSONObject data = jb.getJSONObject("data");
                                // Credentials are stored before finish(); finish() does not detach
                                // the fragment at once, so the getActivity() calls after it still
                                // return the activity.
                                AppUtil.setUserid(getActivity(), data.getString("userid"));
                                AppUtil.setToken(getActivity(), data.getString("token"));
                                AppUtil.setUsername(getActivity(), editName);
                                AppUtil.setPassword(getActivity(), editPass);
                                getActivity().finish();  //结束 loginActivity
                                //登录成功  回调信息；
                                if (sdkResultCallBack != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userid", data.getString("userid"));
                                    bundle.putString("appid", AppUtil.getAppid(getActivity()));
                                    bundle.putString("token", data.getString("token"));
                                    LogUtil.log(TAG, "handleMessage:bundle");
                                    bundle.putString("userName", editName);
                                    sdkResultCallBack.onSuccess(bundle);
                                }
                                // The auto-login flag is set only after the success callback has
                                // run.
                                AppUtil.setIsAutoLogin(getActivity(), true);
                            } else if (code == 0) {//回调失败原因
                                if (sdkResultCallBack != null) {
                                    Log.i("1111", jb.getString("msg"));
                                    sdkResultCallBack.onFailture(0, jb.getString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (sdkResultCallBack != null) {
                                sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                            }
                        }
                    }
                }
            });
        }
        if (v.getId() == AppUtil.getIdByName("id_login_iv_indicator_down", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            //历史用户列表显示,
            if (userNameList.size() >= 1) {
                id_login_iv_indicator_up.setVisibility(View.VISIBLE);
                id_login_iv_indicator.setVisibility(View.GONE);
                id_login_lv_historyinfo.setAdapter(myListAdapter);
                showPop();
            }
        }
        if (v.getId() == AppUtil.getIdByName("id_login_iv_indicator_up", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // The up indicator is visible only after showPop, so popupWindow exists whenever this
            // runs.
            popupWindow.dismiss();
            id_login_iv_indicator.setVisibility(View.VISIBLE);
            id_login_iv_indicator_up.setVisibility(View.GONE);
        }
        if (v.getId() == AppUtil.getIdByName("id_login_iv_psw_close", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            id_login_iv_psw_open.setVisibility(View.VISIBLE);
            id_login_iv_psw_close.setVisibility(View.GONE);
            // The close icon switches to masked input and the open icon to visible input; the
            // cursor is moved to the end because changing the input type resets the selection.
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable text = mEdtPass.getText();
            Selection.setSelection(text, text.length());
        }
        if (v.getId() == AppUtil.getIdByName("id_login_iv_psw_open", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            id_login_iv_psw_close.setVisibility(View.VISIBLE);
            id_login_iv_psw_open.setVisibility(View.GONE);

            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable text = mEdtPass.getText();
            Selection.setSelection(text, text.length());
        }
        if (v.getId() == AppUtil.getIdByName("id_login_register_go", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // The callback is handed to RegisterFragment before leaving, and this activity is
            // finished so that Back does not return to the login screen.
            RegisterFragment.setSdkResultCallBack(sdkResultCallBack);
            Intent intent = new Intent(getActivity(), ZongActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("leixing", "register_go");
            getActivity().startActivity(intent);
            getActivity().finish();
        }

        //点击进入帮助页面
        if (v.getId() == AppUtil.getIdByName("id_login_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // Help and forgot-password both send "leixing" = "help" and differ only by the
            // "intent" preference, so that value has to be written before startActivity.
            PreferenceUtil.put(getActivity(), "intent", "help");
            PreferenceUtil.put(getActivity(), "from", "login");
            Intent intent = new Intent(getActivity(), ZongActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("leixing", "help");
            getActivity().startActivity(intent);
            getActivity().finish();

        }
        if (v.getId() == AppUtil.getIdByName("id_login_forgetPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            PreferenceUtil.put(getActivity(), "intent", "forgetpassword");
            PreferenceUtil.put(getActivity(), "from", "login");
            Intent intent = new Intent(getActivity(), ZongActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("leixing", "help");
            getActivity().startActivity(intent);
            getActivity().finish();
        }

        //点击账号输入框时关闭历史列表
        if (v.getId() == AppUtil.getIdByName("id_login_etName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                id_login_iv_indicator.setVisibility(View.VISIBLE);
                id_login_iv_indicator_up.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The name is checked first, so only one toast is shown per attempt even when both fields are
     * bad.
     */
    public boolean canLogin() {
        boolean islogin = false;
        if (!isNameAviable()) {//说明没有输入账号
            ToastUtil.showLong(getActivity(), "请输入登录帐号");
        } else if (!isPassAviable()) {//说明输入了账号，但没有输入密码或者密码有问题
            ToastUtil.showLong(getActivity(), "请输入正确的登录密码");
        } else {
            islogin = true;
        }
        return islogin;
    }

    /**
     * Fails on empty or whitespace-only input, which also takes focus, and on text shorter than 6
     * characters, counted untrimmed. Example: "abc12" (5 characters) fails without moving focus.
     */
    public boolean isNameAviable() {
        if ((mEdtName.getText().toString().trim().equals("")) || (mEdtName.getText().toString().trim().isEmpty())) {
            mEdtName.requestFocus();
            return false;
        } else if (mEdtName.getText().toString().length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * Length is counted after trimming, so "  12345 " counts as 5 and fails; every failure moves
     * focus to the password field.
     */
    public boolean isPassAviable() {
        if (mEdtPass.getText().toString().trim().length() < 6) {
            mEdtPass.requestFocus();
            return false;
        } else if ((mEdtPass.getText().toString().trim().equals("")) || (mEdtPass.getText().toString().trim().isEmpty())) {
            mEdtPass.requestFocus();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Every pause finishes the host activity, so pressing Home or turning the screen off ends the
     * login screen. Dismissing the dialog here also stops the timer branch from firing. Only the
     * login button is re-enabled here, not help or register.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (!mBtnLogin.isEnabled()) {
            mBtnLogin.setEnabled(true);
        }
        // A pause while the screen is off records home-finish flag 1 through AppUtil.
        if (!powerManager.isScreenOn()) {
            AppUtil.setIsHomeFinish(getActivity(), 1);
        }
        if (isWeixinFinish) {
            AppUtil.setIsHomeFinish(getActivity(), 0);
        }
        getActivity().finish();
        LogUtil.log(TAG, "onPause: ");
    }
    PopupWindow popupWindow;
    //展示历史账号列表的popupWindow
    public void showPop() {
        // Each call builds a new popup the width of the divider line and two name-field heights
        // plus 30 pixels tall. Example: a 100 px field gives 230 px.
        popupWindow = new PopupWindow(popView, lineView.getWidth(), mEdtName.getHeight() * 2 + 30);
        popupWindow.update();
        popupWindow.showAsDropDown(lineView);
        // The keyboard is hidden so it does not cover the drop-down list.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtName.getWindowToken(), 0);
    }
    /**
     * Row binding here matches HistoryListAdapter, except that the delete listener is attached
     * only when a row is first inflated.
     */
    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userNameList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the name; callers read names from userNameList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SdkInit.getSdkInitActivtiy(), AppUtil.getIdByName("szxy_layout_name_list", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
                holder.textView = (TextView) convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                holder.imageView = (ImageView) convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                holder.imageView.setOnClickListener(new DeleteItemListener(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(userNameList.get(position));

            return convertView;
        }

        class DeleteItemListener implements View.OnClickListener {
            private int deletePosition;
            public DeleteItemListener(int position) {
                this.deletePosition = position;
            }
            @Override
            public void onClick(View v) {
                if (v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
                    if (userNameSet != null) {
                        userNameSet.remove(userNameList.get(deletePosition));
                    }
                    userNameList.remove(deletePosition);
                    myListAdapter.notifyDataSetChanged();
                    if (userNameList.size() == 0) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            id_login_iv_indicator.setVisibility(View.VISIBLE);
                            id_login_iv_indicator_up.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        class ViewHolder {
            TextView textView;
            ImageView imageView;
        }
    }
    /**
     * The adapter set on the popup list; its count and row text come straight from userNameList,
     * so any change to that list must be followed by notifyDataSetChanged.
     */
    class HistoryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userNameList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the name, just as in MyListAdapter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SdkInit.getSdkInitActivtiy(), AppUtil.getIdByName("szxy_layout_name_list", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
                holder.textView = (TextView) convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                holder.imageView = (ImageView) convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 复用的行也要绑定当前位置
            holder.imageView.setOnClickListener(new DeleteItemListener(position));
            holder.textView.setText(userNameList.get(position));

            return convertView;
        }

        /**
         * Takes the row's position when getView binds it; a delete then removes that name from the
         * set and from the list.
         */
        class DeleteItemListener implements View.OnClickListener {
            private int deletePosition;
            public DeleteItemListener(int position) {
                this.deletePosition = position;
            }
            @Override
            public void onClick(View v) {
                if (v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
                    //更新历史记录数据
                    if (userNameSet != null) {
                        // The name is read from the list before it is removed from the list, since
                        // removing it first would shift later entries and take the wrong name out
                        // of the set.
                        userNameSet.remove(userNameList.get(deletePosition));
                    }
                    userNameList.remove(deletePosition);
                    myListAdapter.notifyDataSetChanged();
                    // Deleting the last name closes the popup and restores the down indicator,
                    // because the down branch of onClick will not reopen an empty list.
                    if (userNameList.size() == 0) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            id_login_iv_indicator.setVisibility(View.VISIBLE);
                            id_login_iv_indicator_up.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        class ViewHolder {
            TextView textView;
            ImageView imageView;
        }
    }

    /**
     * Pre-fills the last stored name and password, forces masked input and shows the open icon, so
     * the toggle icons match the input type.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(AppUtil.getUsername(getActivity()))) {
            mEdtName.setText(AppUtil.getUsername(getActivity()));
            mEdtName.setSelection(AppUtil.getUsername(getActivity()).length());
            mEdtPass.setText(AppUtil.getPassword(getActivity()));
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable text = mEdtPass.getText();
            Selection.setSelection(text, text.length());
            id_login_iv_psw_open.setVisibility(View.VISIBLE);
            id_login_iv_psw_close.setVisibility(View.GONE);
        }

        // Clears the help-activity flag each time the login screen returns to the foreground.
        AppUtil.setIsHelpActivity(getActivity(), 0);
    }
    private InputMethodManager inputMethodManager;
    ProgressDialog waitDialog;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes back the set that was edited by logins and deletions, then dismisses any open
        // popup, which belongs to the activity's window.
        AppUtil.setHistoryUserName(getActivity(), userNameSet);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        instance = null;
    }
    /**
     * Keeps the text seen in beforeTextChanged and onTextChanged, then in afterTextChanged applies
     * the length and character rules to whichever field it was created for.
     */
    public class MyLoginTextWatch implements TextWatcher {
        private View view;
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private CharSequence onChangeTemp;
        public MyLoginTextWatch(View view) {
            this.view = view;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onChangeTemp = s;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {

            if (view.getId() == AppUtil.getIdByName("id_login_etName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {    //用户登录
                //限制输入的字符数量
                editStart = mEdtName.getSelectionStart();
                editEnd = mEdtName.getSelectionEnd();
                // The length is checked on the text captured in beforeTextChanged; when it exceeds
                // 20, the character just before the cursor is deleted.
                if (temp.length() > 20) {
                    Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    // Editing s inside afterTextChanged fires the watcher again, so the rules run
                    // once more on the shortened text.
                    s.delete(editStart - 1, editEnd);
                    mEdtName.setSelection(editStart);
                }
                LogUtil.log(TAG, "afterTextChanged: " + onChangeTemp);
                if (!TextUtils.isEmpty(onChangeTemp)) {
                    // Only ASCII letters and digits pass; otherwise the character before the
                    // cursor, normally the one just typed, is removed. Example: typing "_" after
                    // "ab" leaves "ab".
                    if (!RegexUtil.matches2(onChangeTemp.toString(), "^[A-Za-z0-9]+")) {
                        ToastUtil.showShort(getActivity(), "只能包含字母或数字");
                        s.delete(editStart - 1, editEnd);
                        mEdtName.setSelection(editStart);
                    }
                }
                // Called for its side effect of moving focus; the result is ignored.
                isNameAviable();

            }
            if (view.getId() == AppUtil.getIdByName("id_login_etPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
                //限制字数规范
                editStart = mEdtPass.getSelectionStart();
                editEnd = mEdtPass.getSelectionEnd();
                // Same 20-character limit as the name field, using the selection of the password
                // field.
                if (temp.length() > 20) {
                    Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    mEdtPass.setSelection(editStart);
                }
                if (!TextUtils.isEmpty(onChangeTemp)) {
                    // The same letters-and-digits rule applies to passwords.
                    if (!RegexUtil.matches2(onChangeTemp.toString(), "^[A-Za-z0-9]+")) {
                        ToastUtil.showShort(getActivity(), "只能包含字母或数字");
                        s.delete(editStart - 1, editEnd);
                        mEdtPass.setSelection(editStart);
                    }
                }
                // As with the name field, the result is ignored, and a short password only moves
                // focus.
                isPassAviable();
            }
        }
    }
}
