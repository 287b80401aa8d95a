/*
 * Relays HDLOnWaveSeekBar listener callbacks across the Java-to-.NET boundary for the mono.android
 * runtime. A static registration names the native methods and their managed handlers, and the
 * constructor links the Java object to a managed instance. Every interface method is a one-line
 * call into native code, leaving all behaviour to the managed implementor.
 */
package mono.com.hdl.widget;

public class HDLOnWaveSeekBar_OnProgressChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOnWaveSeekBar.OnProgressChangeListener
{
	/**
	 * Newline-separated method table read by Runtime.register; the trailing empty string only
	 * closes the concatenation.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOnWaveSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOnWaveSeekBar_IZHandler:Com.Hdl.Widget.HDLOnWaveSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOnWaveSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOnWaveSeekBar_Handler:Com.Hdl.Widget.HDLOnWaveSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOnWaveSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOnWaveSeekBar_Handler:Com.Hdl.Widget.HDLOnWaveSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Hdl.Widget.HDLOnWaveSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", HDLOnWaveSeekBar_OnProgressChangeListenerImplementor.class, __md_methods);
	}
	
	public HDLOnWaveSeekBar_OnProgressChangeListenerImplementor ()
	{
		super ();
		if (getClass () == HDLOnWaveSeekBar_OnProgressChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Hdl.Widget.HDLOnWaveSeekBar+IOnProgressChangeListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}
	
	public void onProgressChanged (com.vallavel.widget.HDLOnWaveSeekBar p0, int p1, boolean p2)
	{
		// The int and boolean arguments pass through unmodified, so this class imposes no range on
		// the int.
		n_onProgressChanged (p0, p1, p2);
	}
	
	private native void n_onProgressChanged (com.vallavel.widget.HDLOnWaveSeekBar p0, int p1, boolean p2);
	
	public void onStartTrackingTouch (com.vallavel.widget.HDLOnWaveSeekBar p0)
	{
		n_onStartTrackingTouch (p0);
	}
	
	private native void n_onStartTrackingTouch (com.vallavel.widget.HDLOnWaveSeekBar p0);
	
	public void onStopTrackingTouch (com.vallavel.widget.HDLOnWaveSeekBar p0)
	{
		n_onStopTrackingTouch (p0);
	}
	
	private native void n_onStopTrackingTouch (com.vallavel.widget.HDLOnWaveSeekBar p0);
	
	/**
	 * Kept private and reachable only through the two IGCUserPeer methods below.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are allowed, so adding the same object twice stores it twice.
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
