/*
 * Relays eight map gesture callbacks into the mono.android runtime. Each of the seven coordinate
 * events (double tap, down, fling, long press, scroll, single tap, up) passes its two floats
 * unchanged to a matching native method, and onMapStable passes nothing. The static block
 * registers all eight native methods when the class loads, so registration precedes any callback.
 */
package mono.com.amap.api.maps.model;

public class AMapGestureListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.AMapGestureListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Eight entries, one per native method, each with its name, JNI signature ((FF)V takes two
		// floats, ()V none), handler getter and invoker type; the list must match the native
		// declarations below.
		__md_methods = 
			"n_onDoubleTap:(FF)V:GetOnDoubleTap_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onDown:(FF)V:GetOnDown_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onFling:(FF)V:GetOnFling_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onLongPress:(FF)V:GetOnLongPress_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onMapStable:()V:GetOnMapStableHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onScroll:(FF)V:GetOnScroll_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onSingleTap:(FF)V:GetOnSingleTap_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onUp:(FF)V:GetOnUp_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.IAMapGestureListenerImplementor, Shared.Droid.HDLWidget", AMapGestureListenerImplementor.class, __md_methods);
	}


	public AMapGestureListenerImplementor ()
	{
		super ();
		// Activation with an empty signature and no arguments runs only for exact instances of
		// this class.
		if (getClass () == AMapGestureListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.IAMapGestureListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onDoubleTap (float p0, float p1)
	{
		n_onDoubleTap (p0, p1);
	}

	private native void n_onDoubleTap (float p0, float p1);


	public void onDown (float p0, float p1)
	{
		n_onDown (p0, p1);
	}

	private native void n_onDown (float p0, float p1);


	public void onFling (float p0, float p1)
	{
		n_onFling (p0, p1);
	}

	private native void n_onFling (float p0, float p1);


	public void onLongPress (float p0, float p1)
	{
		n_onLongPress (p0, p1);
	}

	private native void n_onLongPress (float p0, float p1);


	/**
	 * The one callback without coordinates; its native counterpart takes no arguments.
	 */
	public void onMapStable ()
	{
		n_onMapStable ();
	}

	private native void n_onMapStable ();


	public void onScroll (float p0, float p1)
	{
		n_onScroll (p0, p1);
	}

	private native void n_onScroll (float p0, float p1);


	public void onSingleTap (float p0, float p1)
	{
		n_onSingleTap (p0, p1);
	}

	private native void n_onSingleTap (float p0, float p1);


	public void onUp (float p0, float p1)
	{
		n_onUp (p0, p1);
	}

	private native void n_onUp (float p0, float p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The reference list is allocated only on the first add.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated; a never-used peer has nothing to clear.
		if (refList != null)
			refList.clear ();
	}
}
