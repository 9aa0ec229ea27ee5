/*
 * Stand-in for the Titanium SDK's Kroll annotations, which no registry serves: the ones the
 * module and its proxy carry.
 */
package org.appcelerator.kroll.annotations;

public class Kroll
{
	public @interface module
	{
		String name() default "";
		String id() default "";
	}

	public @interface proxy
	{
		Class<?> creatableInModule() default Object.class;
	}

	public @interface method
	{
	}

	public @interface getProperty
	{
	}

	public @interface setProperty
	{
	}

	public @interface onAppCreate
	{
	}
}
