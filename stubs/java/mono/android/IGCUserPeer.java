/*
 * Stand-in for the managed runtime (.NET for Android, Mono.Android): the interface every Java peer
 * implements so the runtime's garbage collector can keep the peer's Java references alive.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
