package com.zenvodor.sdk.library.callback;

/**
 * 操作结果回调接口
 *
 */
public interface ResultCallback {

    /**
     * The single result arrives as a string code, such as "1" or "3".
     */
    void onResult(String result);
}
