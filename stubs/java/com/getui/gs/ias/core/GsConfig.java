// Plain stand-in for the Getui GS analytics SDK (com.getui.gs.ias.core.GsConfig), which Maven Central does
// not serve: accepts the settings and does nothing with them.
package com.getui.gs.ias.core;

public class GsConfig {

    public static void setDebugEnable(boolean enable) {
    }
}
