/*
 * Forwards the AMap truck route-search result and its int code to managed code through one native
 * method registered with the Mono runtime in the static block.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnTruckRouteSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnTruckRouteSearchListener
{
	public static final String __md_methods;
	static {
		// The JNI signature here must spell TruckRouteRestult exactly as the SDK class does, since
		// it has to match the parameter type of the native method below.
		__md_methods = 
			"n_onTruckRouteSearched:(Lcom/amap/api/services/route/TruckRouteRestult;I)V:GetOnTruckRouteSearched_Lcom_amap_api_services_route_TruckRouteRestult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnTruckRouteSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnTruckRouteSearchListenerImplementor, Shared.Droid.HDLWidget", RouteSearch_OnTruckRouteSearchListenerImplementor.class, __md_methods);
	}


	public RouteSearch_OnTruckRouteSearchListenerImplementor ()
	{
		super ();
		// Activation with no constructor arguments runs only for direct instances of this class.
		if (getClass () == RouteSearch_OnTruckRouteSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnTruckRouteSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult result, int code)
	{
		n_onTruckRouteSearched (result, code);
	}

	private native void n_onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult result, int code);

	private java.util.ArrayList refList;
	/**
	 * Adding the same object twice stores it twice; the list does not check for duplicates.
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
