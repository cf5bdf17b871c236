// Stand-in for Banner 1.4's com.youth.banner.BannerConfig (library not served): the constants the app uses.
package com.youth.banner;

public class BannerConfig {
    /** indicator style: a row of dots, the current one highlighted */
    public static final int CIRCLE_INDICATOR = 1;
    /** indicator gravity: bottom right */
    public static final int RIGHT = 7;
}
