package com.baidu.android.dragonball.view.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 页面内的浮层对话框：在rootView上盖一层半透明背景，底部放createCustomView()给出的视图，
 * 显示和隐藏时做淡入淡出动画；点击背景隐藏。
 */
public abstract class BaseDialogController implements View.OnClickListener {

    public interface ICustomView {
        View getView();

        void onShow(boolean hasAnimation);

        void onHide(boolean hasAnimation);
    }

    public interface AnimationListener {
        void onAnimationStarted(boolean show);

        void onAnimationFinished(boolean show);
    }

    enum AnimState {
        Ready, Playing
    }

    static class AnimatorHelper {
        AnimState state = AnimState.Ready;
        BaseDialogController controller;
    }

    private static final int ANIMATION_DURATION = 200;

    protected Context context;
    private final FrameLayout decorView;
    private final ICustomView customView;
    private final AnimatorHelper helper = new AnimatorHelper();
    boolean hidden = true;

    private final AnimationListener animationListener = new AnimationListener() {
        @Override
        public void onAnimationStarted(boolean show) {
            if (!show) {
                customView.onHide(true);
            }
        }

        @Override
        public void onAnimationFinished(boolean show) {
            if (show) {
                customView.onShow(false);
            }
        }
    };

    public BaseDialogController(Context context, RelativeLayout rootView) {
        this.context = context;
        helper.controller = this;
        customView = createCustomView();
        decorView = new FrameLayout(context);
        decorView.setBackgroundColor(0x80000000);
        decorView.setVisibility(View.GONE);
        decorView.setOnClickListener(this);
        View view = customView.getView();
        view.setClickable(true);
        decorView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView.addView(decorView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract ICustomView createCustomView();

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void showDialog() {
        if (hidden && helper.state == AnimState.Ready) {
            decorView.bringToFront();
            play(true);
        }
    }

    /**
     * @return true 开始隐藏；已隐藏或动画进行中时为 false
     */
    public boolean hideDialog() {
        if (!hidden && helper.state == AnimState.Ready) {
            play(false);
            return true;
        }
        return false;
    }

    private void play(boolean show) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(decorView, "alpha", show ? 0f : 1f,
                show ? 1f : 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorHelperListener(helper, show, decorView));
        animator.start();
    }

    @Override
    public void onClick(View v) {
        if (v == decorView) {
            hideDialog();
        }
    }
}
