/*
 * Passes a zip compression progress event from Java to a managed handler under the Mono runtime.
 * The class registers the native method when it loads, and the constructor activates a managed
 * peer.
 */
package mono.com.autonavi.base.amap.mapcore;

public class AeUtil_ZipCompressProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.amap.mapcore.AeUtil.ZipCompressProgressListener
{
	public static final String __md_methods;
	static {
		// (J)V marks a single long argument, which onFinishProgress forwards unchanged.
		__md_methods = 
			"n_onFinishProgress:(J)V:GetOnFinishProgress_JHandler:Com.Autonavi.Base.Amap.Mapcore.AeUtil/IZipCompressProgressListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.Amap.Mapcore.AeUtil+IZipCompressProgressListenerImplementor, Shared.Droid.HDLWidget", AeUtil_ZipCompressProgressListenerImplementor.class, __md_methods);
	}


	public AeUtil_ZipCompressProgressListenerImplementor ()
	{
		super ();
		if (getClass () == AeUtil_ZipCompressProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.Amap.Mapcore.AeUtil+IZipCompressProgressListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onFinishProgress (long p0)
	{
		n_onFinishProgress (p0);
	}

	private native void n_onFinishProgress (long p0);

	private java.util.ArrayList refList;
	/**
	 * refList holds objects added from the managed side; monodroidClearReferences empties it but
	 * keeps the list itself.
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
