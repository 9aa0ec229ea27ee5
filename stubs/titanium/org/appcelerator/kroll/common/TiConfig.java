/*
 * Stand-in for the Titanium SDK's TiConfig, which no registry serves: its debug logging flag.
 */
package org.appcelerator.kroll.common;

public class TiConfig
{
	public static boolean LOGD = false;
}
