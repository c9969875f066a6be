package com.meizu.flyme.base.reflect;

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

/**
 * Wraps a class or an object and gives access to its fields, methods and
 * constructors through reflection.
 * Failures are rethrown wrapped in a {@link ReflectionException},
 * which is a subclass of {@link RuntimeException}.
 * The {@link Reflector} can also act as a dynamic proxy (see {@link #asProxy(Class)}),
 * which for a wrapped {@link Map} maps 'getter' and 'setter' calls onto map entries.
 */
public class Reflector {
    /**
     * Holds either a Class (static access) or an instance; staticAccess records which of the two
     * it is.
     */
    private final Object target;
    /**
     * True only for instances created through wrapClass. It selects what getTargetClass returns
     * and which fields getFieldMap keeps.
     */
    private final boolean staticAccess;


    // ------ init

    /**
     * Creates a {@link Reflector} for the class with the given name.
     *
     * @param className the name of the class to get a reflector for
     * @return a new {@link Reflector} (never {@code null})
     * @throws ReflectionException if the class is not found for the given name
     */
    public static Reflector wrapClassName(String className) throws ReflectionException {
        // A failing lookup already arrives here wrapped in a ReflectionException by forName.
        return wrapClass(forName(className));
    }

    /**
     * Creates a {@link Reflector} for a given class, used for static access.
     * Example:
     * <pre>
     * Reflector.wrapClass(MyClass.class).invoke("doSomething").unwrap();
     * </pre>
     *
     * @param clazz the {@link Class} to get the {@link Reflector} for
     * @return the new {@link Reflector} instance
     */
    public static Reflector wrapClass(Class<?> clazz) {
        return new Reflector(clazz);
    }

    /**
     * Creates a {@link Reflector} that works on the given object directly.
     * Example:
     * <pre>
     *     MyObj obj = new MyObj("test");
     *     Reflector.wrap(obj).setField("stringProp","test2").unwrap()
     * </pre>
     * This would return the same object as the <code>obj</code> but with the String property
     * 'stringProp = test2'.
     *
     * @param obj the {@link Object} to get the new {@link Reflector} for
     * @return a new instance of {@link Reflector} for the given object
     * @see Reflector#wrapClass(Class)
     */
    public static Reflector wrap(Object obj) {
        // The argument's static type is Object, so this always picks the instance constructor.
        // Passing a Class here reflects on java.lang.Class itself, not on its statics; use
        // wrapClass for static access.
        return new Reflector(obj);
    }

    /**
     * Makes the given {@code <T extends AccessibleObject>} accessible, unless it is
     * a public member of a public class.
     *
     * @param member the member to make accessible, for example a {@link Field} or {@link Method}
     * @return the given member
     */
    public static <T extends AccessibleObject> T makeAccessible(T member) {
        if (member != null) {
            // Only a Member has modifiers, so any other AccessibleObject skips the public shortcut
            // and is made accessible.
            if (member instanceof Member) {
                Member mem = (Member) member;
                // Both the member and its declaring class must be public. A public method of a
                // non-public class still needs setAccessible.
                if (Modifier.isPublic(mem.getModifiers()) &&
                        Modifier.isPublic(mem.getDeclaringClass().getModifiers())) {
                    return member;
                }
            }
            // A null member falls through and is returned as null.
            if (!member.isAccessible()) {
                member.setAccessible(true);
            }
        }
        return member;
    }

    /*
     * Private constructors; instances are created through the static factory methods.
     */
    private Reflector(Class<?> clazz) {
        this.target = clazz;
        this.staticAccess = true;
    }

    private Reflector(Object obj) {
        this.target = obj;
        this.staticAccess = false;
    }

    /**
     * Unwraps the object that was contained in this {@link Reflector}.
     *
     * @return the wrapped object or class
     */
    @SuppressWarnings("unchecked")
    public <T> T unwrap() {
        // Unchecked cast; a wrong T only fails with ClassCastException where the caller assigns
        // the result.
        return (T) target;
    }


    // ------ reflection stuff

    /**
     * Sets the field identified by {@code name}.
     *
     * @param name  the name of the field to set
     * @param value the value to set onto the field
     * @return this {@link Reflector} instance
     * @throws ReflectionException if no such field is found for the given
     *                             {@code name} or if inaccessible
     */
    public Reflector setField(String name, Object value) throws ReflectionException {
        try {
            // getField finds public fields, inherited ones included. Any failure, whether a
            // missing field or a rejected value, retries on the fields declared by the target
            // class only, so non-public superclass fields are not reachable. Only the retry's
            // exception is reported.
            getTargetClass().getField(name).set(target, unwrapValue(value));
        } catch (Exception e) {
            // try declared field.
            try {
                makeAccessible(getTargetClass().getDeclaredField(name))
                        .set(target, unwrapValue(value));
            } catch (Exception e1) {
                throw new ReflectionException(e1);
            }
        }
        return this;
    }

    /**
     * Gets the value of the field with the given {@code name}.
     * Shortcut for {@link #wrapField(String)} followed by {@link #unwrap()}.
     *
     * @param name the name of the field to get
     * @return the value of the field
     * @throws ReflectionException if no such field is defined
     */
    @SuppressWarnings("unchecked")
    public <T> T getFieldValue(String name) throws ReflectionException {
        return (T) wrapField(name).unwrap();
    }

    /**
     * Wraps the value of a field in a new {@link Reflector}. Example:
     * <pre>
     * MyObj obj = new MyObj("test");
     * Reflector.wrap(obj).wrapField("stringProperty").setField("value", "test2");
     * </pre>
     *
     * @param name the name of the field
     * @return a {@link Reflector} instance for the value of the given field.
     * @throws ReflectionException if no such field is defined.
     */
    public Reflector wrapField(String name) throws ReflectionException {
        try {
            // For static access the target is the Class itself, which Field.get ignores for static
            // fields. An instance field read this way fails on both attempts.
            return wrap(getTargetClass().getField(name).get(target));
        } catch (Exception e) {
            // try declared field.
            try {
                return wrap(makeAccessible(getTargetClass().getDeclaredField(name)).get(target));
            } catch (Exception e1) {
                throw new ReflectionException(e1);
            }
        }
    }

    /**
     * Yields the public fields of the wrapped class or object: static fields for a
     * wrapped class, instance fields for a wrapped object.
     *
     * @return a {@link Map} of the field values wrapped in new
     * {@link Reflector}s, keyed by the field name
     * @see #wrapField(String)
     */
    public Map<String, Reflector> getFieldMap() {
        Map<String, Reflector> fields = new LinkedHashMap<String, Reflector>();
        for (Field f : getTargetClass().getFields()) {
            // XOR drops fields whose staticness differs from the access mode: a wrapped class
            // keeps only static fields, a wrapped object only instance fields. Map order follows
            // getFields(), which the JVM does not specify.
            if (staticAccess ^ Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            String name = f.getName();
            fields.put(name, wrapField(name));
        }
        return fields;
    }

    /**
     * Invokes a method with the given {@code name} and no arguments.
     *
     * @param name the name of the method
     * @return a {@link Reflector} containing the return value (or the target for void methods)
     * @throws ReflectionException if the method is not defined with the given signature
     */
    public Reflector invokeNoArgs(String name) throws ReflectionException {
        // An empty array gives empty types, so only methods without parameters match.
        return invoke(name, new Object[0]);
    }

    /**
     * Invokes a method with the given {@code name} and the given {@code args}.
     * The parameter types are taken from {@link Object#getClass()} of the arguments;
     * if no method matches exactly, a method whose parameter types accept the
     * arguments (primitives compared as their wrapper types, {@code null} matching any type)
     * is used instead.
     * To pass the parameter types explicitly use
     * {@link #invokeWithTypes(String, Class[], Object...)}.
     *
     * @param name the name of the method to invoke
     * @param args the arguments to pass into the method
     * @return a {@link Reflector} containing the return value (or the target for void methods)
     * @throws ReflectionException if no such method is found or the call fails
     */
    public Reflector invoke(String name, Object... args) throws ReflectionException {
        return invokeWithTypes(name, null, args);
    }

    /**
     * Invokes the method identified by {@code name} and the given parameter
     * types denoted by {@code types}. If {@code types} is {@code null} they are
     * taken from the arguments.
     *
     * @param name  the name of the method to invoke
     * @param types the parameter types of the method
     * @param args  the arguments to use in the invoked method
     * @return a {@link Reflector} containing the return value (or the target for void methods)
     * @throws ReflectionException if no such method found
     */
    public Reflector invokeWithTypes(String name, Class<?>[] types, Object... args)
            throws ReflectionException {
        if (types == null) {
            // Types come from the arguments' runtime classes. For example, invoke("m", 5) yields
            // Integer.class, so an exact lookup of m(int) fails and the similar-method search
            // matches it instead.
            types = typesOf(args);
        }
        try {
            // Only a failed lookup falls back. A ReflectionException from the call itself
            // propagates unchanged.
            return invokeMethod(findMethod(name, types), target, args);
        } catch (NoSuchMethodException e) {
            try {
                // The first compatible method wins. Since getMethods order is unspecified,
                // overloads that accept the same arguments are picked arbitrarily.
                return invokeMethod(findSimilarMethod(name, types), target, args);
            } catch (NoSuchMethodException e1) {
                throw new ReflectionException(e1);
            }
        }
    }

    /*
     * Looks up a method with the given name and exactly the given
     * parameter types, public ones first, then declared ones.
     */
    private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Method method = null;
        Class<?> clazz = getTargetClass();
        try {
            // getMethod covers public methods including inherited ones; getDeclaredMethod covers
            // this class only, at any visibility.
            method = clazz.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            method = clazz.getDeclaredMethod(name, types);
        }
        return method;
    }

    private Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> clazz = getTargetClass();
        // Public methods are searched first, then those declared on the class itself. Inherited
        // non-public methods are never searched.
        for (Method method : clazz.getMethods()) {
            if (matchesMethod(method, name, types)) {
                return method;
            }
        }
        for (Method method : clazz.getDeclaredMethods()) {
            if (matchesMethod(method, name, types)) {
                return method;
            }
        }
        throw new NoSuchMethodException("No similar method " + name +
                " with params " + Arrays.toString(types) + " could be found on type " + getTargetClass() +
                ".");
    }

    // checks the name and whether the given argument types fit the method's parameter types
    private boolean matchesMethod(Method m, String name, Class<?>[] types) {
        return m.getName().equals(name) && parametersMatch(m.getParameterTypes(), types);
    }


    // ------ constructor stuff, non-static

    /**
     * Calls the no-argument constructor of the wrapped class.
     *
     * @return a {@link Reflector} for the new instance
     * @throws ReflectionException if no such constructor is present for an No-Arg constructor
     */
    public Reflector constructNoArgs() throws ReflectionException {
        // Calls construct with an empty varargs array, so only a constructor without parameters
        // matches.
        return construct();
    }

    /**
     * Calls a constructor of the wrapped class. Arguments are matched
     * the same way as in {@link #invoke(String, Object...)}.
     *
     * @return a {@link Reflector} for the new instance
     * @throws ReflectionException if no such constructor is present for the given arguments
     */
    public Reflector construct(Object... args) throws ReflectionException {
        Class<?>[] types = typesOf(args);
        try {
            // The exact lookup accepts any visibility, but the fallback scan sees only public
            // constructors. A non-public constructor therefore needs exactly matching runtime
            // argument types.
            Constructor<?> c = getTargetClass().getDeclaredConstructor(types);
            return instantiate(c, args);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> c : getTargetClass().getConstructors()) {
                if (parametersMatch(c.getParameterTypes(), types)) {
                    return instantiate(c, args);
                }
            }
            // Reports the exact-lookup failure, even when the scan also found nothing.
            throw new ReflectionException(e);
        }
    }


    /**
     * Returns a dynamic proxy implementing the interface <code>P</code> whose calls
     * are forwarded to the wrapped object by method name. For example:
     * <pre>
     * public interface MyDataUnit {
     *      public int getId();
     *
     *      public void setId(int id);
     *
     *      public String getName();
     *
     *      public void setName(String name);
     * }
     * Reflector r = Reflector.wrap(myUserObject);
     * MyDataUnit proxy = r.asProxy(MyDataUnit.class);
     * </pre>
     * If the wrapped object is a {@link java.util.Map} and no matching method is found,
     * 'getters/setters' read and write the map entries.
     *
     * @param proxyType the interface to be implemented by the proxy.
     * @return a dynamic proxy implementing the given {@code proxyType}.
     */
    @SuppressWarnings("unchecked")
    public <P> P asProxy(Class<P> proxyType) {
        // Decided once when the proxy is created, not per call.
        final boolean isMap = (target instanceof Map);
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
                    throws Throwable {
                String name = method.getName();
                try {
                    // Calls resolve by name and the runtime argument types, not by the interface
                    // method's declared types. A no-arg call passes null args, which typesOf turns
                    // into an empty array. equals, hashCode and toString on the proxy are
                    // forwarded too.
                    return wrap(target).invoke(name, args).unwrap();
                } catch (ReflectionException e) {
                    // Any ReflectionException lands here, including one wrapping an exception
                    // thrown by the target method itself.
                    if (isMap) {
                        Map<Object, Object> map = (Map<Object, Object>) target;
                        int argCount = (args == null) ? 0 : args.length;
                        if (argCount == 0 && name.startsWith("get")) {
                            // For example, getUserName() reads the key "userName".
                            return map.get(decapitalize(name.substring(3)));
                        } else if (argCount == 0 && name.startsWith("is")) {
                            // For example, isActive() reads the key "active".
                            return map.get(decapitalize(name.substring(2)));
                        } else if (argCount == 1 && name.startsWith("set")) {
                            map.put(decapitalize(name.substring(3)), args[0]);
                            // Setters return null, so an interface setter declared with a
                            // primitive return type fails when the proxy unboxes the result.
                            return null;
                        }
                    }
                    // Non-maps, other names and other argument counts rethrow the original
                    // failure.
                    throw e;
                }
            }
        };
        // proxyType must be an interface. The proxy is defined in that interface's class loader.
        return (P) Proxy.newProxyInstance(proxyType.getClassLoader(),
                new Class[]{proxyType}, handler);
    }

    // lower-cases the first character of a property name
    private static String decapitalize(String name) {
        // Only the first character is lowered: "Name" becomes "name", "URL" becomes "uRL", and ""
        // stays "".
        int len = name.length();
        return (len == 0 ? "" : (len == 1 ? name.toLowerCase() : name.substring(
                0, 1).toLowerCase() + name.substring(1)));
    }

    // <code>NullType</code> marks null arguments, which match any parameter type
    private boolean parametersMatch(Class<?>[] params, Class<?>[] types) {
        // Argument count must equal parameter count exactly; varargs parameters are not expanded.
        if (params.length == types.length) {
            for (int i = 0; i < types.length; i++) {
                // Both sides are boxed, so an int parameter accepts an Integer. There is no
                // widening: an Integer does not match a long parameter, since Long is not
                // assignable from Integer.
                if (types[i] != NullType.class &&
                        !toWrapperType(params[i]).isAssignableFrom(toWrapperType(types[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Marker type only, never instantiated.
     */
    private static class NullType {
    }


    // ----- usual overrides

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // hashCode, equals and toString delegate to the target, so wrapClass(X) and wrap(X)
        // compare equal.
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Reflector)
                && target.equals(((Reflector) obj).unwrap());
    }

    @Override
    public String toString() {
        return target.toString();
    }


    // ------- static helper methods; instantiate and invoke

    /*
      * Invokes the given constructor after making it accessible
      * and wraps the new instance.
      */
    private static Reflector instantiate(Constructor<?> constructor,
                                         Object... args) throws ReflectionException {
        try {
            // An exception thrown by the constructor itself arrives wrapped in
            // InvocationTargetException.
            return wrap(makeAccessible(constructor).newInstance(args));
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    /*
      * Invokes the given {@code Method} with the default behavior
      * of {@link Method#invoke(Object, Object...)}.
      */
    private static Reflector invokeMethod(Method method, Object object,
                                          Object... args) throws ReflectionException {
        try {
            makeAccessible(method);
            // A void method returns the target so calls can be chained; for static access the
            // target is the Class.
            if (method.getReturnType() == void.class) {
                method.invoke(object, args);
                return object instanceof Class ? wrapClass((Class<?>) object) : wrap(object);
            }
            // A null return value yields a Reflector wrapping null.
            return wrap(method.invoke(object, args));
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    private static Object unwrapValue(Object value) {
        // Only setField unwraps its value; arguments to invoke and construct are passed as given.
        if (value instanceof Reflector) {
            return ((Reflector) value).unwrap();
        }
        return value;
    }


    // ------ private and public construction helper methods

    private static Class<?>[] typesOf(Object... args) {
        // An explicit null varargs array is treated like no arguments.
        if (args == null) {
            return new Class[0];
        }
        Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // A null argument has no class. NullType lets it match any parameter, which also means
            // exact lookup never succeeds when an argument is null.
            types[i] = (arg == null) ? NullType.class : arg.getClass();
        }
        return types;
    }

    private static Class<?> forName(String className) throws ReflectionException {
        try {
            // Class.forName(String) loads through Reflector's own class loader and initializes the
            // class.
            return Class.forName(className);
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    public Class<?> getTargetClass() {
        // For an instance this is the runtime class, so getDeclared* lookups see only that
        // subclass's own members.
        return staticAccess ? (Class<?>) target : target.getClass();
    }

    /**
     * Returns the wrapper class for a primitive {@code type}.
     * If the given type is not primitive it is returned as is.
     *
     * @param type the type to check
     * @return the wrapper type (same as given if not primitive)
     */
    public static Class<?> toWrapperType(Class<?> type) {
        if (type == null) {
            return null;
        } else if (type.isPrimitive()) {
            // void maps to Void, so a void parameter type compares as Void.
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
