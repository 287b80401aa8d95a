/*
 * Forwards AMap POI search callbacks, for a single item and for a full result, to managed code
 * through native methods that the static block registers with the Mono runtime. Each listener
 * method passes its item or result and the int code through unchanged.
 */
package mono.com.amap.api.services.poisearch;

public class PoiSearch_OnPoiSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPoiItemSearched:(Lcom/amap/api/services/core/PoiItem;I)V:GetOnPoiItemSearched_Lcom_amap_api_services_core_PoiItem_IHandler:Com.Amap.Api.Services.Poisearch.PoiSearch/IOnPoiSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onPoiSearched:(Lcom/amap/api/services/poisearch/PoiResult;I)V:GetOnPoiSearched_Lcom_amap_api_services_poisearch_PoiResult_IHandler:Com.Amap.Api.Services.Poisearch.PoiSearch/IOnPoiSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// Runs once when the class is initialized, so the native methods below are bound before
		// any callback can reach them.
		mono.android.Runtime.register ("Com.Amap.Api.Services.Poisearch.PoiSearch+IOnPoiSearchListenerImplementor, Shared.Droid.HDLWidget", PoiSearch_OnPoiSearchListenerImplementor.class, __md_methods);
	}


	public PoiSearch_OnPoiSearchListenerImplementor ()
	{
		super ();
		// The class-equality test limits activation to direct instances; subclass instances skip
		// it.
		if (getClass () == PoiSearch_OnPoiSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Poisearch.PoiSearch+IOnPoiSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onPoiItemSearched (com.amap.api.services.core.PoiItem item, int code)
	{
		n_onPoiItemSearched (item, code);
	}

	private native void n_onPoiItemSearched (com.amap.api.services.core.PoiItem item, int code);


	public void onPoiSearched (com.amap.api.services.poisearch.PoiResult result, int code)
	{
		n_onPoiSearched (result, code);
	}

	private native void n_onPoiSearched (com.amap.api.services.poisearch.PoiResult result, int code);

	private java.util.ArrayList refList;
	/**
	 * Each added object is held in refList so Java keeps it reachable until
	 * monodroidClearReferences empties the list.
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
