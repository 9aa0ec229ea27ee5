/*
 * Stand-in for the Titanium SDK's KrollModuleInfo, which no registry serves: a module's metadata,
 * of which only the id is read.
 */
package org.appcelerator.kroll;

public class KrollModuleInfo
{
	private final String id;

	public KrollModuleInfo(String name, String id, String guid, String version, String description,
		String author, String license, String copyright)
	{
		// Every argument but id is dropped; Titanium's keeps them all.
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
}
