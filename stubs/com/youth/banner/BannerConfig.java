// Stand-in for the com.youth.banner 1.4 API (not served by any registry here): indicator gravity constant.
package com.youth.banner;

public class BannerConfig {
    /** Indicator centred at the bottom (5 = left, 7 = right, as Banner.setIndicatorGravity reads them). */
    public static final int CENTER = 6;
}
