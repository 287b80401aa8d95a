/*
 * Forwards a geofence save callback from the map kit widget to managed code. The class registers
 * one native method with the Mono runtime when it loads and activates its managed peer on
 * construction. It then passes the two doubles, the float and the string straight to that method.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class GDMapKit_OnGeofenceCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.gdmapkit.OnGeofenceCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is a single entry, so the runtime binds only n_OnSaveCallback for this class.
		__md_methods = 
			"n_OnSaveCallback:(DDFLjava/lang/String;)V:GetOnSaveCallback_DDFLjava_lang_String_Handler:Com.Hdl.Widget.Gdmapkit.IOnGeofenceCallbackInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Shared.GDMapKit+OnGeofenceCallback, Shared.Droid", GDMapKit_OnGeofenceCallback.class, __md_methods);
	}


	public GDMapKit_OnGeofenceCallback ()
	{
		super ();
		if (getClass () == GDMapKit_OnGeofenceCallback.class)
			mono.android.TypeManager.Activate ("Shared.GDMapKit+OnGeofenceCallback, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	public void OnSaveCallback (double p0, double p1, float p2, java.lang.String p3)
	{
		n_OnSaveCallback (p0, p1, p2, p3);
	}

	private native void n_OnSaveCallback (double p0, double p1, float p2, java.lang.String p3);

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
