/*
 * Wraps Java reflection for creating objects, calling methods and reading or writing fields by
 * name, including private and inherited ones. Resolved classes and methods are cached in two maps,
 * and each map is only touched inside a block synchronized on that map. Static calls first resolve
 * the class under classCache and then the method under methodCache. No path takes these locks in
 * the reverse order. Lookups that fail surface as exceptions from the reflection calls, except the
 * field setters, which report failure as false.
 */
package com.meizu.reflect;

import android.os.Build;
import android.util.ArrayMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils {
    /**
     * Keys are fully qualified class names as passed to Class.forName.
     */
    private static Map<String, Class> classCache;
    /**
     * Keys look like "com.x.Foo#bar" for no-argument calls or
     * "com.x.Foo#bar(java.lang.String,int)#bestmatch" when arguments are given.
     */
    private static Map<String, Method> methodCache;

    static {
        // 4.4使用ArrayMap优化内存使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ArrayMap saves memory on API 19 and up; callers see the same Map behavior either
            // way.
            classCache = new ArrayMap<String, Class>();
            methodCache = new ArrayMap<String, Method>();
        } else {
            classCache = new HashMap<String, Class>();
            methodCache = new HashMap<String, Method>();
        }
    }

    public static Object newInstance(Class<?> clazz, Object[] initArgs) throws Exception {
        if (initArgs == null || initArgs.length <= 0) {
            return clazz.getConstructor().newInstance();
        }
        // Parameter types come from the arguments' runtime classes, so a constructor taking int is
        // not found for an Integer argument, and a null argument throws in toClasses.
        return clazz.getConstructor(toClasses(initArgs)).newInstance(initArgs);
    }

    public static Object newInstanceWithTypes(Class<?> clazz, Class<?>[] paramTypes, Object[] initArgs) throws Exception {
        if (initArgs == null || initArgs.length <= 0) {
            // With no arguments the paramTypes are ignored and the public no-argument constructor
            // is used.
            return clazz.getConstructor().newInstance();
        }
        return clazz.getConstructor(paramTypes).newInstance(initArgs);
    }

    public static Object invokeMethod(Object obj, String methodName, Object[] args) throws Exception {
        return invokeMethodCached(obj.getClass(), obj, methodName, args);
    }

    /**
     * getMethod finds only public methods, including inherited ones, whose types match exactly.
     */
    private static Object invokeMethodCached(Class<?> clazz, Object obj, String methodName, Object[] args) throws Exception {
        Method method;
        Class<?>[] paramTypes;
        String methodKey;
        if (args == null || args.length == 0) {
            synchronized (methodCache) {
                methodKey = new StringBuilder(clazz.getName()).append('#').append(methodName).toString();
                method = methodCache.get(methodKey);
                if (method == null) {
                    // setAccessible runs once, before caching, so later hits reuse the prepared
                    // Method.
                    method = clazz.getMethod(methodName);
                    method.setAccessible(true);
                    methodCache.put(methodKey, method);
                }
                // The invocation runs while methodCache is still locked, so all reflective calls
                // through this class run one at a time.
                return method.invoke(obj, (Object[]) null);
            }
        } else {
            synchronized (methodCache) {
                paramTypes = toClasses(args);
                // Example: calling "bar" with a String gives
                // "com.x.Foo#bar(java.lang.String)#bestmatch", so overloads get separate cache
                // entries.
                methodKey = new StringBuilder(clazz.getName()).append('#').append(methodName).append(describeTypes(paramTypes)).append("#bestmatch").toString();
                method = methodCache.get(methodKey);
                if (method == null) {
                    method = clazz.getMethod(methodName, paramTypes);
                    method.setAccessible(true);
                    methodCache.put(methodKey, method);
                }
                return method.invoke(obj, args);
            }
        }
    }

    /**
     * The Class object is passed as the target, which Method.invoke ignores for static methods; an
     * instance method would fail there.
     */
    public static Object invokeStaticMethod(String cls, String methodName, Object[] args) throws Exception {
        synchronized (classCache) {
            Class clazz = classCache.get(cls);
            if (clazz == null) {
                clazz = Class.forName(cls);
                classCache.put(cls, clazz);
            }
            return invokeMethodCached(clazz, clazz, methodName, args);
        }
    }

    /**
     * Explicit types let callers reach methods declared with primitive or supertype parameters,
     * which runtime classes would not match.
     */
    public static Object invokeMethodWithTypes(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
        return invokeMethodWithTypesCached(obj.getClass(), obj, methodName, paramTypes, args);
    }

    private static Object invokeMethodWithTypesCached(Class<?> clazz, Object obj, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
        Method method;
        String methodKey;
        // With no arguments, paramTypes is ignored and the no-argument method is looked up.
        if (args == null || args.length == 0) {
            synchronized (methodCache) {
                methodKey = new StringBuilder(clazz.getName()).append('#').append(methodName).toString();
                method = methodCache.get(methodKey);
                if (method == null) {
                    method = clazz.getMethod(methodName);
                    method.setAccessible(true);
                    methodCache.put(methodKey, method);
                }
                return method.invoke(obj, (Object[]) null);
            }
        } else {
            synchronized (methodCache) {
                // Uses the same key format as invokeMethodCached, so both paths share entries for
                // the same signature.
                methodKey = new StringBuilder(clazz.getName()).append('#').append(methodName).append(describeTypes(paramTypes)).append("#bestmatch").toString();
                method = methodCache.get(methodKey);
                if (method == null) {
                    method = clazz.getMethod(methodName, paramTypes);
                    method.setAccessible(true);
                    methodCache.put(methodKey, method);
                }
                return method.invoke(obj, args);
            }
        }
    }

    public static Object invokeStaticMethodWithTypes(String cls, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
        synchronized (classCache) {
            Class clazz = classCache.get(cls);
            if (clazz == null) {
                // An unknown name throws ClassNotFoundException to the caller, and nothing is
                // cached.
                clazz = Class.forName(cls);
                classCache.put(cls, clazz);
            }
            return invokeMethodWithTypesCached(clazz, clazz, methodName, paramTypes, args);
        }
    }

    /**
     * Each element must be non-null, because its getClass is called.
     */
    private static Class<?>[] toClasses(Object[] args) {
        Class[] classes = new Class[args.length];
        for (int i = 0; i < classes.length; ++i) {
            classes[i] = args[i].getClass();
        }
        return classes;
    }

    /**
     * 逗号分割参数名
     *
     * @param types 参数
     * @return String
     */
    private static String describeTypes(Class<?>... types) {
        // Example: (String.class, null) gives "(java.lang.String,null)"; an empty array gives
        // "()".
        StringBuilder sb;
        sb = new StringBuilder("(");
        boolean first = true;
        for (Class aClass : types) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            if (aClass != null) {
                // getCanonicalName is null for local or anonymous classes, so these also show as
                // "null".
                sb.append(aClass.getCanonicalName());
            } else {
                sb.append("null");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * 设置class中的成员变量
     *
     * @param obj   target object
     * @param cls   class declaring the field
     * @param name  field name
     * @param value value to set
     * @return whether the field was set
     */
    public static boolean setDeclaredField(Object obj, Class<?> cls, String name, Object value) {
        // Looks only at fields declared on cls itself, not inherited ones; setAccessible lets
        // private fields be set.
        if (obj == null || cls == null || name == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(obj, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setField(Object obj, String name, Object value) {
        if (obj == null || name == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        // Starts at the runtime class, so a subclass field shadows a superclass field with the
        // same name.
        return setFieldInHierarchy(obj, obj.getClass(), name, value);
    }

    private static boolean setFieldInHierarchy(Object obj, Class<?> cls, String name, Object value) {
        boolean ret = false;

        // Stops at the first class that accepts the write and ends after Object, whose superclass
        // is null.
        while (cls != null) {
            if (setDeclaredField(obj, cls, name, value)) {
                ret = true;
                break;
            }
            try {
                cls = cls.getSuperclass();
            } catch (Exception e) {
                cls = null;
            }
        }

        return ret;
    }

    /**
     * 设置class中的成员变量
     *
     * @param cls   class name
     * @param name  field name
     * @param value value
     * @return whether the field was set
     */
    public static boolean setStaticField(String cls, String name, Object value) {
        if (cls == null || name == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        synchronized (classCache) {
            Class clazz = classCache.get(cls);
            if (clazz == null) {
                try {
                    clazz = Class.forName(cls);
                    classCache.put(cls, clazz);
                } catch (ClassNotFoundException e) {
                    // The checked exception is rethrown unchecked, so callers do not declare it.
                    throw new IllegalArgumentException("className not found");
                }
            }

            // The Class object is passed as the target, which Field.set ignores for static fields.
            return setFieldInHierarchy(clazz, clazz, name, value);
        }
    }

    public static Object getDeclaredField(Object obj, Class<?> cls, String name) throws NoSuchFieldException {
        if (obj == null || cls == null || name == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            // Access and argument errors are also reported as NoSuchFieldException, which lets the
            // hierarchy walk go on to the superclass.
            throw new NoSuchFieldException(name);
        }
    }

    public static Object getField(Object obj, String name) throws NoSuchFieldException {
        if (obj == null || name == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        return getFieldInHierarchy(obj, obj.getClass(), name);
    }

    private static Object getFieldInHierarchy(Object obj, Class<?> cls, String name) throws NoSuchFieldException {
        // The first declaring class from the runtime class upward wins; a failure at every level
        // ends in NoSuchFieldException.
        while (cls != null) {
            try {
                return getDeclaredField(obj, cls, name);
            } catch (NoSuchFieldException nsfe) {
                // eat!
            }

            try {
                cls = cls.getSuperclass();
            } catch (Exception e) {
                cls = null;
            }
        }

        throw new NoSuchFieldException(name);
    }


    public static Object getStaticField(String cls, String name) throws NoSuchFieldException {
        if (cls == null || name == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        synchronized (classCache) {
            Class clazz = classCache.get(cls);
            if (clazz == null) {
                try {
                    clazz = Class.forName(cls);
                    classCache.put(cls, clazz);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("className not found");
                }
            }

            // Same resolution as setStaticField; the Class object is passed as a target that
            // static reads ignore.
            return getFieldInHierarchy(clazz, clazz, name);
        }
    }


}
