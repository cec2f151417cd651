/*
 * Decides whether the device's country, as reported by CountryUtils, may use the app. A country on
 * the resource deny list is refused first. After that, an allow list fetched from a remote
 * endpoint decides, fetched at most once a day and cached as JSON in preferences. isCountryListed
 * answers from that cache between fetches or when a fetch fails. An empty country code is always
 * refused.
 */
package com.obralio.videoplayer.api;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.common.core.network.HttpUtils;
import com.base.common.util.CollectionUtils;
import com.common.core.utils.CountryUtils;
import com.common.core.utils.Logger;
import com.common.core.utils.Preferences;
import com.common.core.utils.codec.Decoder;
import com.google.gson.Gson;
import com.obralio.videoplayer.R;

public class RegionChecker {
        /**
         * Makes an HTTP GET and waits for its body when the cache is older than a day, so the
         * caller's thread is held for the request.
         */
        public static boolean isRegionAllowed(Context context) {
                String simCardCountry = CountryUtils.getCountryCode(context);

                // With no country code the method skips every check and returns false at the end.
                if (!TextUtils.isEmpty(simCardCountry)) {
                        // The deny list is checked before any remote answer, so a listed code is
                        // refused even if the server allows all.
                        String[] regionCodes = context.getResources().getStringArray(R.array.disallow_code);

                        for (String regionCode : regionCodes) {
                                if (regionCode.equalsIgnoreCase(simCardCountry))
                                        return false;
                        }

                        // Defaults to 0, so the first call always fetches.
                        long timeStamp = Preferences.getInstance().getLong("CTPERMISSION_HELPER_TIME_STAMP", 0L);

                        // Refresh the cached country list at most once a day
                        if (System.currentTimeMillis() - timeStamp > DateUtils.DAY_IN_MILLIS) {
                                try {
                                        String url = Decoder.decode("aHR0cDovLzE5OC4xOTkuNzUuMzEvYXBwX2NvbmZpZy9wbGF5dHViZV8xNzAyL2NvdW50cnlfbGlzdC50eHQ=");
                                        Logger.error("url: " + url);
                                        String json = HttpUtils.get(url);
                                        Gson gson = new Gson();
                                        RegionConfig config = gson.fromJson(json, RegionConfig.class);

                                        // Returns before the cache and timestamp are written, so
                                        // an allow-all answer is fetched again on every call.
                                        if (config.getAllowAll()) return true;

                                        // Saves the parsed config re-serialised, in the form
                                        // isCountryListed reads back.
                                        Preferences.getInstance().putString("KEY_LIST_CODE", gson.toJson(config));
                                        Preferences.getInstance().putLong("CTPERMISSION_HELPER_TIME_STAMP", System.currentTimeMillis());

                                        // A country not in the list falls through to the final
                                        // false.
                                        for (String code : config.getCountryList()) {
                                                if (simCardCountry.equalsIgnoreCase(code))
                                                        return true;
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any failure here (network, parse, or a null config or
                                        // list) is answered from the last cached list.
                                        return isCountryListed(simCardCountry);
                                }
                        } else {
                                return isCountryListed(simCardCountry);
                        }
                }

                return false;
        }

        /**
         * A missing cache or an unparsable one ends in the catch and returns false.
         */
        private static boolean isCountryListed(String country) {
                try {
                        String json = Preferences.getInstance().getString("KEY_LIST_CODE");
                        RegionConfig config = new Gson().fromJson(json, RegionConfig.class);

                        if (config.getAllowAll()) return true;

                        // A null or empty list refuses every country.
                        if (CollectionUtils.isEmpty(config.getCountryList())) return false;

                        for (String code : config.getCountryList()) {
                                if (country.equalsIgnoreCase(code))
                                        return true;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return false;
        }
}
