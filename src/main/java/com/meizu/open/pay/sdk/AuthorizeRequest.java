/*
 * Authorization request whose page URL carries a language chosen from the default locale and whose
 * params hold a display title.
 */
package com.meizu.open.pay.sdk;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeRequest extends AuthRequest {
    private String title;

    public AuthorizeRequest(AuthListener listener, String data, String accessToken, String title, String extra) {
        super(listener, data, accessToken, extra);
        this.title = title;
    }

    @Override
    public String getUrl() {
        return buildUrl();
    }

    /**
     * For Chinese, the language is the country code when the country is tw or hk, and cn
     * otherwise. Every other language, and any exception while reading the locale, gives en. For
     * example, zh_HK gives hk, zh_SG gives cn and fr_FR gives en.
     */
    public String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://pay.vendor.example");
        stringBuilder.append("/html/authorize/index.html");
        stringBuilder.append("?");

        String language = "en";
        try {
            String country = Locale.getDefault().getCountry().toLowerCase();
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            if ("zh".equals(lang)) {
                if ("tw".equals(country) || "hk".equals(country)) {
                    language = country;
                } else {
                    language = "cn";
                }
            }
        } catch (Exception e) {
            language = "en";
        }
        stringBuilder.append("language=").append(language);
        // The version parameter is fixed and always follows language, so the query always has
        // exactly these two parameters.
        stringBuilder.append("&flyme_ver=6");
        return stringBuilder.toString();
    }

    @Override
    public JSONObject getParams() {
        // The title is the only param; a JSONException leaves the object empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
