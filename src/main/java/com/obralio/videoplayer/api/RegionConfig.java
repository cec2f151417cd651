package com.obralio.videoplayer.api;

import java.util.List;

public class RegionConfig {
        @com.google.b.a.c_2(a = "isAllowAll")
        private Boolean allowAll;

        @com.google.b.a.c_2(a = "countryList")
        private List<String> countryList;

        public Boolean getAllowAll() {
                return allowAll;
        }

        public List<String> getCountryList() {
                return countryList;
        }
}
