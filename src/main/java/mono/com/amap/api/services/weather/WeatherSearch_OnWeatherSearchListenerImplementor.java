/*
 * Forwards the two AMap weather search callbacks, forecast and live, to managed code. The static
 * block registers both native methods with the Mono runtime, and the constructor activates the
 * managed peer. Each callback then passes its result object and int to its own native method
 * without change.
 */
package mono.com.amap.api.services.weather;

public class WeatherSearch_OnWeatherSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener
{
public static final String __md_methods;
static {
	// The two entries differ only in result type, LocalWeatherForecastResult or
	// LocalWeatherLiveResult. Each is followed by an int and has a void return.
	__md_methods = 
		"n_onWeatherForecastSearched:(Lcom/amap/api/services/weather/LocalWeatherForecastResult;I)V:GetOnWeatherForecastSearched_Lcom_amap_api_services_weather_LocalWeatherForecastResult_IHandler:Com.Amap.Api.Services.Weather.WeatherSearch/IOnWeatherSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"n_onWeatherLiveSearched:(Lcom/amap/api/services/weather/LocalWeatherLiveResult;I)V:GetOnWeatherLiveSearched_Lcom_amap_api_services_weather_LocalWeatherLiveResult_IHandler:Com.Amap.Api.Services.Weather.WeatherSearch/IOnWeatherSearchListenerInvoker, Shared.Droid.HDLWidget\n" +
		"";
	mono.android.Runtime.register ("Com.Amap.Api.Services.Weather.WeatherSearch+IOnWeatherSearchListenerImplementor, Shared.Droid.HDLWidget", WeatherSearch_OnWeatherSearchListenerImplementor.class, __md_methods);
}


public WeatherSearch_OnWeatherSearchListenerImplementor ()
{
	super ();
	// Skipped for subclasses, so a derived class can activate its own managed type.
	if (getClass () == WeatherSearch_OnWeatherSearchListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Weather.WeatherSearch+IOnWeatherSearchListenerImplementor, Shared.Droid.HDLWidget", "", this, new java.lang.Object[] {  });
}


public void onWeatherForecastSearched (com.amap.api.services.weather.LocalWeatherForecastResult p0, int p1)
{
	n_onWeatherForecastSearched (p0, p1);
}

private native void n_onWeatherForecastSearched (com.amap.api.services.weather.LocalWeatherForecastResult p0, int p1);


public void onWeatherLiveSearched (com.amap.api.services.weather.LocalWeatherLiveResult p0, int p1)
{
	n_onWeatherLiveSearched (p0, p1);
}

private native void n_onWeatherLiveSearched (com.amap.api.services.weather.LocalWeatherLiveResult p0, int p1);

/**
 * Lazily created. Objects added by monodroidAddReference stay reachable from Java until
 * monodroidClearReferences empties the list.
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
