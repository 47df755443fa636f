/*
 * Dialog button handler that ends the whole process with System.exit(0); it never uses the adapter
 * it holds.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final AligamesSDK sdk;

    ExitClickListener(AligamesSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
