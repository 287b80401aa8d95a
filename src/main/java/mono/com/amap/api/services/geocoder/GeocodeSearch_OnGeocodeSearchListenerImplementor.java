/*
 * Carries forward and reverse geocoding results from the geocode search service into managed .NET
 * code. The static block registers two native methods, one per callback, before the constructor
 * can activate a managed peer. Each public callback then passes its result object and int code to
 * the matching native method without change. The reference list lets the managed side pin Java
 * objects to this peer.
 */
package mono.com.amap.api.services.geocoder;


public class GeocodeSearch_OnGeocodeSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onGeocodeSearched:(Lcom/amap/api/services/geocoder/GeocodeResult;I)V:GetOnGeocodeSearched_Lcom_amap_api_services_geocoder_GeocodeResult_IHandler:Com.Amap.Api.Services.Geocoder.GeocodeSearch/IOnGeocodeSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onRegeocodeSearched:(Lcom/amap/api/services/geocoder/RegeocodeResult;I)V:GetOnRegeocodeSearched_Lcom_amap_api_services_geocoder_RegeocodeResult_IHandler:Com.Amap.Api.Services.Geocoder.GeocodeSearch/IOnGeocodeSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// The same managed type name is passed to TypeManager.Activate in the constructor, which
		// pairs registration with activation.
		mono.android.Runtime.register ("Com.Amap.Api.Services.Geocoder.GeocodeSearch+IOnGeocodeSearchListenerImplementor, Shared.Droid.HDLWidget", GeocodeSearch_OnGeocodeSearchListenerImplementor.class, __md_methods);
	}


	public GeocodeSearch_OnGeocodeSearchListenerImplementor ()
	{
		super ();
		if (getClass () == GeocodeSearch_OnGeocodeSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Geocoder.GeocodeSearch+IOnGeocodeSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
		}
	}


	public void onGeocodeSearched (com.amap.api.services.geocoder.GeocodeResult result, int resultCode)
	{
		n_onGeocodeSearched (result, resultCode);
	}

	private native void n_onGeocodeSearched (com.amap.api.services.geocoder.GeocodeResult result, int resultCode);


	public void onRegeocodeSearched (com.amap.api.services.geocoder.RegeocodeResult result, int resultCode)
	{
		n_onRegeocodeSearched (result, resultCode);
	}

	private native void n_onRegeocodeSearched (com.amap.api.services.geocoder.RegeocodeResult result, int resultCode);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing when no reference was ever added, since only monodroidAddReference creates the
	 * list.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
