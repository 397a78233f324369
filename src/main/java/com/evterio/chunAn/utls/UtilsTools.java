package com.evterio.chunAn.utls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.base.utils.ApplicationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The older screens' helpers, beside those of com.evterio.base.utils.UtilsTools (decodeUrlInfo,
 * getCurrentTime, compareTwoTime). Times are "yyyy-MM-dd HH:mm:ss" text.
 */
public class UtilsTools extends com.evterio.base.utils.UtilsTools {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * "2019-05-01 08:30:00", or a time in milliseconds, gives "2019-05-01 08:30"; other text is
     * returned as it is.
     */
    public static String DataToString(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (TextUtils.isDigitsOnly(data)) {
            return out.format(new Date(Long.parseLong(data)));
        }
        try {
            return out.format(new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(data));
        } catch (ParseException e) {
            return data;
        }
    }

    /**
     * @return now as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStringDate() {
        return getCurrentTime();
    }

    /**
     * @return 1 when the first time is later, -1 when it is earlier, 0 when equal or unreadable
     */
    public static int compare2date(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        try {
            return Integer.signum(format.parse(first).compareTo(format.parse(second)));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * "9999" stays "9999", "12345" gives "1.2万"; text that is no number is returned as it is.
     */
    public static String NumberFormatToString(String number) {
        try {
            long n = Long.parseLong(number.trim());
            if (n < 10000) {
                return String.valueOf(n);
            }
            return String.format(Locale.CHINA, "%.1f万", n / 10000f);
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int gethigh(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the text with the drawable drawn after its last character.
     */
    public static void addDrawableInEnd(TextView textView, Context context, Drawable drawable, String text) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString span = new SpannableString(text + " ");
        span.setSpan(new ImageSpan(drawable), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static String getIMEI(Context context) {
        return ApplicationUtils.getImei(context);
    }

    /**
     * @param millis a play position or length in milliseconds; 95000 gives "01:35"
     */
    public static String formatDuration(int millis) {
        return timeFormat(millis / 1000);
    }

    /**
     * @return the app's version name
     */
    public static String getVersion(Context context) {
        return ApplicationUtils.getVersionName(context);
    }

    /**
     * @return the text of an HTML fragment without its tags
     */
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
