/*
 * Click handler for the optional-update dialog's accept button: it closes that dialog, then asks
 * UpdateManager to show the progress dialog, which starts the download.
 */
package com.zenvodor.sdk.library.utils;

import android.app.Dialog;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final UpdateManager manager;
    private final Dialog dialog;

    UpdateClickListener(UpdateManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        manager.showProgressDialog();
    }
}
