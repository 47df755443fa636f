/*
 * Callback contract for every SDK result. It redeclares the base interface's two methods and adds
 * the result codes. Code in this package reports its own failures with CODE_NETWORK_ERR or -1.
 */
package com.zenvodor.mutisdk.library.game;

import android.os.Bundle;

public interface SdkResultCallBack extends com.zenvodor.sdk.library.app.SdkResultCallBack {

    // 返回响应代码
    public final static int CODE_OK = 0;
    /**
     * Apart from CODE_OK, which is 0, every code is in the 2xx range.
     */
    public final static int CODE_NO_LOGIN = 201;
    public final static int CODE_TIMEOUT = 202;
    public final static int CODE_NETWORK_ERR = 203;
    public final static int CODE_PARAM_ERR = 204;
    public final static int CODE_CANCEL = 205;
    public final static int CODE_SERVER_ERR = 206;

    /**
     * @param bundle 请求成功返回的数据
     * @return void
     * @Title: onSuccess();
     * @Description: 请求的响应成功方法
     */
    @Override
    void onSuccess(Bundle bundle);

    /**
     * @param code   返回的错误码
     * @param result 错误信息
     * @return void
     * @Title: onFailture();
     * @Description: 请求异常的方法
     */
    @Override
    void onFailture(int code, String result);
}
