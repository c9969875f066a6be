/*
 * Wraps either a Class or an object and offers chained reflective access: reading and writing
 * fields, calling methods, creating instances, and exposing the target through a dynamic proxy.
 * The on overload that is chosen sets isClass, which decides whether getType is the wrapped class
 * itself or the object's runtime class. Lookups try public members, including inherited ones, and
 * then members of any access declared on that exact type, forcing access where needed. call and
 * create then fall back to matching by arity and boxed types. Results come back wrapped in new
 * Reflectors, and failures come back as ReflectException.
 */
package com.meizu.open.pay.sdk.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reflector {
	
    /**
     * The wrapped class or instance. For a wrapped Class, it is passed as the receiver, which
     * reflection ignores for static members.
     */
    private final Object target;
    private final boolean isClass;

    /**
     * Loads, and so initialises, the class through Class.forName; a loading failure becomes
     * ReflectException.
     */
    public static Reflector on(String name) throws ReflectException {
        return on(forName(name));
    }

    public static Reflector on(Class<?> clazz) {
        return new Reflector(clazz);
    }

    public static Reflector on(Object object) {
        return new Reflector(object);
    }

    /**
     * Public members of public classes are returned untouched. Anything else gets
     * setAccessible(true), and null passes through so that callers can chain the result.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }

        if (accessible instanceof Member) {
            Member member = (Member) accessible;
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }

        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }


    private Reflector(Class<?> clazz) {
        this.target = clazz;
        this.isClass = true;
    }

    private Reflector(Object object) {
        this.target = object;
        this.isClass = false;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
     * assigns the result.
     */
    public <T> T get() {
        return (T) target;
    }

    /**
     * A public field, possibly inherited, is tried first. If that lookup or assignment throws, a
     * field of any access declared on the exact type is tried, and only that second failure is
     * reported. A Reflector value is first unwrapped to its target.
     */
    public Reflector set(String name, Object value) throws ReflectException {
        try {
            Field field = getType().getField(name);
            field.set(target, unwrap(value));
        } catch (Exception fallbackEx) {
            try {
                Field field = getType().getDeclaredField(name);
                makeAccessible(field).set(target, unwrap(value));
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
        return this;
    }

    public <T> T get(String name) throws ReflectException {
        return field(name).get();
    }

    /**
     * Uses the same two-step lookup as set. The value is wrapped as a plain object even if it is a
     * Class, and a null value gives a Reflector whose get() returns null.
     */
    public Reflector field(String name) throws ReflectException {
        try {
            Object value = getType().getField(name).get(target);
            return on(value);
        } catch (Exception fallbackEx) {
            try {
                Field field = makeAccessible(getType().getDeclaredField(name));
                Object value = field.get(target);
                return on(value);
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
    }



    /**
     * Get a Map of all {@link Field}'s that can be accessed from the current
     * wrapped object.
     * <p>
     * This is the same as calling {@link Class#getFields()} for the wrapped
     * object
     * <p>
     * If wrapping a {@link Class}, this returns only static fields, otherwise,
     * this returns only instance fields.
     */
    public Map<String, Reflector> fields() {
        Map<String, Reflector> result = new LinkedHashMap<String, Reflector>();
        Class<?> type = getType();

        for (Field field : type.getFields()) {
            if (!isClass ^ Modifier.isStatic(field.getModifiers())) {
                String name = field.getName();
                result.put(name, field(name));
            }
        }
        return result;
    }
    public Reflector call(String name) throws ReflectException {
        return call(name, new Object[0]);
    }

    public Reflector call(String name, Object... args) throws ReflectException {
        return call(name, null, args);
    }

    /**
     * An exact lookup by parameter types is tried first, and only its NoSuchMethodException
     * triggers the looser search. Failures inside the invoked method surface as ReflectException
     * at once.
     */
    public Reflector call(String name, Class<?>[] parameterTypes, Object... args) throws ReflectException {

        // The derived types are the arguments' runtime classes, with NullMarker for nulls. For
        // example, a method taking int is not found exactly when given an Integer, and is instead
        // matched by findSimilarMethod.
        if (parameterTypes == null)
            parameterTypes = toClasses(args);
        Reflector ret = null;
        try {
            Method method = lookupMethod(name, parameterTypes);
            ret = invokeMethod(method, target, args);
        } catch (NoSuchMethodException e) {
            // Find a suitable overloaded method. If there are several
            // methods with the same number of arguments, choose the one
            // that matches runtime types
            try {
                Method method = findSimilarMethod(name, parameterTypes);
                ret = invokeMethod(method, target, args);
            } catch (NoSuchMethodException ex) {
                throw new ReflectException(ex);
            }
        }
        return ret;
    }

    /**
     * getMethod sees public methods, including inherited ones. getDeclaredMethod then sees methods
     * of any access, but only on this exact class and not on its superclasses.
     */
    private Method lookupMethod(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Method method;
        Class<?> type = getType();
        try {
            method = type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            method = type.getDeclaredMethod(name, parameterTypes);
        }
        return method;
    }

    /**
     * The first match on name and parameters wins. getMethods and getDeclaredMethods return
     * methods in no particular order, so when several overloads are compatible the choice is not
     * fixed.
     */
    private Method findSimilarMethod(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?> type = getType();

        // first priority: find a public method with a "similar" signature in class hierarchy
        // similar interpreted in when primitive argument types are converted to their wrappers
        for (Method method : type.getMethods()) {
            if (matchesMethod(method, name, parameterTypes)) {
                return method;
            }
        }

        // second priority: find a non-public method with a "similar" signature on declaring class
        for (Method method : type.getDeclaredMethods()) {
            if (matchesMethod(method, name, parameterTypes)) {
                return method;
            }
        }

        throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(parameterTypes)
                + " could be found on type " + getType() + ".");
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] parameterTypes) {
        return method.getName().equals(name) && parametersMatch(method.getParameterTypes(), parameterTypes);
    }


    public Reflector create() throws ReflectException {
        return create(new Object[0]);
    }

    /**
     * The exact getDeclaredConstructor lookup covers constructors of any access, while the
     * fallback scans only public constructors. For example, a constructor taking long fails both
     * steps when given an Integer, because Long is not assignable from Integer.
     */
    public Reflector create(Object... args) throws ReflectException {
        Class<?>[] types = toClasses(args);
        try {
            Constructor<?> constructor = getType().getDeclaredConstructor(types);
            return invokeConstructor(constructor, args);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> constructor : getType().getConstructors()) {
                if (parametersMatch(constructor.getParameterTypes(), types)) {
                    return invokeConstructor(constructor, args);
                }
            }
            throw new ReflectException(e);
        }
    }

    /**
     * Each call on the returned proxy is forwarded by method name to the target. If that throws
     * ReflectException and the target is a Map, bean-style getters, is-getters and one-argument
     * setters read or write map entries instead.
     */
    public <P> P proxy(Class<P> type) {
        boolean isMap = (this.target instanceof Map<?, ?>);
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                try {
                    return on(target).call(name, args).get();
                } catch (ReflectException e) {
                    if (isMap) {
                        Map<String, Object> map = (Map<String, Object>) target;
                        int length = (args == null ? 0 : args.length);
                        // For example, getUserName() reads key "userName", isActive() reads
                        // "active", and setUserName(x) stores x under "userName" and returns null.
                        if (length == 0 && name.startsWith("get")) {
                            return map.get(toPropertyName(name.substring(3)));
                        } else if (length == 0 && name.startsWith("is")) {
                            return map.get(toPropertyName(name.substring(2)));
                        } else if (length == 1 && name.startsWith("set")) {
                            map.put(toPropertyName(name.substring(3)), args[0]);
                            return null;
                        }
                    }
                    // Any other failure, and any failure on a non-Map target, is rethrown
                    // unchanged.
                    throw e;
                }
            }
        };
        return (P) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }


    /**
     * Lower-cases only the first character, so "URL" becomes "uRL" and "Name" becomes "name".
     */
    private static String toPropertyName(String string) {

        int length = string.length();
        if (length == 0)
            return "";
        else if (length == 1)
            return string.toLowerCase();
        else
            return string.substring(0, 1).toLowerCase() + string.substring(1);
    }

    /**
     * Arities must match, and each argument type must be assignable to the declared type once both
     * are boxed. A NullMarker argument is accepted at any position.
     */
    private boolean parametersMatch(Class<?>[] declaredTypes, Class<?>[] actualTypes) {
        if (declaredTypes.length == actualTypes.length) {

            for (int i = 0; i < actualTypes.length; i++) {
                if (actualTypes[i] == NullMarker.class)
                    continue;

                // For example, a declared int and an actual Integer both become Integer and match;
                // a declared Object accepts any actual type.
                if (wrapPrimitive(declaredTypes[i]).isAssignableFrom(wrapPrimitive(actualTypes[i])))
                    continue;

                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Equality and hash code delegate to the wrapped target, ignoring isClass.
     */
    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflector) {
            return target.equals(((Reflector) obj).get());
        }

        return false;
    }

    @Override
    public String toString() {
        return target.toString();
    }

    private static Reflector invokeConstructor(Constructor<?> constructor, Object... args) throws ReflectException {
        try {
            return on(makeAccessible(constructor).newInstance(args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Forces access, then invokes on the given target; for a static method that target is the
     * Class, which reflection ignores.
     */
    private static Reflector invokeMethod(Method method, Object target, Object... args) throws ReflectException {
        try {
            makeAccessible(method);
            if (method.getReturnType() == void.class) {
                method.invoke(target, args);
                // Re-wrapping through the Class overload keeps isClass true. Chained calls after a
                // void static method therefore still resolve against the same class, not against
                // Class itself.
                return target instanceof Class ? on((Class<?>) target) : on(target);
            } else {
                return on(method.invoke(target, args));
            }
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static Object unwrap(Object object) {
        if (object instanceof Reflector) {
            return ((Reflector) object).get();
        }

        return object;
    }

    private static Class<?>[] toClasses(Object... args) {
        if (args == null) {
            return new Class[0];
        }

        Class<?>[] result = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // null has no runtime class, so NullMarker marks that position and parametersMatch
            // accepts it for any parameter.
            result[i] = args[i] == null ? NullMarker.class : args[i].getClass();
        }

        return result;
    }
    private static Class<?> forName(String name) throws ReflectException {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * For a wrapped Class this is the class itself, so its static members are reached. Otherwise
     * it is the object's runtime class, which may be a subclass of the declared type.
     */
    public Class<?> getType() {
        if (isClass) {
            return (Class<?>) target;
        } else {
            return target.getClass();
        }
    }

    /** Simple type wrapper used internally to catch NULL values */
    private static class NullMarker {}

    /**
     * Wrap the primitive wrapper types of the passed class and return that type
     * if such exists, else, return the passed type.
     *
     * @param type The class to be wrapped.
     * @return The corresponding wrapped type or the given type.
     */
    public static Class<?> wrapPrimitive(Class<?> type) {

        if (type == null)
            return null;

        if (type.isPrimitive()) {
            if (boolean.class == type)
                type = Boolean.class;
            else if (int.class == type)
                type = Integer.class;
            else if (long.class == type)
                type = Long.class;
            else if (short.class == type)
                type = Short.class;
            else if (byte.class == type)
                type = Byte.class;
            else if (double.class == type)
                type = Double.class;
            else if (float.class == type)
                type = Float.class;
            else if (char.class == type)
                type = Character.class;
            else if (void.class == type)
                type = Void.class;
        }
        return type;
    }


}
