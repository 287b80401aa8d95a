/*
 * Forwards HDLOnOACCurtainSeekBar listener events from Java to a managed .NET implementor through
 * the mono.android runtime. Loading the class registers the native method table, and each
 * constructed instance is paired with a managed peer. The three callbacks pass their arguments on
 * to native methods without inspecting them.
 */
package mono.com.hdl.widget;

public class HDLOnOACCurtainSeekBar_OnProgressChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOnOACCurtainSeekBar.OnProgressChangeListener
{
	public static final String __md_methods;
	static {
		// Each entry gives an n_ method's JNI signature, for example
		// (Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;IZ)V for a widget, an int and a boolean
		// with a void return, followed by the managed handler and invoker.
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOnOACCurtainSeekBar_IZHandler:Com.Hdl.Widget.HDLOnOACCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOnOACCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnOACCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOnOACCurtainSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOnOACCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnOACCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Hdl.Widget.HDLOnOACCurtainSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", HDLOnOACCurtainSeekBar_OnProgressChangeListenerImplementor.class, __md_methods);
	}
	
	public HDLOnOACCurtainSeekBar_OnProgressChangeListenerImplementor ()
	{
		super ();
		// The empty signature string and empty argument array select the managed type's
		// parameterless constructor.
		if (getClass () == HDLOnOACCurtainSeekBar_OnProgressChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Hdl.Widget.HDLOnOACCurtainSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}
	
	public void onProgressChanged (com.vallavel.widget.HDLOnOACCurtainSeekBar p0, int p1, boolean p2)
	{
		// No work is done in Java; the managed handler alone decides what the progress update
		// means.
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
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is built only when the managed side first adds a reference.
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
