/*
 * Queries the package manager about other installed apps and starts them. Installation, version
 * and intent checks go through the application context's PackageManager and turn failed lookups
 * into false, -1 or an empty string. Launching and the download prompt print and swallow
 * ActivityNotFoundException. The two fixed-package checks are shortcuts over isAppInstalled.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class PackageUtils {
	
	private static final String TAG = PackageUtils.class.getName();
	
	private static final String MEIZU_STORE_PACKAGE = "com.meizu.mstore";
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	
	/**
	 * 判断应用是否已经安装
	 */
	public static boolean isAppInstalled(Context c, String packageName) {
		
		// Null or empty names return false without querying the package manager.
		if(packageName == null || TextUtils.isEmpty(packageName)) return false;
		
		ApplicationInfo i = null;
		try{
			// Flags 0 request only basic application info. An unknown package throws
			// NameNotFoundException, leaving i null, so the result is false.
			i = c.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
			Log.v(TAG, "ApplicationInfo :" + i);
		} catch(PackageManager.NameNotFoundException e) {
			Log.v(TAG, "package name not found : " + packageName);
		}
		
		return i != null;
	}

	/**
	 * 判断魅族应用商店是否已经安装
	 */
	public static boolean isMeizuStoreInstalled(Context c) {
		return isAppInstalled(c, MEIZU_STORE_PACKAGE);
	}

	public static boolean isAlipayInstalled(Context c) {
		return isAppInstalled(c, ALIPAY_PACKAGE);
	}
	
	/**
	 * 启动应用的默认Activity
	 */
	public static void launchApp(Context ctx,String packageUri){
		if(!TextUtils.isEmpty(packageUri)){
			try{
				Context appContext = ctx.getApplicationContext();
				Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(packageUri);
				
				// 未安装或没有启动入口时没有Intent
				if (intent != null) {
					ctx.startActivity(intent);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace(); 
			}
		}
	}
	
	/**
	 * 检查某个应用是否有Activity支持某个Action
	 */
	public static final boolean isActionHandledByPackage(Context ctx, String action, String pkgName) {
		Intent intent = new Intent(action);
		// MATCH_DEFAULT_ONLY limits results to activities declaring the DEFAULT category.
		List<ResolveInfo> list = ctx.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && list.size() > 0) {
			for (ResolveInfo info : list) {
				// Returns true on the first resolved activity whose package equals pkgName
				// exactly. pkgName is the receiver of equals, so it must be non-null whenever any
				// activity resolves.
				if (pkgName.equals(info.activityInfo.packageName)) {
					return true;
				} 
			}
		}
		return false;
	}

	public static final boolean canResolveIntent(Context ctx, Intent intent) {
		// Same default-category query; true as soon as at least one activity can take the intent.
		List<ResolveInfo> list = ctx.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 显示应用下载提示
	 * @param ctx
	 * @param title
	 * @param content
	 * @param appPackage
	 */
	public static void showDownloadPrompt(Context ctx, String title, String content, String appPackage) {
		Intent intent = new Intent("meizu.intent.action.APP_DOWNLOAD_PROMPT");
		// NEW_TASK allows the start from a non-activity context, and EXCLUDE_FROM_RECENTS keeps
		// the prompt out of the recent tasks list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("app_package", appPackage);

		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static int getAppVersionCode(Context context, String pkgName) {
		if(context == null || TextUtils.isEmpty(pkgName))
			return -1;
		
		// -1 covers a null context, an empty name and any lookup failure, such as an uninstalled
		// package.
		int versionCode = -1;
		Context appContext = context.getApplicationContext();
		try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(pkgName, 0);
			versionCode = info.versionCode;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	public static String getAppVersionName(Context context, String pkgName) {
		if(context == null || TextUtils.isEmpty(pkgName))
			return "";
		
		String versionName = "";
		Context appContext = context.getApplicationContext();
		try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(pkgName, 0);
			// A package with no version name yields an empty string, exactly like a failed lookup,
			// so callers cannot tell the two apart.
			versionName = TextUtils.isEmpty(info.versionName)? "" : info.versionName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
}
