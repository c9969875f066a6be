/*
 * Tests URL prefixes and builds URL strings by plain concatenation, using Uri.parse only to read
 * the host, path or existing query.
 */
package com.meizu.open.pay.sdk.util2;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
	
	public static boolean isHttpUrl(String uri) {
		// Any string beginning with http matches, which already covers https.
		boolean ret = !TextUtils.isEmpty(uri) && (uri.startsWith("http")
				|| uri.startsWith("https"));
		return ret;
	}

	public static boolean isFileUrl(String uri) {
		boolean ret = !TextUtils.isEmpty(uri) && uri.startsWith("file://");
		return ret;
	}
	
	public static String stripQuery(String url) {

		if (!TextUtils.isEmpty(url)) {
			Uri parsed = Uri.parse(url);
			url = parsed.getHost() + parsed.getPath();
		}

		return url;
	}
	
	public static String appendQuery(String uri, String query) {
		if(!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(query)) {
			// A separator is chosen from whether a query already exists: pay?x=1 plus y=2 gives
			// pay?x=1&y=2.
			uri = uri + (TextUtils.isEmpty(Uri.parse(uri).getQuery()) ? "?" : "&") + query;
		}
		return uri;
	}
	
	public static String appendQueryParam(String uri, String name, String value) {
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
			Uri parsedUri = Uri.parse(uri);
			if (TextUtils.isEmpty(parsedUri.getQuery())) {
				uri = uri + "?";
			} else {
				uri = uri + "&";
			}
			// Name and value are appended as given, with no URL encoding.
			uri = uri + name + "=" + value;
		}
		
		return uri;
	}
}
