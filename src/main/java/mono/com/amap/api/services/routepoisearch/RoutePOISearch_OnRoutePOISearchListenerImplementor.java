/*
 * Passes the AMap route POI search callback on to managed code. The static block registers the
 * class and its native method with the Mono runtime, the constructor activates the managed peer,
 * and onRoutePoiSearched forwards its result object and int to that peer unchanged.
 */
package mono.com.amap.api.services.routepoisearch;

public class RoutePOISearch_OnRoutePOISearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.routepoisearch.RoutePOISearch.OnRoutePOISearchListener
{
public static final String __md_methods;
static {
	// Each entry lists the native name, JNI signature, handler getter and invoker type. The
	// signature (…RoutePOISearchResult;I)V takes a result object and an int and returns nothing.
	__md_methods = 
		"n_onRoutePoiSearched:(Lcom/amap/api/services/routepoisearch/RoutePOISearchResult;I)V:GetOnRoutePoiSearched_Lcom_amap_api_services_routepoisearch_RoutePOISearchResult_IHandler:Com.Amap.Api.Services.Routepoisearch.RoutePOISearch/IOnRoutePOISearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"";
	mono.android.Runtime.register ("Com.Amap.Api.Services.Routepoisearch.RoutePOISearch+IOnRoutePOISearchListenerImplementor, Shared.Droid.HDLWidget", RoutePOISearch_OnRoutePOISearchListenerImplementor.class, __md_methods);
}


public RoutePOISearch_OnRoutePOISearchListenerImplementor ()
{
	super ();
	// Only the exact class activates here, so a subclass is left to activate its own managed type.
	if (getClass () == RoutePOISearch_OnRoutePOISearchListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Routepoisearch.RoutePOISearch+IOnRoutePOISearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
}


public void onRoutePoiSearched (com.amap.api.services.routepoisearch.RoutePOISearchResult p0, int p1)
{
	n_onRoutePoiSearched (p0, p1);
}

private native void n_onRoutePoiSearched (com.amap.api.services.routepoisearch.RoutePOISearchResult p0, int p1);

private java.util.ArrayList refList;
/**
 * Creates the list on first use, so no list is allocated until a reference is added.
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
