package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.view.View;

class SdkInit$32 implements View.OnClickListener {
    final SdkInit this$0;

    SdkInit$32(SdkInit init) {
        this.this$0 = init;
    }

    @Override
    public void onClick(View view) {
        // This only raises the flag; SdkInit$34$1 reads and clears it when the popup closes.
        this$0.isUserClickChangeAccountWhenOnlyTouristPopShow = true;
    }
}
