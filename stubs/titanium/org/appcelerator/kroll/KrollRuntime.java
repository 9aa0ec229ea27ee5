/*
 * Stand-in for the Titanium SDK's KrollRuntime, which no registry serves. The JavaScript engine is
 * not rebuilt: init keeps the runtime it is given and runs no script.
 */
package org.appcelerator.kroll;

import android.content.Context;

public abstract class KrollRuntime
{
	private static KrollRuntime instance;

	public static void init(Context context, KrollRuntime runtime)
	{
		instance = runtime;
	}

	public static KrollRuntime getInstance()
	{
		return instance;
	}
}
