/*
 * Builds one list and two lookup maps of Country entries from the platform's ISO country codes,
 * dropping codes whose numeric region code cannot be found. The work happens on the first
 * getInstance call. All three collections share the same Country objects and are filled in the
 * private constructor. getInstance is synchronized, so concurrent first calls still create a
 * single instance.
 */
package com.ralnoto.v380.defines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The countries a user can pick, built once from the ISO 3166 list: two-letter code, numeric code
 * (intCountryCode) and English and Chinese names, listed and keyed both ways.
 */
public class CountryDefines {
    private static CountryDefines sInstance;

    /**
     * Order follows Locale.getISOCountries(). The maps key the same objects by two-letter code and
     * by numeric code.
     */
    public final List<Country> countryList = new ArrayList<>();
    public final Map<String, Country> twoLetterKeyCountryMap = new HashMap<>();
    /**
     * If two codes yielded the same numeric code, put would keep the later one.
     */
    public final Map<Integer, Country> intKeyCountryMap = new HashMap<>();

    public static class Country {
        public final int intCountryCode;
        public final String twoLetterCountryCode;
        public final String name_en;
        public final String name_zh;

        public Country(int intCountryCode, String twoLetterCountryCode, String name_en, String name_zh) {
            this.intCountryCode = intCountryCode;
            this.twoLetterCountryCode = twoLetterCountryCode;
            this.name_en = name_en;
            this.name_zh = name_zh;
        }

        @Override
        public String toString() {
            // Example: Country(250, "FR", "France", …) prints as FR(250) France.
            return twoLetterCountryCode + "(" + intCountryCode + ") " + name_en;
        }
    }

    public static synchronized CountryDefines getInstance() {
        if (sInstance == null) {
            sInstance = new CountryDefines();
        }
        return sInstance;
    }

    private CountryDefines() {
        for (String code : Locale.getISOCountries()) {
            int numeric = numericCode(code);
            // This skips numericCode's -1 failure value and any zero or negative result, so every
            // kept entry has a positive intCountryCode.
            if (numeric <= 0) {
                continue;
            }
            Locale locale = new Locale("", code);
            // The names come from platform locale data in fixed English and Simplified Chinese,
            // whatever the device language is.
            Country country = new Country(numeric, code, locale.getDisplayCountry(Locale.ENGLISH),
                    locale.getDisplayCountry(Locale.SIMPLIFIED_CHINESE));
            countryList.add(country);
            twoLetterKeyCountryMap.put(code, country);
            intKeyCountryMap.put(numeric, country);
        }
    }

    private static int numericCode(String twoLetterCode) {
        try {
            // Any exception or error from ICU, including a code it does not know, is caught and
            // becomes -1.
            return android.icu.util.Region.getInstance(twoLetterCode).getNumericCode();
        } catch (Throwable e) {
            return -1;
        }
    }
}
