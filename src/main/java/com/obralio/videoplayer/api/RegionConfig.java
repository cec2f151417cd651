/*
 * Gson model of the region JSON; it is also re-serialised as the cached copy that RegionChecker
 * reads back.
 */
package com.obralio.videoplayer.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionConfig {
        /**
         * Boxed, so an absent key stays null; both callers unbox it inside a try block.
         */
        @SerializedName("isAllowAll")
        private Boolean allowAll;

        @SerializedName("countryList")
        private List<String> countryList;

        public Boolean getAllowAll() {
                return allowAll;
        }

        public List<String> getCountryList() {
                return countryList;
        }
}
