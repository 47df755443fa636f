/*
 * Dialog button handler that opens the system settings screen for result with request code 0.
 * AligamesSDK.onActivityResult matches that code and reruns its network check.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
    final AligamesSDK sdk;

    NetworkSettingsClickListener(AligamesSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        ((Activity) sdk.ctx).startActivityForResult(intent, 0);
    }
}
