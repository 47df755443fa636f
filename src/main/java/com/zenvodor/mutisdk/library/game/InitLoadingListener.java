/*
 * Closes the init splash through the SdkHandler's initLoading field when the dialog reports that
 * it has finished.
 */
package com.zenvodor.mutisdk.library.game;

import com.zenvodor.mutisdk.library.view.SplashDialog;

class InitLoadingListener implements SplashDialog.SplashCallback {

    final SdkHandler owner;

    InitLoadingListener(SdkHandler sdkHandler) {
        owner = sdkHandler;
    }

    @Override
    public void onFinish() {
        owner.initLoading.dismiss();
    }
}
