/*
 * Returns the hex form of the MD5 digest of the first signing certificate of a package, using
 * HexMd5Util; any further signatures are ignored. An unknown package, a missing signature array or
 * any exception gives an empty string.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtils {

	public static String getSignatureHash(Context context, String packageUri) {
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageUri, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pkgInfo.signatures;
			if (signatures != null && signatures.length > 0) {
				return HexMd5Util.toHexString(HexMd5Util.md5Digest(signatures[0].toByteArray()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
