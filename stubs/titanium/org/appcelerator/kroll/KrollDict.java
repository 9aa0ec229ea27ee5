/*
 * Stand-in for the Titanium SDK's KrollDict, which no registry serves: a map of property names to
 * values.
 */
package org.appcelerator.kroll;

import java.util.HashMap;

/**
 * Lacks the typed getters of Titanium's KrollDict.
 */
public class KrollDict extends HashMap<String, Object>
{
}
