/*
 * Stand-in for the Titanium SDK's TiApplication, which no registry serves: only the members
 * that the app calls.
 */
package org.appcelerator.titanium;

import android.app.Application;

import org.appcelerator.kroll.common.Log;

public abstract class TiApplication extends Application
{
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	protected void postAppInfo()
	{
		Log.i(TAG, "Titanium application: name " + appInfo.getName() + ", id " + appInfo.getId()
			+ ", version " + appInfo.getVersion() + ", deploy type " + appInfo.getDeployType());
	}

	protected void postOnCreate()
	{
		Log.d(TAG, "application created");
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}
