/*
 * On click it calls FloatWindowManager.updateSize(false), gives the floating icon a fresh
 * MoveTouchListener so it can be dragged again, and sets its image back to the move icon.
 */
package com.zenvodor.sdk.library.widget;

import android.view.View;

import com.zenvodor.sdk.library.dengluzhuce.fragment.SdkInit;
import com.zenvodor.sdk.library.utils.AppUtil;

class MoveResetClickListener implements View.OnClickListener {
    final MoveView moveView;

    MoveResetClickListener(MoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public void onClick(View view) {
        FloatWindowManager.updateSize(false);
        moveView.move.setOnTouchListener(moveView.new MoveTouchListener());
        // The icon id is looked up by name in SdkInit's activity package, so that activity must
        // already be set when this runs.
        moveView.move.setImageResource(AppUtil.getIdByName("szxy_icon_move", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
    }
}
