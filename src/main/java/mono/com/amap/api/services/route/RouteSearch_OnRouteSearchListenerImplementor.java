/*
 * Routes the four AMap route-search callbacks, for bus, drive, ride and walk results, into managed
 * code. The static block registers one native method per callback with the Mono runtime, and the
 * constructor activates the managed peer for direct instances. Each public callback hands its
 * result and int code straight to its native method, so all handling happens on the managed side.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnRouteSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnRouteSearchListener
{
	public static final String __md_methods;
	static {
		// The four entries follow the order of the native declarations below; each pairs a native
		// name and JNI signature with a handler getter and an invoker type.
		__md_methods = 
			"n_onBusRouteSearched:(Lcom/amap/api/services/route/BusRouteResult;I)V:GetOnBusRouteSearched_Lcom_amap_api_services_route_BusRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onDriveRouteSearched:(Lcom/amap/api/services/route/DriveRouteResult;I)V:GetOnDriveRouteSearched_Lcom_amap_api_services_route_DriveRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onRideRouteSearched:(Lcom/amap/api/services/route/RideRouteResult;I)V:GetOnRideRouteSearched_Lcom_amap_api_services_route_RideRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onWalkRouteSearched:(Lcom/amap/api/services/route/WalkRouteResult;I)V:GetOnWalkRouteSearched_Lcom_amap_api_services_route_WalkRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnRouteSearchListenerImplementor, Shared.Droid.HDLWidget", RouteSearch_OnRouteSearchListenerImplementor.class, __md_methods);
	}


	public RouteSearch_OnRouteSearchListenerImplementor ()
	{
		super ();
		// Comparing with the exact class keeps subclasses from activating through this path.
		if (getClass () == RouteSearch_OnRouteSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnRouteSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onBusRouteSearched (com.amap.api.services.route.BusRouteResult result, int code)
	{
		n_onBusRouteSearched (result, code);
	}

	private native void n_onBusRouteSearched (com.amap.api.services.route.BusRouteResult result, int code);


	public void onDriveRouteSearched (com.amap.api.services.route.DriveRouteResult result, int code)
	{
		n_onDriveRouteSearched (result, code);
	}

	private native void n_onDriveRouteSearched (com.amap.api.services.route.DriveRouteResult result, int code);


	public void onRideRouteSearched (com.amap.api.services.route.RideRouteResult result, int code)
	{
		n_onRideRouteSearched (result, code);
	}

	private native void n_onRideRouteSearched (com.amap.api.services.route.RideRouteResult result, int code);


	public void onWalkRouteSearched (com.amap.api.services.route.WalkRouteResult result, int code)
	{
		n_onWalkRouteSearched (result, code);
	}

	private native void n_onWalkRouteSearched (com.amap.api.services.route.WalkRouteResult result, int code);

	private java.util.ArrayList refList;
	/**
	 * refList is created lazily on the first added object and keeps every added object referenced
	 * from Java until monodroidClearReferences runs.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; with no prior add it does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
