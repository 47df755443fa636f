package com.zenvodor.sdk.library.app;

import android.os.Bundle;

/**
 * Success delivers a Bundle; failure delivers a code and a message.
 */
public interface SdkResultCallBack {


    /**
     * 成功回调
     *
     * @param bundle
     */
    void onSuccess(Bundle bundle);

    /**
     * 失败回调
     *
     * @param code
     * @param msg
     */
    void onFailture(int code, String msg);
}
