/*
 * Stand-in for the Titanium SDK's KrollModule, which no registry serves. No JavaScript engine is
 * here to hear events, so fireEvent logs each one.
 */
package org.appcelerator.kroll;

import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;

/**
 * Extends nothing, whereas Titanium's KrollModule is a KrollProxy.
 */
public class KrollModule
{
	private static final String TAG = "KrollModule";
	private static final Map<String, KrollModuleInfo> customModuleInfos = new LinkedHashMap<String, KrollModuleInfo>();

	public static void addCustomModuleInfo(KrollModuleInfo info)
	{
		customModuleInfos.put(info.getId(), info);
	}

	public static Map<String, KrollModuleInfo> getCustomModuleInfos()
	{
		return customModuleInfos;
	}

	public void fireEvent(String eventName, Object data)
	{
		Log.i(TAG, "fired " + eventName + ": " + data);
	}
}
