/*
 * Bridges a HDLOnRollCurtainSeekBar progress listener to managed code in the Mono runtime. Loading
 * the class registers it together with its method table, and constructing it activates the managed
 * peer. Each of the three listener callbacks then forwards its arguments unchanged to a native
 * method that the runtime binds. A lazily created list holds Java objects that the peer must keep
 * reachable.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class CurtainRollSeekBarOn_OnProgressChangeListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOnRollCurtainSeekBar.OnProgressChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, the handler that
		// binds it, and the managed invoker type with its assembly. The final empty string only
		// closes the concatenation.
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOnRollCurtainSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOnRollCurtainSeekBar_IZHandler:Com.Hdl.Widget.HDLOnRollCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOnRollCurtainSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOnRollCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnRollCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOnRollCurtainSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOnRollCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnRollCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// Runs in the static initializer, so the bindings exist before any instance is built or
		// any native method is called.
		mono.android.Runtime.register ("Shared.CurtainRollSeekBarOn+OnProgressChangeListener, Shared.Droid", CurtainRollSeekBarOn_OnProgressChangeListener.class, __md_methods);
	}


	public CurtainRollSeekBarOn_OnProgressChangeListener ()
	{
		super ();
		// Subclass instances skip activation here.
		if (getClass () == CurtainRollSeekBarOn_OnProgressChangeListener.class)
			mono.android.TypeManager.Activate ("Shared.CurtainRollSeekBarOn+OnProgressChangeListener, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onProgressChanged (com.vallavel.widget.HDLOnRollCurtainSeekBar p0, int p1, boolean p2)
	{
		n_onProgressChanged (p0, p1, p2);
	}

	private native void n_onProgressChanged (com.vallavel.widget.HDLOnRollCurtainSeekBar p0, int p1, boolean p2);


	public void onStartTrackingTouch (com.vallavel.widget.HDLOnRollCurtainSeekBar p0)
	{
		n_onStartTrackingTouch (p0);
	}

	private native void n_onStartTrackingTouch (com.vallavel.widget.HDLOnRollCurtainSeekBar p0);


	public void onStopTrackingTouch (com.vallavel.widget.HDLOnRollCurtainSeekBar p0)
	{
		n_onStopTrackingTouch (p0);
	}

	private native void n_onStopTrackingTouch (com.vallavel.widget.HDLOnRollCurtainSeekBar p0);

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
