/*
 * Stand-in for the Titanium SDK's older TiConfig class, which no registry serves: the same as
 * org.appcelerator.kroll.common.TiConfig.
 */
package org.appcelerator.titanium.util;

public class TiConfig extends org.appcelerator.kroll.common.TiConfig
{
}
