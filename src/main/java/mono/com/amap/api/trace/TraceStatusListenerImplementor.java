/*
 * Routes the AMap trace status callback to managed code. The static block registers its single
 * native method, the constructor activates the managed peer, and onTraceStatus forwards two Lists
 * and a String unchanged.
 */
package mono.com.amap.api.trace;

public class TraceStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.trace.TraceStatusListener
{
public static final String __md_methods;
static {
	// (Ljava/util/List;Ljava/util/List;Ljava/lang/String;)V describes two List parameters and a
	// String, with no return value.
	__md_methods = 
		"n_onTraceStatus:(Ljava/util/List;Ljava/util/List;Ljava/lang/String;)V:GetOnTraceStatus_Ljava_util_List_Ljava_util_List_Ljava_lang_String_Handler:Com.Amap.Api.Trace.ITraceStatusListenerInvoker, Shared.Droid.HDLWidget\n" +
		"";
	mono.android.Runtime.register ("Com.Amap.Api.Trace.ITraceStatusListenerImplementor, Shared.Droid.HDLWidget", TraceStatusListenerImplementor.class, __md_methods);
}


public TraceStatusListenerImplementor ()
{
	super ();
	if (getClass () == TraceStatusListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Amap.Api.Trace.ITraceStatusListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
}


public void onTraceStatus (java.util.List p0, java.util.List p1, java.lang.String p2)
{
	n_onTraceStatus (p0, p1, p2);
}

private native void n_onTraceStatus (java.util.List p0, java.util.List p1, java.lang.String p2);

/**
 * Null until the first monodroidAddReference call. monodroidClearReferences clears the list but
 * does not release it.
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
