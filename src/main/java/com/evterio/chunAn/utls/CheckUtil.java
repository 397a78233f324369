package com.evterio.chunAn.utls;

import java.util.regex.Pattern;

public class CheckUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * @return true when the text holds more than blanks
     */
    public static boolean checkNotNull(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * @return true for a mainland mobile number: 11 digits starting with 1
     */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
