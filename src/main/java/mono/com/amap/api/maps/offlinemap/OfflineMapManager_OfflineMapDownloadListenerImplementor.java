/*
 * Routes the offline map download listener's three callbacks (update check, download progress and
 * removal) into managed .NET code. Registration in the static block must finish before any native
 * method can resolve. Each public callback only passes its arguments unchanged to the matching n_
 * method. The reference list keeps Java objects reachable for as long as the managed side holds
 * them there.
 */
package mono.com.amap.api.maps.offlinemap;


public class OfflineMapManager_OfflineMapDownloadListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCheckUpdate:(ZLjava/lang/String;)V:GetOnCheckUpdate_ZLjava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onDownload:(IILjava/lang/String;)V:GetOnDownload_IILjava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onRemove:(ZLjava/lang/String;Ljava/lang/String;)V:GetOnRemove_ZLjava_lang_String_Ljava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineMapDownloadListenerImplementor, Shared.Droid.HDLWidget", OfflineMapManager_OfflineMapDownloadListenerImplementor.class, __md_methods);
	}


	public OfflineMapManager_OfflineMapDownloadListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class is activated against the named managed type, with
		// no constructor arguments; subclass instances skip this step.
		if (getClass () == OfflineMapManager_OfflineMapDownloadListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineMapDownloadListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
		}
	}


	public void onCheckUpdate (boolean hasNew, java.lang.String name)
	{
		n_onCheckUpdate (hasNew, name);
	}

	private native void n_onCheckUpdate (boolean hasNew, java.lang.String name);


	public void onDownload (int status, int completeCode, java.lang.String name)
	{
		n_onDownload (status, completeCode, name);
	}

	private native void n_onDownload (int status, int completeCode, java.lang.String name);


	public void onRemove (boolean success, java.lang.String name, java.lang.String description)
	{
		n_onRemove (success, name, description);
	}

	private native void n_onRemove (boolean success, java.lang.String name, java.lang.String description);

	private java.util.ArrayList refList;
	/**
	 * The list stays null until the first add and is created here. Duplicates are kept, because
	 * ArrayList does not check for them.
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
