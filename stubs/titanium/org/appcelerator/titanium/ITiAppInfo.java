/*
 * Stand-in for the Titanium SDK's ITiAppInfo, which no registry serves: only the members that
 * are called.
 */
package org.appcelerator.titanium;

public interface ITiAppInfo
{
	String getDeployType();
	String getId();
	String getName();
	String getVersion();
	String getBuildType();
}
