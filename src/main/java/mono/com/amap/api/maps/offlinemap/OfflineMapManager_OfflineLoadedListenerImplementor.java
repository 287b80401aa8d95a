/*
 * Lets .NET code under the Mono Android runtime receive the offline map manager's load-verified
 * callback. The static block registers the class and its native method table once, when the class
 * is initialized. The constructor binds each new instance to its managed peer, and
 * onVerifyComplete then forwards to the native method that the registration wires up.
 */
package mono.com.amap.api.maps.offlinemap;


public class OfflineMapManager_OfflineLoadedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.offlinemap.OfflineMapManager.OfflineLoadedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one newline-terminated entry per native method, holding its name, JNI
		// signature, managed handler getter and invoker type, separated by colons.
		__md_methods = 
			"n_onVerifyComplete:()V:GetOnVerifyCompleteHandler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineLoadedListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineLoadedListenerImplementor, Shared.Droid.HDLWidget", OfflineMapManager_OfflineLoadedListenerImplementor.class, __md_methods);
	}


	public OfflineMapManager_OfflineLoadedListenerImplementor ()
	{
		super ();
		if (getClass () == OfflineMapManager_OfflineLoadedListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineLoadedListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
		}
	}


	public void onVerifyComplete ()
	{
		n_onVerifyComplete ();
	}

	private native void n_onVerifyComplete ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
