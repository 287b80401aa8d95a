/*
 * Relays the six AMap share search callbacks to managed code: bus, driving, location, navigation,
 * POI and walk. The static block ties each public callback to a native method of the same name
 * prefixed with n_. The constructor activates the managed peer, and each callback hands its String
 * and int arguments straight through.
 */
package mono.com.amap.api.services.share;

public class ShareSearch_OnShareSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.share.ShareSearch.OnShareSearchListener
{
public static final String __md_methods;
static {
	// There are six newline-terminated entries, one per callback, all with the signature
	// (Ljava/lang/String;I)V, meaning a String and an int in and a void return. The closing empty
	// string only ends the concatenation.
	__md_methods = 
		"n_onBusRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnBusRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onDrivingRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnDrivingRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onLocationShareUrlSearched:(Ljava/lang/String;I)V:GetOnLocationShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onNaviShareUrlSearched:(Ljava/lang/String;I)V:GetOnNaviShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onPoiShareUrlSearched:(Ljava/lang/String;I)V:GetOnPoiShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onWalkRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnWalkRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"";
	// Runs once at class load, before any instance exists, and maps this Java class to the managed
	// implementor type and its method table.
	mono.android.Runtime.register ("Com.Amap.Api.Services.Share.ShareSearch+IOnShareSearchListenerImplementor, Shared.Droid.HDLWidget", ShareSearch_OnShareSearchListenerImplementor.class, __md_methods);
}


public ShareSearch_OnShareSearchListenerImplementor ()
{
	super ();
	// Activation runs only when this exact class is instantiated. A subclass skips it here and
	// activates its own managed type.
	if (getClass () == ShareSearch_OnShareSearchListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Share.ShareSearch+IOnShareSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
}


/**
 * Each of the six callbacks follows this shape: there are no checks or conversions, so null
 * arguments reach the native counterpart as they are.
 */
public void onBusRouteShareUrlSearched (java.lang.String p0, int p1)
{
	n_onBusRouteShareUrlSearched (p0, p1);
}

private native void n_onBusRouteShareUrlSearched (java.lang.String p0, int p1);


public void onDrivingRouteShareUrlSearched (java.lang.String p0, int p1)
{
	n_onDrivingRouteShareUrlSearched (p0, p1);
}

private native void n_onDrivingRouteShareUrlSearched (java.lang.String p0, int p1);


public void onLocationShareUrlSearched (java.lang.String p0, int p1)
{
	n_onLocationShareUrlSearched (p0, p1);
}

private native void n_onLocationShareUrlSearched (java.lang.String p0, int p1);


public void onNaviShareUrlSearched (java.lang.String p0, int p1)
{
	n_onNaviShareUrlSearched (p0, p1);
}

private native void n_onNaviShareUrlSearched (java.lang.String p0, int p1);


public void onPoiShareUrlSearched (java.lang.String p0, int p1)
{
	n_onPoiShareUrlSearched (p0, p1);
}

private native void n_onPoiShareUrlSearched (java.lang.String p0, int p1);


public void onWalkRouteShareUrlSearched (java.lang.String p0, int p1)
{
	n_onWalkRouteShareUrlSearched (p0, p1);
}

private native void n_onWalkRouteShareUrlSearched (java.lang.String p0, int p1);

/**
 * Created lazily on the first added reference. Holding the objects here keeps them reachable from
 * the Java side.
 */
private java.util.ArrayList refList;
public void monodroidAddReference (java.lang.Object obj)
{
	if (refList == null)
		refList = new java.util.ArrayList ();
	refList.add (obj);
}

/**
 * Empties the list but keeps it allocated. A call before any reference was added does nothing.
 */
public void monodroidClearReferences ()
{
	if (refList != null)
		refList.clear ();
}
}
