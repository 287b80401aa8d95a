/*
 * Stand-in for the managed runtime (.NET for Android, Mono.Android) and the managed app behind it.
 * register binds the native methods a peer's __md_methods list names through the native binder
 * (libmonodroid, stubs/native/binder.c); a native method left out of the list stays unbound, and
 * calling it throws UnsatisfiedLinkError. A call of a bound method reaches the managed side here:
 * it is printed and handed to the handler set for its managed type, whose result is returned
 * (none set: null, which the binder turns into false or 0 for a primitive return).
 */
package mono.android;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubs.binder.NativeBinder;

public final class Runtime {
    static {
        System.loadLibrary("monodroid");
    }

    private Runtime() {
    }

    /** Managed code of one managed type: receives each call of a bound native method of its peers. */
    public interface Handler {
        Object handle(String type, Object peer, String handler, Object[] args);
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    /** Sets the managed code for typeName (null removes it). */
    public static synchronized void setHandler(String typeName, Handler handler) {
        HANDLERS.put(typeName, handler);
    }

    private static synchronized Handler handlerOf(String typeName) {
        return HANDLERS.get(typeName);
    }

    /**
     * Binds the native methods of cls that methods names; each line of methods reads
     * "name:signature:handler getter[:invoker type, assembly]".
     */
    public static void register(String typeName, Class<?> cls, String methods) {
        Map<String, String> getters = new HashMap<>();
        for (String line : methods.split("\n")) {
            if (!line.isEmpty()) {
                String[] f = line.split(":", 4);
                getters.put(f[0], f[2]);
            }
        }
        NativeBinder.bind(cls, getters.keySet(), (peer, method, args) -> {
            String getter = getters.get(method.getName());
            System.out.println("managed: " + typeName + " " + getter + " " + Arrays.deepToString(args));
            Handler h = handlerOf(typeName);
            return h == null ? null : h.handle(typeName, peer, getter, args);
        });
    }
}
