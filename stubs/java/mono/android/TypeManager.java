/*
 * Stand-in for the managed runtime (.NET for Android, Mono.Android): activation of Java peers.
 * The managed app is not here, so activating a peer records which managed type it stands for and
 * the constructor arguments that managed object would be made with.
 */
package mono.android;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TypeManager {
    private TypeManager() {
    }

    /** The managed side of one Java peer: its managed type and constructor arguments. */
    public static final class Activation {
        public final String type;
        public final Object[] args;

        Activation(String type, Object[] args) {
            this.type = type;
            this.args = args;
        }
    }

    private static final Map<Object, Activation> ACTIVATED = Collections.synchronizedMap(new IdentityHashMap<>());

    /**
     * Called by a peer's constructor: creates (here: records) the managed object for instance;
     * sig names the managed constructor's parameter types.
     */
    public static void Activate(String typeName, String sig, Object instance, Object[] args) {
        ACTIVATED.put(instance, new Activation(typeName, args));
        System.out.println("managed: new " + typeName + " " + Arrays.deepToString(args));
    }

    /** The activation of peer, or null when it was never activated. */
    public static Activation activation(Object peer) {
        return ACTIVATED.get(peer);
    }
}
