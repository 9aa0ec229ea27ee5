/*
 * Stand-in for the Titanium SDK's TiStylesheet, which no registry serves: the app's generated
 * stylesheet adds nothing to it.
 */
package org.appcelerator.titanium;

public class TiStylesheet
{
}
