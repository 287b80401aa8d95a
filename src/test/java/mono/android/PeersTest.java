/*
 * Checks every generated peer class under mono and the md5-named package against TypeManager and
 * Runtime. Each peer is built through its constructor with the fewest parameters, and
 * TypeManager.activation must hold exactly those arguments. Each public method not named monodroid
 * is then invoked with values from args() while a Runtime handler records the call. That call must
 * carry the managed type, the same peer, a Get…Handler name and the same arguments. A second test
 * shows that Runtime.register binds only the methods named in its list.
 */
package mono.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {
    /** A value per parameter type and position, so a lost or swapped argument shows. */
    private static Object[] args(Class<?>[] types) {
        Object[] a = new Object[types.length];
        for (int i = 0; i < a.length; i++) {
            Class<?> t = types[i];
            // isAssignableFrom(String.class) also gives "s" + i to Object and CharSequence
            // parameters.
            a[i] = t == int.class ? 10 + i : t == long.class ? (1L << 40) + i : t == float.class ? i + 0.5f
                    : t == double.class ? i + 0.25 : t == boolean.class ? true
                    : t.isAssignableFrom(String.class) ? "s" + i : t == List.class ? new ArrayList<>(List.of(i))
                    : t == Context.class ? RuntimeEnvironment.getApplication() : null;
        }
        return a;
    }

    /** The peer classes: every source under src/main/java/mono and .../md51edc4e8fbb394c8cbe0adf618861ff70. */
    private static List<Class<?>> peers() throws Exception {
        // A relative path, so the test has to run with the module directory as its working
        // directory.
        Path root = Paths.get("src/main/java");
        try (Stream<Path> files = Files.walk(root)) {
            // Separators are normalized for Windows, and the five characters of ".java" are
            // stripped before slashes become dots. Each resulting name must then load with
            // Class.forName, and sorting keeps the order stable.
            List<String> names = files.map(f -> root.relativize(f).toString().replace('\\', '/'))
                    .filter(f -> f.endsWith(".java")
                            && (f.startsWith("mono/") || f.startsWith("md51edc4e8fbb394c8cbe0adf618861ff70/")))
                    .map(f -> f.substring(0, f.length() - 5).replace('/', '.')).sorted().collect(Collectors.toList());
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                classes.add(Class.forName(name));
            }
            return classes;
        }
    }

    @Test
    public void everyPeerIsActivatedAndHandsEveryCallbackToItsManagedType() throws Exception {
        List<Class<?>> peers = peers();
        // The count is fixed, so adding or removing a peer source needs this number changed.
        assertEquals(41, peers.size());
        for (Class<?> cls : peers) {
            // get() throws NoSuchElementException for a class with no public constructor.
            Constructor<?> ctor = Arrays.stream(cls.getConstructors())
                    .min(Comparator.comparingInt(Constructor::getParameterCount)).get();
            Object[] ctorArgs = args(ctor.getParameterTypes());
            Object peer = ctor.newInstance(ctorArgs);
            TypeManager.Activation activation = TypeManager.activation(peer);
            assertArrayEquals(cls.getName(), ctorArgs, activation.args);

            List<Object[]> calls = new ArrayList<>();
            // Records each call and returns true, which becomes the result of any non-void
            // callback.
            Runtime.setHandler(activation.type, (type, p, handler, args) -> {
                calls.add(new Object[] {type, p, handler, args});
                return true;
            });
            int callbacks = 0;
            for (Method m : cls.getDeclaredMethods()) {
                // Each public method that is left must cause exactly one handler call.
                if (!Modifier.isPublic(m.getModifiers()) || m.getName().startsWith("monodroid")) {
                    continue;
                }
                String where = cls.getName() + "." + m.getName();
                Object[] args = args(m.getParameterTypes());
                calls.clear();
                Object result = m.invoke(peer, args);
                assertEquals(where, 1, calls.size());
                Object[] call = calls.get(0);
                assertEquals(where, activation.type, call[0]);
                assertSame(where, peer, call[1]);
                String name = Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1);
                // For a method onClick, the handler name must be GetOnClickHandler, optionally
                // with an underscore suffix before Handler.
                assertTrue(where + " " + call[2], ((String) call[2]).matches("Get" + name + "(_\\w*)?Handler"));
                assertArrayEquals(where, args, (Object[]) call[3]);
                if (m.getReturnType() != void.class) {
                    // shouldOverrideUrlLoading: the managed answer comes back
                    assertEquals(where, true, result);
                }
                callbacks++;
            }
            Runtime.setHandler(activation.type, null);
            // The number of public callbacks checked must equal the number of native methods, so
            // each native method has one public wrapper.
            assertEquals(cls.getName(), Arrays.stream(cls.getDeclaredMethods())
                    .filter(m -> Modifier.isNative(m.getModifiers())).count(), callbacks);
        }
    }

    /** A peer whose list leaves out one of its native methods. */
    static class Partial {
        static {
            Runtime.register("Test.Partial", Partial.class, "n_listed:()I:GetListedHandler\n");
        }

        native int n_listed();

        native int n_unlisted();
    }

    // Only because register binds no more than the list names does the test above catch a peer
    // whose list leaves a callback out.
    @Test
    public void aNativeMethodLeftOutOfTheListStaysUnbound() {
        // The handler's 7 is what the bound n_listed returns.
        Runtime.setHandler("Test.Partial", (type, peer, handler, args) -> 7);
        Partial p = new Partial();
        assertEquals(7, p.n_listed());
        // Nothing binds n_unlisted, so calling it throws UnsatisfiedLinkError.
        assertThrows(UnsatisfiedLinkError.class, p::n_unlisted);
        // Removes the handler so it does not stay registered for later tests.
        Runtime.setHandler("Test.Partial", null);
    }
}
