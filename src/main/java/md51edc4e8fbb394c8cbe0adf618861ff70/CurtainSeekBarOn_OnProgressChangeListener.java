/*
 * Hands progress events from a HDLOnOACCurtainSeekBar to a managed listener running under Mono.
 * The static block registers the class with its method table before first use. The constructor
 * activates the managed peer, and the three callbacks pass their arguments unchanged to native
 * methods. References added by the runtime stay in a list until it is cleared.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class CurtainSeekBarOn_OnProgressChangeListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOnOACCurtainSeekBar.OnProgressChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries are separated by newlines and read as native name, JNI signature, handler name,
		// then invoker type and assembly.
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOnOACCurtainSeekBar_IZHandler:Com.Hdl.Widget.HDLOnOACCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOnOACCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnOACCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOnOACCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnOACCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Shared.CurtainSeekBarOn+OnProgressChangeListener, Shared.Droid", CurtainSeekBarOn_OnProgressChangeListener.class, __md_methods);
	}


	public CurtainSeekBarOn_OnProgressChangeListener ()
	{
		super ();
		// Because of the exact-class check, only a direct instance triggers activation, with an
		// empty signature and no arguments; a subclass instance does not.
		if (getClass () == CurtainSeekBarOn_OnProgressChangeListener.class)
			mono.android.TypeManager.Activate ("Shared.CurtainSeekBarOn+OnProgressChangeListener, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onProgressChanged (com.vallavel.widget.HDLOnOACCurtainSeekBar p0, int p1, boolean p2)
	{
		n_onProgressChanged (p0, p1, p2);
	}

	private native void n_onProgressChanged (com.vallavel.widget.HDLOnOACCurtainSeekBar p0, int p1, boolean p2);


	public void onStartTrackingTouch (com.vallavel.widget.HDLOnOACCurtainSeekBar p0)
	{
		n_onStartTrackingTouch (p0);
	}

	private native void n_onStartTrackingTouch (com.vallavel.widget.HDLOnOACCurtainSeekBar p0);


	public void onStopTrackingTouch (com.vallavel.widget.HDLOnOACCurtainSeekBar p0)
	{
		n_onStopTrackingTouch (p0);
	}

	private native void n_onStopTrackingTouch (com.vallavel.widget.HDLOnOACCurtainSeekBar p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add, so an instance that never receives references
	 * allocates nothing.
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
