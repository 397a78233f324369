/*
 * Reads the configured main color from SpManager and falls back to the maincolor resource, and
 * also reports whether that configured value is exactly "#000".
 */
package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

public class MainColorUtils {


    public static int getMainColor(Context context){
        String configColor = SpManager.getInstance().get("APP_MAIN_COLOR_KEY");
        // The stored color is used only when it is non-empty, differs case-insensitively from
        // "#205BEA", and has at least 6 characters. For example, "#000" fails the length test and
        // falls back to R.color.maincolor.
        if (!TextUtils.isEmpty(configColor) && !"#205BEA".equalsIgnoreCase(configColor)) {
            if (configColor != null && configColor.length() >= 6) {
                return Color.parseColor(configColor);
            }
        }
        return context.getResources().getColor(R.color.maincolor);
    }

    public static boolean isBlack(){
        String configColor = SpManager.getInstance().get("APP_MAIN_COLOR_KEY");
        // Exact, case-sensitive match only; "#000000" returns false.
        if("#000".equals(configColor)){
            return true;
        }
        return false;
    }
}
