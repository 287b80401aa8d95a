/*
 * Bridges HDLDiyArcSeekBar progress callbacks into managed .NET code via the mono.android runtime.
 * The static block registers the native methods when the class loads, the constructor attaches a
 * managed peer, and each listener method hands its arguments unchanged to a native method the
 * runtime bound from that registration.
 */
package mono.com.hdl.widget;

public class HDLDiyArcSeekBar_OnProgressChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLDiyArcSeekBar.OnProgressChangeListener
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry holds colon-separated fields: native method name, JNI
		// signature, handler name and assembly-qualified invoker type, which the runtime parses to
		// bind each n_ method.
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLDiyArcSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLDiyArcSeekBar_IZHandler:Com.Hdl.Widget.HDLDiyArcSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLDiyArcSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLDiyArcSeekBar_Handler:Com.Hdl.Widget.HDLDiyArcSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLDiyArcSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLDiyArcSeekBar_Handler:Com.Hdl.Widget.HDLDiyArcSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Hdl.Widget.HDLDiyArcSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", HDLDiyArcSeekBar_OnProgressChangeListenerImplementor.class, __md_methods);
	}
	
	public HDLDiyArcSeekBar_OnProgressChangeListenerImplementor ()
	{
		super ();
		// Only the exact class activates here, so a subclass, which activates its own managed
		// type, is not bound to this one as well.
		if (getClass () == HDLDiyArcSeekBar_OnProgressChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Hdl.Widget.HDLDiyArcSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}
	
	public void onProgressChanged (com.vallavel.widget.HDLDiyArcSeekBar p0, int p1, boolean p2)
	{
		n_onProgressChanged (p0, p1, p2);
	}
	
	private native void n_onProgressChanged (com.vallavel.widget.HDLDiyArcSeekBar p0, int p1, boolean p2);
	
	public void onStartTrackingTouch (com.vallavel.widget.HDLDiyArcSeekBar p0)
	{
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
		// Created lazily on the first add, so listeners that never receive references allocate no
		// list.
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
