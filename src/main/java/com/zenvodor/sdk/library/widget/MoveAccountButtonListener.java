/*
 * Handles a click on the account entry of the floating menu: it saves "fubiao_account" as the
 * "move_id" preference, then opens ZongActivity with that same value in its "leixing" extra.
 */
package com.zenvodor.sdk.library.widget;

import android.content.Intent;
import android.view.View;

import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.utils.PreferenceUtil;

class MoveAccountButtonListener implements View.OnClickListener {
    final MoveView moveView;

    MoveAccountButtonListener(MoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public void onClick(View view) {
        PreferenceUtil.putString(moveView.context, "move_id", "fubiao_account");
        Intent intent = new Intent(moveView.context, ZongActivity.class);
        // Android requires the new-task flag when startActivity is called from a context that is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("leixing", "fubiao_account");
        moveView.context.startActivity(intent);
    }
}
