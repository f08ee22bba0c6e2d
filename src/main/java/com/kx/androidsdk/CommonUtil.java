/*
 * Helpers for parameter strings and manifest meta-data. strings2Bundle turns "k=v&k=v" into a
 * Bundle of strings, getValueWithDefaultValue reads one key with a fallback, and getMetaData and
 * getAppID read the application's meta-data.
 */
package com.kx.androidsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtil {
	/** 清单中安装渠道的 meta-data 名 */
	private static final String APP_ID = "APP_ID";

	/**
	 * "k=v&k=v" 转为字符串 Bundle
	 */
	public static Bundle strings2Bundle(String params) {
		Bundle bundle = new Bundle();
		if (params == null) {
			return bundle;
		}
		for (String pair : params.split("&")) {
			int pos = pair.indexOf('=');
			// pos > 0 drops pairs with no '=' or an empty key such as "=v". Only the first '='
			// splits, so "url=h?x=y" keeps "h?x=y". A repeated key keeps its last value.
			if (pos > 0) {
				bundle.putString(pair.substring(0, pos), pair.substring(pos + 1));
			}
		}
		return bundle;
	}

	public static String getValueWithDefaultValue(Bundle bundle, String key, String defaultValue) {
		// This tests containsKey rather than null, so "empty=" yields "" and not the default.
		return bundle.containsKey(key) ? bundle.getString(key) : defaultValue;
	}

	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none. toString returns numeric or
			// boolean meta-data as text.
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppID(Context context) {
		return getMetaData(context, APP_ID);
	}
}
