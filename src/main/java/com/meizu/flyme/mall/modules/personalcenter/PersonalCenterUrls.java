/*
 * Holds the page path used by PersonalCenterActivity.newIntent and deep links that wrap web pages
 * in the app's h5page route. Each target is encoded with UrlCodec into the param query value; the
 * fragment's feedback row opens SURVEY_URL.
 */
package com.meizu.flyme.mall.modules.personalcenter;

import com.meizu.flyme.mall.util.UrlCodec;

public class PersonalCenterUrls {

    public static final String PAGE_NAME = "personal_center";

    public static final String LIVE_CHAT_URL = "flyme://mall.shop.example/h5page/url?param=" + UrlCodec.encode("http://chat.vendor.example/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=8&enterurl=http://chat.vendor.example/live800/preview.jsp?id=YOUR_COMPANY_ID&pagereferrer=http://chat.vendor.example/live800/embedScript.jsp?t=20&k=1");

    public static final String SURVEY_URL = "flyme://mall.shop.example/h5page/url?param=" + UrlCodec.encode("http://wj.shop.example/survey?id=1709&hash=CS5S");
}
