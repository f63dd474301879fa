// Stand-in for EasingInterpolator's Ease (com.daasuu:EasingInterpolator, not served; needed by the served ShineButton).
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
