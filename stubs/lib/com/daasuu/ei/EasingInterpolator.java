// Stand-in for EasingInterpolator (com.daasuu:EasingInterpolator, not served; needed by the served ShineButton).
package com.daasuu.ei;

import android.animation.TimeInterpolator;

public class EasingInterpolator implements TimeInterpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    /** QUART_OUT: 1 - (1 - t)^4, fast at first and slowing to the end. */
    @Override
    public float getInterpolation(float t) {
        // The ease argument is stored but never read, so every instance gives QUART_OUT in this
        // stub, unlike the library, which picks the curve from it.
        float u = 1 - t;
        return 1 - u * u * u * u;
    }
}
