/*
 * Acts as the Java half of a managed listener for HDLOnRollCurtainSeekBar, relaying progress
 * changes and the start and end of touch tracking into .NET via mono.android. Static registration
 * must finish before callbacks arrive, which class loading guarantees. Construction then activates
 * the managed peer, and the IGCUserPeer methods manage a list of references the managed side keeps
 * alive.
 */
package mono.com.hdl.widget;

public class HDLOnRollCurtainSeekBar_OnProgressChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOnRollCurtainSeekBar.OnProgressChangeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOnRollCurtainSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOnRollCurtainSeekBar_IZHandler:Com.Hdl.Widget.HDLOnRollCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOnRollCurtainSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOnRollCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnRollCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOnRollCurtainSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOnRollCurtainSeekBar_Handler:Com.Hdl.Widget.HDLOnRollCurtainSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// Maps the assembly-qualified managed type name to this Java class and its method table,
		// so the runtime can route n_ calls to the right handlers.
		mono.android.Runtime.register ("Com.Hdl.Widget.HDLOnRollCurtainSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", HDLOnRollCurtainSeekBar_OnProgressChangeListenerImplementor.class, __md_methods);
	}
	
	public HDLOnRollCurtainSeekBar_OnProgressChangeListenerImplementor ()
	{
		super ();
		// getClass() compares the runtime type, so the check fails for any subclass instance.
		if (getClass () == HDLOnRollCurtainSeekBar_OnProgressChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Hdl.Widget.HDLOnRollCurtainSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}
	
	public void onProgressChanged (com.vallavel.widget.HDLOnRollCurtainSeekBar p0, int p1, boolean p2)
	{
		n_onProgressChanged (p0, p1, p2);
	}
	
	private native void n_onProgressChanged (com.vallavel.widget.HDLOnRollCurtainSeekBar p0, int p1, boolean p2);
	
	public void onStartTrackingTouch (com.vallavel.widget.HDLOnRollCurtainSeekBar p0)
	{
		// Start and stop of tracking carry only the widget, with no progress value.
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
		// Clearing drops the strong references but keeps the list object for later adds.
		if (refList != null)
			refList.clear ();
	}
}
