/*
 * Forwards each location update received from Java into a managed handler under the Mono runtime.
 * The static block registers the class and its native method table first; the constructor then
 * activates a managed peer, and onLocationChanged passes the location unchanged to the native
 * method bound to that peer.
 */
package mono.com.autonavi.amap.mapcore;

public class Inner_3dMap_locationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.amap.mapcore.Inner_3dMap_locationListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLocationChanged:(Lcom/autonavi/amap/mapcore/Inner_3dMap_location;)V:GetOnLocationChanged_Lcom_autonavi_amap_mapcore_Inner_3dMap_location_Handler:Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerImplementor, Shared.Droid.HDLWidget", Inner_3dMap_locationListenerImplementor.class, __md_methods);
	}


	public Inner_3dMap_locationListenerImplementor ()
	{
		super ();
		// Only an object of exactly this class activates here, so a subclass constructor skips
		// this call.
		if (getClass () == Inner_3dMap_locationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onLocationChanged (com.autonavi.amap.mapcore.Inner_3dMap_location p0)
	{
		n_onLocationChanged (p0);
	}

	private native void n_onLocationChanged (com.autonavi.amap.mapcore.Inner_3dMap_location p0);

	private java.util.ArrayList refList;
	/**
	 * Creates the list lazily; objects added here stay reachable from Java until the list is
	 * cleared.
	 */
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
