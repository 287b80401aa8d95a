/*
 * Stand-in part: the Java side of the native binder in stubs/native/binder.c, which the engine
 * stand-in and the managed-runtime stand-in share. Not the engine.
 */
package stubs.binder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class NativeBinder {
    private NativeBinder() {
    }

    /** Binds each of the class's native methods named in names (all of them when null) to h. */
    public static void bind(Class<?> cls, java.util.Collection<String> names, InvocationHandler h) {
        java.util.List<Method> methods = new java.util.ArrayList<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isNative(m.getModifiers()) && (names == null || names.contains(m.getName()))) {
                methods.add(m);
            }
        }
        String[] sigs = new String[methods.size()];
        for (int i = 0; i < sigs.length; i++) {
            sigs[i] = signature(methods.get(i));
        }
        bind0(cls, methods.toArray(new Method[0]), sigs, h);
    }

    static String signature(Method m) {
        StringBuilder sb = new StringBuilder("(");
        for (Class<?> p : m.getParameterTypes()) {
            sb.append(descriptor(p));
        }
        return sb.append(')').append(descriptor(m.getReturnType())).toString();
    }

    static String descriptor(Class<?> c) {
        if (c.isArray()) {
            return c.getName().replace('.', '/');
        }
        if (!c.isPrimitive()) {
            return "L" + c.getName().replace('.', '/') + ";";
        }
        int i = java.util.Arrays.asList("boolean", "byte", "char", "short", "int", "long", "float", "double",
                "void").indexOf(c.getName());
        return String.valueOf("ZBCSIJFDV".charAt(i));
    }

    private static native void bind0(Class<?> cls, Method[] methods, String[] sigs, InvocationHandler h);
}
