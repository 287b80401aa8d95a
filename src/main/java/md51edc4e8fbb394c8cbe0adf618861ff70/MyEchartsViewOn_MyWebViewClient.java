/*
 * A WebViewClient whose URL-loading decision and page-finished notice are handled by managed code
 * under Mono. Both overrides forward their WebView and URL string to native methods that are
 * registered when the class loads.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class MyEchartsViewOn_MyWebViewClient
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries here end after the handler name and name no invoker type.
		__md_methods = 
			"n_shouldOverrideUrlLoading:(Landroid/webkit/WebView;Ljava/lang/String;)Z:GetShouldOverrideUrlLoading_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("Shared.MyEchartsViewOn+MyWebViewClient, Shared.Droid", MyEchartsViewOn_MyWebViewClient.class, __md_methods);
	}


	public MyEchartsViewOn_MyWebViewClient ()
	{
		super ();
		if (getClass () == MyEchartsViewOn_MyWebViewClient.class)
			mono.android.TypeManager.Activate ("Shared.MyEchartsViewOn+MyWebViewClient, Shared.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Whatever the native side returns is handed back to WebView; true tells WebView not to load
	 * the URL itself.
	 */
	public boolean shouldOverrideUrlLoading (android.webkit.WebView p0, java.lang.String p1)
	{
		return n_shouldOverrideUrlLoading (p0, p1);
	}

	private native boolean n_shouldOverrideUrlLoading (android.webkit.WebView p0, java.lang.String p1);


	public void onPageFinished (android.webkit.WebView p0, java.lang.String p1)
	{
		n_onPageFinished (p0, p1);
	}

	private native void n_onPageFinished (android.webkit.WebView p0, java.lang.String p1);

	/**
	 * Created on the first add and kept until cleared.
	 */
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
