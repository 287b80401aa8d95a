/*
 * Routes the progress, start-tracking and stop-tracking callbacks of a HDLDiyArcSeekBar to managed
 * code under Mono. The class is registered with its three-entry method table when it loads, and
 * the managed peer is activated in the constructor. Each callback delegates to its native
 * counterpart without changing the arguments.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class DiyArcSeekBar_OnProgressChangeListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLDiyArcSeekBar.OnProgressChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line maps one native method and its JNI signature to a handler and invoker type.
		// The runtime uses this to bind the three native methods below.
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLDiyArcSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLDiyArcSeekBar_IZHandler:Com.Hdl.Widget.HDLDiyArcSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLDiyArcSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLDiyArcSeekBar_Handler:Com.Hdl.Widget.HDLDiyArcSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLDiyArcSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLDiyArcSeekBar_Handler:Com.Hdl.Widget.HDLDiyArcSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Shared.DiyArcSeekBar+OnProgressChangeListener, Shared.Droid", DiyArcSeekBar_OnProgressChangeListener.class, __md_methods);
	}


	public DiyArcSeekBar_OnProgressChangeListener ()
	{
		super ();
		if (getClass () == DiyArcSeekBar_OnProgressChangeListener.class)
			mono.android.TypeManager.Activate ("Shared.DiyArcSeekBar+OnProgressChangeListener, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onProgressChanged (com.vallavel.widget.HDLDiyArcSeekBar p0, int p1, boolean p2)
	{
		n_onProgressChanged (p0, p1, p2);
	}

	private native void n_onProgressChanged (com.vallavel.widget.HDLDiyArcSeekBar p0, int p1, boolean p2);


	public void onStartTrackingTouch (com.vallavel.widget.HDLDiyArcSeekBar p0)
	{
		// Start and stop tracking pass only the widget instance.
		n_onStartTrackingTouch (p0);
	}

	private native void n_onStartTrackingTouch (com.vallavel.widget.HDLDiyArcSeekBar p0);


	public void onStopTrackingTouch (com.vallavel.widget.HDLDiyArcSeekBar p0)
	{
		n_onStopTrackingTouch (p0);
	}

	private native void n_onStopTrackingTouch (com.vallavel.widget.HDLDiyArcSeekBar p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the held references without dropping the list, so later adds reuse it; this is a
	 * no-op before the first add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
