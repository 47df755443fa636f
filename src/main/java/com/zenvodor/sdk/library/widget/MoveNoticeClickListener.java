/*
 * Opens the notice entry from the floating menu: it writes "fubiao_notice" to the "move_id"
 * preference and starts ZongActivity with that value in its "leixing" extra.
 */
package com.zenvodor.sdk.library.widget;

import android.content.Intent;
import android.view.View;

import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.utils.PreferenceUtil;

class MoveNoticeClickListener implements View.OnClickListener {
    final MoveView moveView;

    MoveNoticeClickListener(MoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public void onClick(View view) {
        PreferenceUtil.putString(moveView.context, "move_id", "fubiao_notice");
        Intent intent = new Intent(moveView.context, ZongActivity.class);
        // The new-task flag is needed whenever the view's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("leixing", "fubiao_notice");
        moveView.context.startActivity(intent);
    }
}
