/*
 * Stand-in for the Titanium SDK's TiJSIntervalService, which no registry serves. It keeps its
 * script path; no JavaScript engine is here, so it runs no script.
 */
package ti.modules.titanium.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.appcelerator.kroll.common.Log;

public class TiJSIntervalService extends Service
{
	private static final String TAG = "TiJSIntervalService";
	private final String url;

	public TiJSIntervalService(String url)
	{
		this.url = url;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i(TAG, "started with script " + url);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
