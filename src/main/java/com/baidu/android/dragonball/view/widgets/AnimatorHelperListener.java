/*
 * Mirrors a dialog animation's lifecycle onto a BaseDialogController.AnimatorHelper. A start sets
 * the helper's state to Playing, and an end or a cancel sets it back to Ready. When an animation
 * ends, the listener reports to the controller's animation listener and records in the
 * controller's hidden flag whether this was a hide animation. The show flag, fixed at
 * construction, picks which of these visibility and reporting branches run.
 */
package com.baidu.android.dragonball.view.widgets;

import android.animation.Animator;
import android.view.View;

class AnimatorHelperListener implements Animator.AnimatorListener {
    final boolean show;
    final BaseDialogController.AnimatorHelper helper;
    final View view;

    AnimatorHelperListener(BaseDialogController.AnimatorHelper animatorHelper, boolean isShow,
                           View decorView) {
        helper = animatorHelper;
        show = isShow;
        view = decorView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        helper.state = BaseDialogController.AnimState.Playing;
        // With show true the view is made visible when the animation starts. With show false it is
        // set GONE when the animation ends.
        if (show)
            view.setVisibility(View.VISIBLE);
        helper.controller.getAnimationListener().onAnimationStarted(show);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.state = BaseDialogController.AnimState.Ready;
        if (!show)
            view.setVisibility(View.GONE);

        helper.controller.getAnimationListener().onAnimationFinished(show);
        // This is written after onAnimationFinished returns, so the hidden flag still holds its
        // old value during that callback.
        helper.controller.hidden = !show;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel only resets the state. Visibility, the finished callback and the hidden flag
        // are left as they were.
        helper.state = BaseDialogController.AnimState.Ready;
    }
}
