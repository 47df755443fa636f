/*
 * Settles the floating icon after a drag, choosing by message.what: 0 records the left side
 * (setIsLeft 1, isShowViewInitPosition 1) and 1 the right side (setIsLeft 2,
 * isShowViewInitPosition 0). When move_zhuangtai_dian is 0 the icon slides half its width and
 * fades to half opacity over two seconds; for any other value it instead shows move_zuo or
 * move_you and keeps the icon still and opaque.
 */
package com.zenvodor.sdk.library.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;

import java.util.Timer;

class MoveViewHandler extends Handler {
    Timer timer;
    final MoveView moveView;

    MoveViewHandler(MoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public void handleMessage(Message message) {
        LogUtil.log("ContentValues", "handleMessage: =====" + message);
        // Cancels any animation still running, so the new set starts from the icon's laid-out
        // position rather than from an earlier offset.
        moveView.move.clearAnimation();
        // A what other than 0 or 1 matches no branch below, so the only effect is the cleared
        // animation.
        if (moveView.move_zhuangtai_dian == 0) {
            if (moveView.move != null && message.what == 0) {
                AnimationSet set = new AnimationSet(true);
                // Fill-after keeps the icon at its end offset and half opacity once the two
                // seconds end; without it the icon would snap back.
                set.setFillAfter(true);
                set.setDuration(2000L);
                // The X delta runs from getLeft() to getLeft() plus half the width. getLeft() is the
                // icon's left inside this view: 0 here, since the drag that sent this message hid
                // both menus and that layout runs first, so width 120 gives 0 to 60.
                TranslateAnimation translateAnimation = new TranslateAnimation(moveView.move.getLeft(),(moveView.move.getLeft() + moveView.move.getWidth() / 2), 0.0F, 0.0F);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.5F);
                set.addAnimation(translateAnimation);
                set.addAnimation(alphaAnimation);
                moveView.move.startAnimation(set);
                // The side is stored through AppUtil.setIsLeft and also in a static field, so
                // every MoveView instance reads the latest value.
                AppUtil.setIsLeft(moveView.context, 1);
                MoveView.isShowViewInitPosition = 1;
            } else if (moveView.move != null&& message.what == 1) {
                AnimationSet set = new AnimationSet(true);
                set.setFillAfter(true);
                set.setDuration(2000L);
                // With width 120 at left 0, the icon runs from 0 to -60, the mirror of the what 0
                // slide.
                TranslateAnimation translateAnimation = new TranslateAnimation(moveView.move.getLeft(),(moveView.move.getLeft() - moveView.move.getWidth() / 2), 0.0F, 0.0F);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.5F);
                set.addAnimation(translateAnimation);
                set.addAnimation(alphaAnimation);
                moveView.move.startAnimation(set);
                AppUtil.setIsLeft(moveView.context, 2);
                MoveView.isShowViewInitPosition = 0;
            }
        } else if (moveView.move != null && message.what == 0) {
            // The left-side menu move_zuo is shown and move_you is hidden, so only one menu is
            // visible at a time.
            moveView.move_zuo.setVisibility(View.VISIBLE);
            moveView.move_you.setVisibility(View.GONE);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.setDuration(2000L);
            // Equal start and end values with alpha 1 to 1 mean the icon neither moves nor fades;
            // it stays fully opaque in place.
            TranslateAnimation translateAnimation = new TranslateAnimation(moveView.move.getLeft(), moveView.move.getLeft(), 0.0F, 0.0F);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 1.0F);
            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnimation);
            moveView.move.startAnimation(set);
            AppUtil.setIsLeft(moveView.context, 1);
            MoveView.isShowViewInitPosition = 1;

        } else if (moveView.move != null && message.what == 1) {
            moveView.move_zuo.setVisibility(View.GONE);
            moveView.move_you.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.setDuration(2000L);
            TranslateAnimation translateAnimation = new TranslateAnimation( moveView.move.getLeft(),moveView.move.getLeft() , 0.0F, 0.0F);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 1.0F);
            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnimation);
            moveView.move.startAnimation(set);
            AppUtil.setIsLeft(moveView.context, 2);
            MoveView.isShowViewInitPosition = 0;
        }
        super.handleMessage(message);
    }
}
