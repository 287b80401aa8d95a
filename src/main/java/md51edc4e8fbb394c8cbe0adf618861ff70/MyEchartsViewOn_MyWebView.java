/*
 * A WebView that also serves as a ValueCallback for managed code under Mono. Loading the class
 * registers onReceiveValue with the runtime. Each of the three WebView constructors calls the
 * matching super constructor. Then, for a direct instance, it activates the managed peer with a
 * signature string and argument array that mirror its own parameters. Values received through the
 * callback go to a native method unchanged.
 */
package md51edc4e8fbb394c8cbe0adf618861ff70;

public class MyEchartsViewOn_MyWebView
	extends android.webkit.WebView
	implements
		mono.android.IGCUserPeer,
		android.webkit.ValueCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceiveValue:(Ljava/lang/Object;)V:GetOnReceiveValue_Ljava_lang_Object_Handler:Android.Webkit.IValueCallbackInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Shared.MyEchartsViewOn+MyWebView, Shared.Droid", MyEchartsViewOn_MyWebView.class, __md_methods);
	}


	public MyEchartsViewOn_MyWebView (android.content.Context p0)
	{
		super (p0);
		// The colon-separated managed types in the signature string line up with the argument
		// array; here there is one Context.
		if (getClass () == MyEchartsViewOn_MyWebView.class)
			mono.android.TypeManager.Activate ("Shared.MyEchartsViewOn+MyWebView, Shared.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	public MyEchartsViewOn_MyWebView (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == MyEchartsViewOn_MyWebView.class)
			mono.android.TypeManager.Activate ("Shared.MyEchartsViewOn+MyWebView, Shared.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public MyEchartsViewOn_MyWebView (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (getClass () == MyEchartsViewOn_MyWebView.class)
			mono.android.TypeManager.Activate ("Shared.MyEchartsViewOn+MyWebView, Shared.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}


	/**
	 * The value arrives as a raw Object because the callback type is used without a type argument.
	 */
	public void onReceiveValue (java.lang.Object p0)
	{
		n_onReceiveValue (p0);
	}

	private native void n_onReceiveValue (java.lang.Object p0);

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
