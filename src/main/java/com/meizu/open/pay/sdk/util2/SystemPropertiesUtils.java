/*
 * Reads Android system properties by loading android.os.SystemProperties through the caller's
 * class loader. It then invokes get, getInt, getLong or getBoolean by reflection. Each method
 * starts from a fallback: an empty string, or the given default. The fallback is returned
 * unchanged when the class or method cannot be found or the call fails. The exception is an
 * IllegalArgumentException, which is rethrown to the caller.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
	
	private SystemPropertiesUtils() {
	}
	
	/**
	 * get()方法：
	 * String     get(String key)
	 * String     get(String key, String def)
	 * int        getInt(String key, int def)
	 * long       getLong(String key, long def)
	 * boolean    getBoolean(String key, boolean def)
	 */
	
	public static String getSystemProperty(Context cx, String key) throws IllegalArgumentException {
		String ret = "";

		try {
			ClassLoader cl = cx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//参数类型
			@SuppressWarnings("rawtypes")
			Class[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			//生成调用方法
			Method get = SystemProperties.getMethod("get", typeArgs);
			//调用SystemProperties的get方法获取属性值
			//调用方法的参数
			Object[] valueArgs = new Object[1];
			valueArgs[0] = new String(key);
			// The Class object is passed as receiver; get is static, so invoke ignores it.
			ret = (String) get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
		}
		return ret;
	}

	public static String getSystemProperty(Context cx, String key, String def) throws IllegalArgumentException {
		String ret = def;
		try {
			ClassLoader cl = cx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//参数类型
			@SuppressWarnings("rawtypes")
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			Method get = SystemProperties.getMethod("get", typeArgs);
			//调用方法的参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			// A null def makes new String(def) throw NullPointerException, which the empty catch
			// swallows, so the method returns null.
			valueArgs[1] = new String(def);
			//调用SystemProperties的get方法获取属性值
			ret = (String) get.invoke(SystemProperties, valueArgs);

		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
		}
		return ret;
	}

	public static Integer getSystemPropertyInt(Context cx, String key, int def) throws IllegalArgumentException {
		Integer ret = Integer.valueOf(def);
		try {
			ClassLoader cl = cx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//参数类型
			@SuppressWarnings("rawtypes")
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = int.class;
			Method get = SystemProperties.getMethod("getInt", typeArgs);
			//调用方法的参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			// The boxed default fits the int parameter because Method.invoke unboxes arguments for
			// primitive parameter types. The int result comes back boxed, so the cast to Integer
			// holds.
			valueArgs[1] = new Integer(def);
			//调用SystemProperties的get方法获取属性值
			ret = (Integer) get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
		}
		return ret;
	}

	public static Long getSystemPropertyLong(Context cx, String key, long def) throws IllegalArgumentException {
		Long ret = Long.valueOf(def);
		try {
			ClassLoader cl = cx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//参数类型
			@SuppressWarnings("rawtypes")
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = long.class;
			Method get = SystemProperties.getMethod("getLong", typeArgs);
			//调用方法的参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			// Same unboxing on the way in and boxing on the way out for long, matching the cast to
			// Long.
			valueArgs[1] = new Long(def);
			//调用SystemProperties的get方法获取属性值
			ret = (Long) get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static Boolean getSystemPropertyBoolean(Context cx, String key, boolean def) throws IllegalArgumentException {
		Boolean ret = Boolean.valueOf(def);
		try {
			ClassLoader cl = cx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//参数类型
			@SuppressWarnings("rawtypes")
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = boolean.class;
			Method getBoolean = SystemProperties.getMethod("getBoolean", typeArgs);
			//调用方法的参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			valueArgs[1] = new Boolean(def);
			//调用SystemProperties的get方法获取属性值
			ret = (Boolean) getBoolean.invoke(SystemProperties, valueArgs);

		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
		}
		return ret;
	}
	
}
