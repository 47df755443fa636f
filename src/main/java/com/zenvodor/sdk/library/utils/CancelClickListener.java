/*
 * Click handler for the optional-update dialog's decline button: it only dismisses that dialog and
 * never uses the UpdateManager it holds.
 */
package com.zenvodor.sdk.library.utils;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateManager manager;
    private final Dialog dialog;

    CancelClickListener(UpdateManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
