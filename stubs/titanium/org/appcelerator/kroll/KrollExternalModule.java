/*
 * Stand-in for the Titanium SDK's KrollExternalModule, which no registry serves: the type of a
 * module bootstrap that the runtime is given.
 */
package org.appcelerator.kroll;

public interface KrollExternalModule
{
}
