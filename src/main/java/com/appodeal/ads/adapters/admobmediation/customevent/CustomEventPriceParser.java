/*
 * Reads an optional price from a bundle's JSON parameter string and returns it as a Double, or
 * null when the parameter, the key or a supported value type is absent.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

import android.os.Bundle;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;

public abstract class CustomEventPriceParser {
    /**
     * Throws JSONException when the parameter is not valid JSON and ParseException when a string
     * value has no leading number. Only Double, Integer and String values are converted, so a Long
     * or any other Number returns null.
     */
    public static final Double parsePrice(Bundle bundle) throws ParseException, JSONException {
        String parameter = bundle.getString("parameter");
        if (parameter == null) {
            return null;
        }
        Object opt = new JSONObject(parameter).opt("appodeal_pf");
        if (opt instanceof Double) {
            return (Double) opt;
        }
        if (opt instanceof Integer) {
            return Double.valueOf(((Number) opt).intValue());
        }
        // For "1.234,5" the dot comes first, so the German format applies and gives 1234.5; for
        // "1,234.5" the Taiwan format reads the dot as decimal and also gives 1234.5.
        if (opt instanceof String) {
            // A dot after the last comma means the dot is the decimal separator
            Number parse = StringUtils.indexOf((CharSequence) opt, '.', 0, 6) > StringUtils.indexOf((CharSequence) opt, ',', 0, 6) ? NumberFormat.getInstance(Locale.TAIWAN).parse((String) opt) : NumberFormat.getInstance(Locale.GERMANY).parse((String) opt);
            if (parse != null) {
                return Double.valueOf(parse.doubleValue());
            }
            return null;
        }
        return null;
    }
}
