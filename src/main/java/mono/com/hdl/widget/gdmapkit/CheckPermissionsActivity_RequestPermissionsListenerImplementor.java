/*
 * Connects a Java permission-request listener to a managed .NET peer through the Mono runtime. The
 * static block registers the class and its native onSuccess mapping, the constructor activates the
 * managed counterpart, and onSuccess forwards to native code. A list holds strong references to
 * added objects so they stay reachable from Java.
 */
package mono.com.hdl.widget.gdmapkit;

public class CheckPermissionsActivity_RequestPermissionsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.vallavel.widget.gdmapkit.CheckPermissionsActivity.RequestPermissionsListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Hdl.Widget.Gdmapkit.CheckPermissionsActivity/IRequestPermissionsListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Hdl.Widget.Gdmapkit.CheckPermissionsActivity+IRequestPermissionsListenerImplementor, Shared.Droid.HDLWidget", CheckPermissionsActivity_RequestPermissionsListenerImplementor.class, __md_methods);
	}
	
	public CheckPermissionsActivity_RequestPermissionsListenerImplementor ()
	{
		super ();
		// Only a direct instance of this exact class triggers activation here; subclasses skip it.
		if (getClass () == CheckPermissionsActivity_RequestPermissionsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Hdl.Widget.Gdmapkit.CheckPermissionsActivity+IRequestPermissionsListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}
	
	public void onSuccess ()
	{
		n_onSuccess ();
	}
	private native void n_onSuccess ();
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first add, and clearing keeps the same list instance.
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
