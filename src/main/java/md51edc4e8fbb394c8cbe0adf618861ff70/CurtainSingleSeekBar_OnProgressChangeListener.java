/*
 * Connects a HDLOACSingleCurtainSeekBar listener to its managed implementation. Registration with
 * the Mono runtime happens once, when the class loads. Activation of the managed peer happens when
 * a direct instance is built. Every listener call goes straight through to a native method with
 * the same arguments, and the only state kept is a list of held references.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class CurtainSingleSeekBar_OnProgressChangeListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOACSingleCurtainSeekBar.OnProgressChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOACSingleCurtainSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOACSingleCurtainSeekBar_IZHandler:Com.Hdl.Widget.HDLOACSingleCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOACSingleCurtainSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOACSingleCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOACSingleCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOACSingleCurtainSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOACSingleCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOACSingleCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// The first argument names the managed type and assembly that the runtime pairs with this
		// Java class.
		mono.android.Runtime.register ("Shared.CurtainSingleSeekBar+OnProgressChangeListener, Shared.Droid", CurtainSingleSeekBar_OnProgressChangeListener.class, __md_methods);
	}


	public CurtainSingleSeekBar_OnProgressChangeListener ()
	{
		super ();
		if (getClass () == CurtainSingleSeekBar_OnProgressChangeListener.class)
			mono.android.TypeManager.Activate ("Shared.CurtainSingleSeekBar+OnProgressChangeListener, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Nothing is filtered or checked here; the widget, the int and the boolean reach the native
	 * side exactly as given.
	 */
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
	 * Strong references held here keep the added objects from being garbage collected while this
	 * instance is alive.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
