/*
 * Runs a sign-in screen that uses a phone number: the user types a number, requests a verification
 * code, then sends the number and code to sign in. All taps go through one click handler. It
 * checks the fields, then calls either the code request or the login request. Each request posts
 * its parameters through HttpHelper and handles the reply in a Handler created on the main thread.
 * Both requests share one wait dialog. The code request also starts a one-second Timer countdown
 * that disables its button until the countdown ends. Results go to a static callback shared by
 * every instance, and a successful login stores the user id, token and phone before closing the
 * host activity.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every layout and view id here is looked up by name string through AppUtil.getIdByName rather
 * than through compiled R constants. Each name must therefore match a resource in the package of
 * SdkInit's activity.
 */
public class LoginPhoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept when the view is created again, so the widget fields set in initView
     * stay tied to this same view.
     */
    private View rootView;

    EditText szxy_phone_EditText;
    private RelativeLayout szxy_phone_RelativeLayout;

    private LinearLayout szxy_phone_yanzhengma_LinearLayout;
    private EditText szxy_phone_yanzhengma_EditText;

    RelativeLayout szxy_phone_huoqu_yanzhengma_RelativeLayout;
    TextView szxy_phone_huoqu_yanzhengma_TextView;

    private RelativeLayout szxy_phone_login_RelativeLayout;

    /**
     * Shared by both requests. It is shown when a request starts and dismissed by the reply
     * handler, by the five-second fallback thread or by onPause, whichever comes first.
     */
    ProgressDialog waitDialog;
    /**
     * Seconds left in the resend countdown. It is set from the server's waittime and lowered by
     * one on each timer tick, always on the UI thread.
     */
    int recLen = 0;
    /**
     * Holds the countdown timer so that it can cancel itself when the count runs out and can also
     * be cancelled in onDestroy.
     */
    Timer timer;

    /**
     * The first call inflates the layout and wires up the widgets. Later calls return the same
     * view after removing it from any earlier parent, because a view already in a hierarchy cannot
     * be added to another. So initView runs only once, and text already typed is kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(AppUtil.getIdByName("szxy_fragment_login_phone",
                    "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                            .getSdkInitActivtiy()), container, false);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    private void initView() {
        // Created here so that it exists before any click can reach show() in the request methods.
        waitDialog = new ProgressDialog(getActivity(), 0, false);

        szxy_phone_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("szxy_phone_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));
        szxy_phone_RelativeLayout.setOnClickListener(this);
        szxy_phone_EditText = (EditText) rootView.findViewById(AppUtil.getIdByName("szxy_phone_EditText",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));
        szxy_phone_yanzhengma_LinearLayout = (LinearLayout) rootView.findViewById(AppUtil.getIdByName("szxy_phone_yanzhengma_LinearLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));
        szxy_phone_yanzhengma_LinearLayout.setOnClickListener(this);
        szxy_phone_yanzhengma_EditText = (EditText) rootView.findViewById(AppUtil.getIdByName("szxy_phone_yanzhengma_EditText",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));
        szxy_phone_huoqu_yanzhengma_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("szxy_phone_huoqu_yanzhengma_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));
        szxy_phone_huoqu_yanzhengma_RelativeLayout.setOnClickListener(this);
        szxy_phone_huoqu_yanzhengma_TextView = (TextView) rootView.findViewById(AppUtil.getIdByName("szxy_phone_huoqu_yanzhengma_TextView",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));

        szxy_phone_login_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("szxy_phone_login_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy()));
        szxy_phone_login_RelativeLayout.setOnClickListener(this);

        // Opens the keyboard on the phone field and fills it with AppUtil.getPhone, the value that
        // setPhone stores after a successful login. If reading it throws, the error is only logged
        // and the field stays empty.
        AppUtil.showKeyboard(szxy_phone_EditText);
        try {
            szxy_phone_EditText.setText(AppUtil.getPhone(SdkInit.getSdkInitActivtiy()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch compares the clicked id with an id looked up again by name. The two container
     * taps only move keyboard focus. The code and login taps check the input first and, on the
     * first failed check, show a Toast and return.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtil.getIdByName("szxy_phone_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
                        .getSdkInitActivtiy())) {
            AppUtil.showKeyboard(szxy_phone_EditText);
        } else if (v.getId() == AppUtil.getIdByName(
                "szxy_phone_yanzhengma_LinearLayout", "id", SdkInit
                        .getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            AppUtil.showKeyboard(szxy_phone_yanzhengma_EditText);
        } else if (v.getId() == AppUtil.getIdByName(
                "szxy_phone_huoqu_yanzhengma_RelativeLayout", "id", SdkInit
                        .getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            if (szxy_phone_EditText.getText().toString().equals("")) {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "请输入手机号码",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Only a minimum length is checked here. A longer entry passes this check and is then
            // rejected by isMobile, whose pattern needs exactly 11 digits.
            if (szxy_phone_EditText.getText().length() < 11) {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "请输入正确位数手机号码",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // For example, 13812345678 passes and a code is requested, while 12812345678 fails
            // because the second digit must be 3 to 9.
            if (isMobile(szxy_phone_EditText.getText().toString())) {
                huoqu_yanzhengma();
            } else {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "手机号不合法",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == AppUtil.getIdByName(
                "szxy_phone_login_RelativeLayout", "id", SdkInit
                        .getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // The login branch repeats the empty and length checks but does not call isMobile, so
            // any entry of 11 or more characters is sent as it stands.
            if (szxy_phone_EditText.getText().toString().equals("")) {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "请输入手机号码",
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (szxy_phone_EditText.getText().length() < 11) {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "请输入正确位数手机号码",
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (szxy_phone_yanzhengma_EditText.getText().toString().equals("")) {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "请输入验证码",
                        Toast.LENGTH_LONG).show();
                return;
            }

            // The code needs at least six characters; no upper limit or digit check is applied
            // before it is sent.
            if (szxy_phone_yanzhengma_EditText.getText().length() < 6) {
                Toast.makeText(SdkInit.getSdkInitActivtiy(), "请输入正确位数验证码",
                        Toast.LENGTH_LONG).show();
                return;
            }

            denglu();
        }
    }


    /**
     * Sends the phone number and code to the code-login endpoint, together with app, device,
     * channel and SDK version fields. The outcome arrives in the Handler below.
     */
    private void denglu() {
        waitDialog.show();
        // Waits five seconds, then dismisses the wait dialog if it is still showing, so the dialog
        // is not left open when the reply is slow. It does not stop the request, whose reply is
        // still handled later.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }.start();


        // Field values are read at the moment of the click, after the checks in onClick have
        // passed.
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil.getAppid(getActivity()) + "");
        params.put("deviceid", DeviceInfo.getDeviceId(getActivity()));
        params.put("channelid", AppUtil.getChannelId(getActivity()));
        params.put("sversion", DeviceInfo.getSdkVersion() + "");
        params.put("mobile", szxy_phone_EditText.getText().toString());
        params.put("code", szxy_phone_yanzhengma_EditText.getText().toString());

        // The handler treats what -1 as a network error and what 1 as a reply whose text is in
        // msg.obj. Any other value only dismisses the dialog.
        HttpHelper.request(ServerConfig.serverUrl + "/api/login/code", params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

                // The network error is reported with a fixed message, and only when a callback has
                // been set.
                if ((msg.what == -1) && (sdkResultCallBack != null)) {
                    sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // A state of 1 means success, and 0 means the server refused with a msg
                        // that is passed on. Any other state gives no callback at all. A missing
                        // key or malformed JSON falls into the catch below and is reported as a
                        // generic failure.
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            AppUtil.setUserid(getActivity(), data.getString("userid"));
                            AppUtil.setToken(getActivity(), data.getString("token"));
                            AppUtil.setPhone(getActivity(), szxy_phone_EditText.getText().toString());
                            // finish() only schedules the activity to close, so getActivity()
                            // still returns it for the calls after this line.
                            getActivity().finish();

                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", data.getString("userid"));
                                bundle.putString("appid", AppUtil.getAppid(getActivity()));
                                bundle.putString("token", data.getString("token"));
                                bundle.putString("userName", szxy_phone_EditText.getText().toString());
                                sdkResultCallBack.onSuccess(bundle);
                            }
                            PreferenceUtil.put(getActivity(), "qiehuan_zhanghoa", "0");
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                sdkResultCallBack.onFailture(0, jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            sdkResultCallBack.onFailture(0, "获取失败，请重试。");
                        }
                    }
                }
            }
        });

    }


    /**
     * Asks the server to send a code to the entered number. On success it disables the request
     * button and counts down the waittime seconds the server sends, then enables the button again.
     */
    private void huoqu_yanzhengma() {
        waitDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }.start();

        RequestParams params = new RequestParams();
        params.put("appid", AppUtil.getAppid(getActivity()) + "");
        params.put("deviceid", DeviceInfo.getDeviceId(getActivity()));
        params.put("channelid", AppUtil.getChannelId(getActivity()));
        params.put("sversion", DeviceInfo.getSdkVersion() + "");
        params.put("mobile", szxy_phone_EditText.getText().toString());

        HttpHelper.request(ServerConfig.serverUrl + "/api/login/reqcode", params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

                if ((msg.what == -1) && (sdkResultCallBack != null)) {
                    sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");

                            Toast.makeText(getActivity(), "验证码已发送到手机", Toast.LENGTH_LONG).show();
                            // waittime arrives as a string and is parsed here. A value that is not
                            // a number throws and is reported through the catch as a failure.
                            recLen = Integer.parseInt(data.getString("waittime"));
                            // The first tick comes after one second, then one follows every
                            // second. Each tick moves to the UI thread, because a TimerTask runs
                            // on the timer's own thread and views may only be changed on the main
                            // thread.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    getActivity().runOnUiThread(new Runnable() {// UI thread
                                        @Override
                                        public void run() {
                                            // With waittime 60, the label shows 60s at once, 59s
                                            // after one second and 0s after sixty. On the next
                                            // tick recLen reaches -1, so the label is reset, the
                                            // button is enabled again and the timer is cancelled.
                                            recLen--;
                                            szxy_phone_huoqu_yanzhengma_TextView.setText(recLen + "s");
                                            if (recLen < 0) {
                                                timer.cancel();
                                                szxy_phone_huoqu_yanzhengma_TextView.setText("获取验证码");
                                                szxy_phone_huoqu_yanzhengma_RelativeLayout.setEnabled(true);
                                                szxy_phone_huoqu_yanzhengma_TextView.setTextColor(0xFF319FCD);
                                            }
                                        }
                                    });
                                }
                            }, 1000, 1000);
                            // The button is disabled straight after scheduling, well before the
                            // first tick, so a second countdown cannot start while this one runs.
                            szxy_phone_huoqu_yanzhengma_RelativeLayout.setEnabled(false);
                            szxy_phone_huoqu_yanzhengma_TextView.setTextColor(0xFFA9A8A7);

                            szxy_phone_huoqu_yanzhengma_TextView.setText(recLen + "s");
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                sdkResultCallBack.onFailture(0, jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            sdkResultCallBack.onFailture(0, "获取失败，请重试。");
                        }
                    }
                }
            }
        });

    }


    /**
     * Static, so the single callback set through setSdkResultCallBack serves every instance. Each
     * use is null-checked, and when no callback is set the result is dropped.
     */
    static SdkResultCallBack sdkResultCallBack;

    public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
        LoginPhoneFragment.sdkResultCallBack = sdkResultCallBack;
    }

    /**
     * Dismisses the wait dialog when the screen leaves the foreground, so it is not left showing
     * over a paused activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Cancelling the timer stops further ticks. Otherwise they would keep posting label updates
     * through getActivity() after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false for null or empty input. Otherwise the whole string must match, because
     * String.matches tests the pattern against the entire input.
     */
    public static boolean isMobile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // The pattern is a 1, then one digit from 3 to 9, then nine more digits, for 11 digits
            // in all.
            return str.matches("[1][3456789]\\d{9}");//验证手机号
        }
    }
}
