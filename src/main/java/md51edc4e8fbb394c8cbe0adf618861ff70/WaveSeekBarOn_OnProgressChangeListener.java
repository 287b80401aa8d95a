/*
 * Delivers HDLOnWaveSeekBar progress events to a managed listener under the Mono runtime. The
 * static block registers three native bindings before the class is used. The constructor activates
 * the managed peer for a direct instance, and each listener method only calls its native twin. A
 * list keeps objects referenced by the peer reachable until it is cleared.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class WaveSeekBarOn_OnProgressChangeListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.HDLOnWaveSeekBar.OnProgressChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onProgressChanged:(Lcom/vallavel/widget/HDLOnWaveSeekBar;IZ)V:GetOnProgressChanged_Lcom_vallavel_widget_HDLOnWaveSeekBar_IZHandler:Com.Hdl.Widget.HDLOnWaveSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStartTrackingTouch:(Lcom/vallavel/widget/HDLOnWaveSeekBar;)V:GetOnStartTrackingTouch_Lcom_vallavel_widget_HDLOnWaveSeekBar_Handler:Com.Hdl.Widget.HDLOnWaveSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onStopTrackingTouch:(Lcom/vallavel/widget/HDLOnWaveSeekBar;)V:GetOnStopTrackingTouch_Lcom_vallavel_widget_HDLOnWaveSeekBar_Handler:Com.Hdl.Widget.HDLOnWaveSeekBar/IOnProgressChangeListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		// Registration pairs this class with the managed type named in the first argument, using
		// the method table built just above.
		mono.android.Runtime.register ("Shared.WaveSeekBarOn+OnProgressChangeListener, Shared.Droid", WaveSeekBarOn_OnProgressChangeListener.class, __md_methods);
	}


	public WaveSeekBarOn_OnProgressChangeListener ()
	{
		super ();
		if (getClass () == WaveSeekBarOn_OnProgressChangeListener.class)
			mono.android.TypeManager.Activate ("Shared.WaveSeekBarOn+OnProgressChangeListener, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onProgressChanged (com.vallavel.widget.HDLOnWaveSeekBar p0, int p1, boolean p2)
	{
		// The int and boolean are passed through as received, with no range checks.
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

	private java.util.ArrayList refList;
	/**
	 * Duplicates are allowed; adding the same object twice stores it twice.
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
