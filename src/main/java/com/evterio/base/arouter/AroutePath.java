/*
 * Holds constant route path strings, each a module name followed by a page name, for use by
 * navigation calls elsewhere.
 */
package com.evterio.base.arouter;

/*
 * 跳转中心配置类，所有跳转路径说明:
 * 各 module 名 + 各 module 页面名
 *
 * */

public class AroutePath {

    /**
     * The two master entries point to different pages in the same module.
     */
    public static final String MASTER_HOME_CIRCLE_FRAGMENT = "/seedingmaster/SeedingMasterHomeFragment";
    public static final String MASTER_CIRCLE = "/seedingmaster/NewMasterHomeFragment";
    //广播 跳转 /tvandradio/WatchTvFragment
    public static final String TV_FRAGMENT = "/tvandradio/WatchTvFragment";
    /**
     * Holds the same path as TV_FRAGMENT, so both constants open the same page.
     */
    public static final String RADIO_FRAGMENT = "/tvandradio/WatchTvFragment";
    public static final String FOCUS_FRAGMENT = "/medianum/FocusFragment";
    public static final String USER_SECRET_ACTIVITY = "/usercenter/UserAgreementActivity";
    //News模块的TV或者Radio的界面
    public static final String TV_OR_RADIO_FRAGMENT="/news/WatchTvFragment";
}
