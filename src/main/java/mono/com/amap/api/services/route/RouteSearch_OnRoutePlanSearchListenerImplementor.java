/*
 * Passes the AMap drive route-plan result and its int code to managed code through one native
 * method, registered with the Mono runtime in the static block; the constructor activates the
 * managed peer, and refList holds references until cleared.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnRoutePlanSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnRoutePlanSearchListener
{
	public static final String __md_methods;
	static {
		// The table has a single entry, matching the one native method below; its trailing newline
		// and empty string end the list.
		__md_methods = 
			"n_onDriveRoutePlanSearched:(Lcom/amap/api/services/route/DriveRoutePlanResult;I)V:GetOnDriveRoutePlanSearched_Lcom_amap_api_services_route_DriveRoutePlanResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRoutePlanSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnRoutePlanSearchListenerImplementor, Shared.Droid.HDLWidget", RouteSearch_OnRoutePlanSearchListenerImplementor.class, __md_methods);
	}


	public RouteSearch_OnRoutePlanSearchListenerImplementor ()
	{
		super ();
		if (getClass () == RouteSearch_OnRoutePlanSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnRoutePlanSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Adds no logic of its own: result and code reach the managed handler exactly as the SDK
	 * supplies them.
	 */
	public void onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int code)
	{
		n_onDriveRoutePlanSearched (result, code);
	}

	private native void n_onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int code);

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
