package com.common.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CountryUtils {

    /**
     * The country code of the SIM card; empty or null when there is none.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        return telephonyManager.getSimCountryIso();
    }
}
