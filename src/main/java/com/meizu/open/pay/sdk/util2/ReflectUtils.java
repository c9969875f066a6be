/*
 * Wraps Java reflection for creating objects, calling methods and reading or writing fields by
 * name. Method and constructor overloads either infer parameter types from the arguments' runtime
 * classes or take explicit types. Methods are looked up with getMethod, which finds public ones
 * only. Field access searches one declared class, or walks up through superclasses until a field
 * with that name is declared. Static variants load the class by name and pass the Class object
 * itself as the instance.
 */
package com.meizu.open.pay.sdk.util2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

	public static Object newInstance(Class<?> clazz, Object[] params) throws Exception {
		// Types come from the arguments' runtime classes. A constructor declared with a primitive
		// or supertype parameter is therefore not matched, and a null argument throws
		// NullPointerException in toClassArray.
		if (params != null && params.length > 0) {
			return clazz.getConstructor(toClassArray(params)).newInstance(params);
		}
		return clazz.getConstructor().newInstance();
	}

	public static Object newInstance(Class<?> clazz, Class<?>[] types,
			Object[] params) throws Exception {
		// When params is null or empty, types is ignored and the public no-argument constructor is
		// used.
		if (params != null && params.length > 0) {
			return clazz.getConstructor(types).newInstance(params);
		}
		return clazz.getConstructor().newInstance();
	}

	public static Object invokeMethod(Object instance, String methodName,
			Object[] params) throws Exception {
		
		return invokeMethod(instance.getClass(), instance, methodName, params);
	}

	private static Object invokeMethod(Class<?> clazz, Object instance,
			String methodName, Object[] params) throws Exception {
		
		// With no params, the zero-argument overload is looked up. Otherwise types are inferred,
		// so passing an Integer finds foo(Integer) but not foo(int).
		if (params == null || params.length == 0) {
			Method method = clazz.getMethod(methodName);
			method.setAccessible(true);
			return method.invoke(instance);
		} else {
			Method method = clazz.getMethod(methodName, toClassArray(params));
			method.setAccessible(true);
			return method.invoke(instance, params);
		}
	}

	public static Object invokeStaticMethod(String className,
			String methodName, Object[] params) throws Exception {
		Class<?> clazz = Class.forName(className);
		// The Class object is passed as the instance; Method.invoke ignores the instance for a
		// static method.
		return invokeMethod(clazz, clazz, methodName, params);
	}

	public static Object invokeMethod(Object instance, String methodName,
			Class<?>[] types, Object[] params) throws Exception {
		return invokeMethod(instance.getClass(), instance, methodName, types,
				params);
	}

	private static Object invokeMethod(Class<?> clazz, Object instance,
			String methodName, Class<?>[] types, Object[] params)
			throws Exception {
		// As in the inferred overload, types is ignored for null or empty params, so only the
		// zero-argument method is reachable then.
		if (params == null || params.length == 0) {
			Method method = clazz.getMethod(methodName);
			method.setAccessible(true);
			return method.invoke(instance);
		} else {
			Method method = clazz.getMethod(methodName, types);
			method.setAccessible(true);
			return method.invoke(instance, params);
		}
	}

	public static Object invokeStaticMethod(String className,
			String methodName, Class<?>[] types, Object[] params)
			throws Exception {
		Class<?> clazz = Class.forName(className);
		return invokeMethod(clazz, clazz, methodName, types, params);
	}

	private static Class<?>[] toClassArray(Object[] objects) {
		Class<?>[] types = new Class<?>[objects.length];
		for (int i = 0; i < types.length; i++) {
			// Uses each element's runtime class, so a null element throws NullPointerException.
			types[i] = objects[i].getClass();
		}
		return types;
	}
	

	public static boolean setField(Object instance, Class<?> clazz,
			final String fieldName, Object object) {
		if (instance == null || clazz == null || fieldName == null) {
			throw new IllegalArgumentException("parameter can not be null!");
		}

		try {
			// getDeclaredField searches clazz itself only, not its superclasses. Any exception,
			// including a value of the wrong type in set, is reported as false.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(instance, object);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean setField(Object instance, String fieldName,
			Object object) {
		if (instance == null || fieldName == null) {
			throw new IllegalArgumentException("parameter can not be null!");
		}

		return setFieldInHierarchy(instance, instance.getClass(), fieldName,
				object);
	}

	private static boolean setFieldInHierarchy(Object instance, Class<?> clazz,
			final String fieldName, Object object) {
		// Tries the given class, then each superclass, so a shadowed field is written in the most
		// derived class that declares it. Returns false once Object has been tried and
		// getSuperclass gives null.
		while (clazz != null) {
			if (setField(instance, clazz, fieldName, object)) {
				return true;
			} else {
				try {
					clazz = clazz.getSuperclass();
				} catch (Exception e) {
					clazz = null;
				}
			}
		}

		return false;
	}

	public static boolean setStaticField(String className,
			final String fieldName, Object object) {
		if (className == null || fieldName == null) {
			throw new IllegalArgumentException("parameter can not be null!");
		}

		Class<?> clazz;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("className not found");
		}
		// For a static field the Class object serves as the instance, which Field.set ignores for
		// statics.
		return setFieldInHierarchy(clazz, clazz, fieldName, object);
	}

	/**
	 * @throws NoSuchFieldException
	 */
	public static Object getField(Object instance, Class<?> clazz,
			final String fieldName) throws NoSuchFieldException {
		if (instance == null || clazz == null || fieldName == null) {
			throw new IllegalArgumentException("parameter can not be null!");
		}

		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(instance);
		} catch (Exception e) {
			// Every failure, including an access error, surfaces as NoSuchFieldException carrying
			// only the field name.
			throw new NoSuchFieldException(fieldName);
		}

	}

	/**
	 * @throws NoSuchFieldException
	 */
	public static Object getField(Object instance, String fieldName)
			throws NoSuchFieldException {
		if (instance == null || fieldName == null) {
			throw new IllegalArgumentException("parameter can not be null!");
		}

		return getFieldInHierarchy(instance, instance.getClass(), fieldName);
	}

	/**
	 * @throws NoSuchFieldException
	 */
	private static Object getFieldInHierarchy(Object instance, Class<?> clazz,
			final String fieldName) throws NoSuchFieldException {
		while (clazz != null) {
			try {
				// Same nearest-first walk as setFieldInHierarchy; the NoSuchFieldException from
				// getField is the signal to move up to the superclass.
				return getField(instance, clazz, fieldName);
			} catch (NoSuchFieldException e) {
				try {
					clazz = clazz.getSuperclass();
				} catch (Exception ee) {
					clazz = null;
				}
			}
		}

		throw new NoSuchFieldException(fieldName);
	}

	/**
	 * @throws NoSuchFieldException
	 */
	public static Object getStaticField(String className, final String fieldName)
			throws NoSuchFieldException {
		if (className == null || fieldName == null) {
			throw new IllegalArgumentException("parameter can not be null!");
		}

		Class<?> clazz;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("className not found");
		}
		return getFieldInHierarchy(clazz, clazz, fieldName);
	}

}
