package com.youth.banner;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for Banner 1.4's Transformer (com.youth.banner, not served by any registry): how
 * Banner moves from one image to the next.
 */
public enum Transformer {
    /** The next image slides in from the right while the current one leaves to the left. */
    Default;

    Animation enter() {
        return slide(1f, 0f);
    }

    Animation exit() {
        return slide(0f, -1f);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        animation.setDuration(300);
        return animation;
    }
}
