package com.galvovo.step.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Endless attention animations for claimable buttons and labels.
 */
public class AnimatorSetUtils {

    /**
     * Breathing: scales the view 1 → 0.9 → 1 on both axes, without end.
     */
    public static void show(View view, int duration) {
        AnimatorSet animSet = new AnimatorSet();//组合动画
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f);
        anim1.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        animSet.setDuration(duration);
        animSet.play(anim1).with(anim2);
        animSet.start();
    }

    /**
     * Bouncing: moves the view up a few pixels and back, without end.
     */
    public static void showY(View view, int duration) {
        float dy = 6 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f, -dy, 0f);
        anim.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        anim.setDuration(duration);
        anim.start();
    }
}
