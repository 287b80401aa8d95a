/*
 * Delivers the moving point overlay's move callback, with its double distance, to managed .NET
 * code. The static block registers the single native method, the constructor activates the managed
 * peer, and move calls n_move with the same value.
 */
package mono.com.amap.api.maps.utils.overlay;


public class MovingPointOverlay_MoveListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.utils.overlay.MovingPointOverlay.MoveListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_move:(D)V:GetMove_DHandler:Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay/IMoveListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay+IMoveListenerImplementor, Shared.Droid.HDLWidget", MovingPointOverlay_MoveListenerImplementor.class, __md_methods);
	}


	public MovingPointOverlay_MoveListenerImplementor ()
	{
		super ();
		if (getClass () == MovingPointOverlay_MoveListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay+IMoveListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
		}
	}


	public void move (double distance)
	{
		n_move (distance);
	}

	private native void n_move (double distance);

	private java.util.ArrayList refList;
	/**
	 * The list is allocated lazily, so monodroidClearReferences has to tolerate a null field.
	 * Clearing empties the list but keeps it allocated for reuse.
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
