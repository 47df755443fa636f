package com.zenvodor.sdk.library.callback;

/**
 * 操作结果回调接口
 *
 */
public interface ResultCallback {

    /**
     * The single result arrives as a string, named account here.
     */
    void onResult(String account);
}
