/*
 * Click listener for the change-account popup's switch button. It keeps the context, selectType
 * and callback of the login that showed the popup, so the new gameLogin repeats them.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * "Switch account" button: it drops the stored token and starts a fresh gameLogin with the same
 * selectType.
 */
class ChangeAccountPopSwitchClick implements View.OnClickListener {
   final SdkInit sdkInit;
   private final Context context;
   private final int selectType;
   private final SdkResultCallBack sdkResultCallBack;

   ChangeAccountPopSwitchClick(SdkInit sdkInit, Context context, int selectType, SdkResultCallBack callBack) {
      this.sdkInit = sdkInit;
      this.context = context;
      this.selectType = selectType;
      this.sdkResultCallBack = callBack;
   }

   public void onClick(View view) {
      // The token is cleared first, so gameLogin does not reuse the previous session.
      AppUtil.setToken(this.context, "");
      // With the popup closed here, ChangeAccountPopTimer later finds it hidden and posts nothing.
      this.sdkInit.changeAccountPop.dismiss();
      // This flag is set before gameLogin runs, so that call already sees it.
      this.sdkInit.isNotShowChangeAccountPopWhenAutoLogin = true;
      this.sdkInit.gameLogin(this.context, this.selectType, this.sdkResultCallBack);
   }
}
