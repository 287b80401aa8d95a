/*
 * Sends the three AMap trace callbacks into managed code: finished, request failed and processing.
 * Registration, peer activation in the constructor and plain forwarding to native methods follow
 * the same pattern as the other implementors.
 */
package mono.com.amap.api.trace;

public class TraceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.trace.TraceListener
{
public static final String __md_methods;
static {
	// The signatures mix ints with raw Lists. (ILjava/util/List;II)V is int, List, int, int;
	// (ILjava/lang/String;)V is int, String; (IILjava/util/List;)V is int, int, List.
	__md_methods = 
		"n_onFinished:(ILjava/util/List;II)V:GetOnFinished_ILjava_util_List_IIHandler:Com.Amap.Api.Trace.ITraceListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onRequestFailed:(ILjava/lang/String;)V:GetOnRequestFailed_ILjava_lang_String_Handler:Com.Amap.Api.Trace.ITraceListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onTraceProcessing:(IILjava/util/List;)V:GetOnTraceProcessing_IILjava_util_List_Handler:Com.Amap.Api.Trace.ITraceListenerInvoker, Shared.Droid.HDLWidget\n" +
		"";
	mono.android.Runtime.register ("Com.Amap.Api.Trace.ITraceListenerImplementor, Shared.Droid.HDLWidget", TraceListenerImplementor.class, __md_methods);
}


public TraceListenerImplementor ()
{
	super ();
	if (getClass () == TraceListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Amap.Api.Trace.ITraceListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
}


/**
 * The raw List is passed with no element type checks, so whatever the library puts in it reaches
 * managed code as is.
 */
public void onFinished (int p0, java.util.List p1, int p2, int p3)
{
	n_onFinished (p0, p1, p2, p3);
}

private native void n_onFinished (int p0, java.util.List p1, int p2, int p3);


public void onRequestFailed (int p0, java.lang.String p1)
{
	n_onRequestFailed (p0, p1);
}

private native void n_onRequestFailed (int p0, java.lang.String p1);


public void onTraceProcessing (int p0, int p1, java.util.List p2)
{
	n_onTraceProcessing (p0, p1, p2);
}

private native void n_onTraceProcessing (int p0, int p1, java.util.List p2);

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
