package com.tradplus.ads.adcolony;

public final class R {

    private R(){}

    public static final class string {
        /**
         * Top-level application name
         */
        public static final int app_name = 2131492894;
        private string() {}
    }
}
