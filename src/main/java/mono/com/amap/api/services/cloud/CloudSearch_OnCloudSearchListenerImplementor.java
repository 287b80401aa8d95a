/*
 * Hands the cloud search service's two result callbacks to managed .NET code, each carrying a
 * result object and an int result code. The static block registers both native methods under one
 * managed type name. The constructor ties a new instance to its managed peer, and each callback
 * forwards its two arguments unchanged without checking either.
 */
package mono.com.amap.api.services.cloud;


public class CloudSearch_OnCloudSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.cloud.CloudSearch.OnCloudSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCloudItemDetailSearched:(Lcom/amap/api/services/cloud/CloudItemDetail;I)V:GetOnCloudItemDetailSearched_Lcom_amap_api_services_cloud_CloudItemDetail_IHandler:Com.Amap.Api.Services.Cloud.CloudSearch/IOnCloudSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onCloudSearched:(Lcom/amap/api/services/cloud/CloudResult;I)V:GetOnCloudSearched_Lcom_amap_api_services_cloud_CloudResult_IHandler:Com.Amap.Api.Services.Cloud.CloudSearch/IOnCloudSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Cloud.CloudSearch+IOnCloudSearchListenerImplementor, Shared.Droid.HDLWidget", CloudSearch_OnCloudSearchListenerImplementor.class, __md_methods);
	}


	public CloudSearch_OnCloudSearchListenerImplementor ()
	{
		super ();
		// Activation passes an empty signature and an empty argument array, matching this
		// no-argument constructor.
		if (getClass () == CloudSearch_OnCloudSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Cloud.CloudSearch+IOnCloudSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
		}
	}


	public void onCloudItemDetailSearched (com.amap.api.services.cloud.CloudItemDetail detail, int resultCode)
	{
		n_onCloudItemDetailSearched (detail, resultCode);
	}

	private native void n_onCloudItemDetailSearched (com.amap.api.services.cloud.CloudItemDetail detail, int resultCode);


	public void onCloudSearched (com.amap.api.services.cloud.CloudResult result, int resultCode)
	{
		n_onCloudSearched (result, resultCode);
	}

	private native void n_onCloudSearched (com.amap.api.services.cloud.CloudResult result, int resultCode);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add and may hold the same object more than once.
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
