/*
 * Bridges the AMap nearby-search listener callbacks into managed code: the static block registers
 * three native methods with the Mono runtime, and each listener method passes its arguments
 * unchanged to its native counterpart. The reference list keeps objects reachable from the Java
 * side until it is cleared.
 */
package mono.com.amap.api.services.nearby;

public class NearbySearch_NearbyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.nearby.NearbySearch.NearbyListener
{
	/**
	 * Newline-separated entries, each giving a native method name, its JNI signature, a handler
	 * getter and the managed invoker type; the trailing empty string only ends the concatenation.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onNearbyInfoSearched:(Lcom/amap/api/services/nearby/NearbySearchResult;I)V:GetOnNearbyInfoSearched_Lcom_amap_api_services_nearby_NearbySearchResult_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onNearbyInfoUploaded:(I)V:GetOnNearbyInfoUploaded_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onUserInfoCleared:(I)V:GetOnUserInfoCleared_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Nearby.NearbySearch+INearbyListenerImplementor, Shared.Droid.HDLWidget", NearbySearch_NearbyListenerImplementor.class, __md_methods);
	}


	public NearbySearch_NearbyListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates its managed peer here; a subclass
		// instance skips this call.
		if (getClass () == NearbySearch_NearbyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Nearby.NearbySearch+INearbyListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onNearbyInfoSearched (com.amap.api.services.nearby.NearbySearchResult result, int code)
	{
		n_onNearbyInfoSearched (result, code);
	}

	private native void n_onNearbyInfoSearched (com.amap.api.services.nearby.NearbySearchResult result, int code);


	public void onNearbyInfoUploaded (int code)
	{
		n_onNearbyInfoUploaded (code);
	}

	private native void n_onNearbyInfoUploaded (int code);


	public void onUserInfoCleared (int code)
	{
		n_onUserInfoCleared (code);
	}

	private native void n_onUserInfoCleared (int code);

	/**
	 * Created on the first add, so it stays null until monodroidAddReference is called; clearing a
	 * null list does nothing.
	 */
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
