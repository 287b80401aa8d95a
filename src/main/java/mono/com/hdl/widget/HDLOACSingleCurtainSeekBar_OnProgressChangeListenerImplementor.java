/*
 * Lets managed .NET code receive HDLOACSingleCurtainSeekBar progress and touch-tracking callbacks.
 * Class loading registers three native methods with the mono.android runtime, and construction
 * activates the matching managed peer. After that, each Java callback is relayed with its
 * arguments untouched to its native method and so into the managed implementor.
 */
package mono.com.hdl.widget;

public class HDLOACSingleCurtainSeekBar_OnProgressChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOACSingleCurtainSeekBar.OnProgressChangeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOACSingleCurtainSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOACSingleCurtainSeekBar_IZHandler:Com.Hdl.Widget.HDLOACSingleCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOACSingleCurtainSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOACSingleCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOACSingleCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOACSingleCurtainSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOACSingleCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOACSingleCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// Registration sits in the static initializer so the native methods are bound before any
		// instance can receive a callback; calling an unbound native method would throw
		// UnsatisfiedLinkError.
		mono.android.Runtime.register ("Com.Hdl.Widget.HDLOACSingleCurtainSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", HDLOACSingleCurtainSeekBar_OnProgressChangeListenerImplementor.class, __md_methods);
	}
	
	public HDLOACSingleCurtainSeekBar_OnProgressChangeListenerImplementor ()
	{
		super ();
		// Subclass instances skip this activation because their own constructors activate their
		// own managed type under its own name.
		if (getClass () == HDLOACSingleCurtainSeekBar_OnProgressChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Hdl.Widget.HDLOACSingleCurtainSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}
	
	public void onProgressChanged (com.vallavel.widget.HDLOACSingleCurtainSeekBar p0, int p1, boolean p2)
	{
		n_onProgressChanged (p0, p1, p2);
	}
	
	private native void n_onProgressChanged (com.vallavel.widget.HDLOACSingleCurtainSeekBar p0, int p1, boolean p2);
	
	public void onStartTrackingTouch (com.vallavel.widget.HDLOACSingleCurtainSeekBar p0)
	{
		n_onStartTrackingTouch (p0);
	}
	
	private native void n_onStartTrackingTouch (com.vallavel.widget.HDLOACSingleCurtainSeekBar p0);
	
	public void onStopTrackingTouch (com.vallavel.widget.HDLOACSingleCurtainSeekBar p0)
	{
		n_onStopTrackingTouch (p0);
	}
	
	private native void n_onStopTrackingTouch (com.vallavel.widget.HDLOACSingleCurtainSeekBar p0);
	
	/**
	 * Holds strong Java references added by the managed side through IGCUserPeer, keeping those
	 * objects from being collected until they are cleared.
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
		// A clear that comes before any add finds a null list and does nothing.
		if (refList != null)
			refList.clear ();
	}
}
