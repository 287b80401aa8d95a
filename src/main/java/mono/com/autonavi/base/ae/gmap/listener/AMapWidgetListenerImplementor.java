/*
 * Relays four map widget notifications (compass, scale, zoom controller and front view visibility)
 * from Java to managed handlers under the Mono runtime. The static block binds the native methods
 * when the class loads. Each public method then passes its argument, if it has one, unchanged to
 * its matching native method.
 */
package mono.com.autonavi.base.ae.gmap.listener;

public class AMapWidgetListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.ae.gmap.listener.AMapWidgetListener
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives a native method name, its JNI signature (F for a
		// float, Z for a boolean, ()V for no arguments), the handler getter and the managed
		// invoker type; the trailing empty string adds nothing.
		__md_methods = 
			"n_invalidateCompassView:()V:GetInvalidateCompassViewHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_invalidateScaleView:()V:GetInvalidateScaleViewHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_invalidateZoomController:(F)V:GetInvalidateZoomController_FHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_setFrontViewVisibility:(Z)V:GetSetFrontViewVisibility_ZHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerImplementor, Shared.Droid.HDLWidget", AMapWidgetListenerImplementor.class, __md_methods);
	}


	public AMapWidgetListenerImplementor ()
	{
		super ();
		// The exact-class test keeps subclasses from activating a peer of this base type here.
		if (getClass () == AMapWidgetListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void invalidateCompassView ()
	{
		n_invalidateCompassView ();
	}

	private native void n_invalidateCompassView ();


	public void invalidateScaleView ()
	{
		n_invalidateScaleView ();
	}

	private native void n_invalidateScaleView ();


	public void invalidateZoomController (float p0)
	{
		n_invalidateZoomController (p0);
	}

	private native void n_invalidateZoomController (float p0);


	public void setFrontViewVisibility (boolean p0)
	{
		n_setFrontViewVisibility (p0);
	}

	private native void n_setFrontViewVisibility (boolean p0);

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
