/*
 * Stand-in for the Titanium SDK's TiVerify, its check of the app's custom modules against its
 * maker's licence server. That server can't be had here, so this stand-in always refuses: it logs
 * the refusal and finishes the root activity.
 */
package org.appcelerator.titanium;

import android.app.Activity;

import org.appcelerator.kroll.common.Log;

public class TiVerify
{
	private static final String TAG = "TiVerify";
	private final Activity activity;

	public TiVerify(Activity activity, TiApplication application)
	{
		this.activity = activity;
	}

	public void verify()
	{
		Log.e(TAG, "Custom module verification refused: no licence server answers");
		activity.finish();
	}
}
