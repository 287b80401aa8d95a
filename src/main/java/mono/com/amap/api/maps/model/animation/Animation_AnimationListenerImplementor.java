/*
 * Relays map animation start and end events into the mono.android runtime: onAnimationStart and
 * onAnimationEnd each call a no-argument native method. The static block registers both native
 * methods at class load, before any instance can receive an event.
 */
package mono.com.amap.api.maps.model.animation;

public class Animation_AnimationListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.animation.Animation.AnimationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two newline-terminated entries, one per native method, each naming its signature,
		// handler getter and invoker type.
		__md_methods = 
			"n_onAnimationEnd:()V:GetOnAnimationEndHandler:Com.Amap.Api.Maps.Model.Animation.Animation/IAnimationListenerInvoker, Shared.Droid.HDLWidget\n" +
			"n_onAnimationStart:()V:GetOnAnimationStartHandler:Com.Amap.Api.Maps.Model.Animation.Animation/IAnimationListenerInvoker, Shared.Droid.HDLWidget\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.Animation.Animation+IAnimationListenerImplementor, Shared.Droid.HDLWidget", Animation_AnimationListenerImplementor.class, __md_methods);
	}


	public Animation_AnimationListenerImplementor ()
	{
		super ();
		// Subclass instances skip this activation because their runtime class differs.
		if (getClass () == Animation_AnimationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.Animation.Animation+IAnimationListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
	}


	public void onAnimationEnd ()
	{
		n_onAnimationEnd ();
	}

	private native void n_onAnimationEnd ();


	public void onAnimationStart ()
	{
		n_onAnimationStart ();
	}

	private native void n_onAnimationStart ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object; a peer that never took a reference has nothing to clear.
		if (refList != null)
			refList.clear ();
	}
}
