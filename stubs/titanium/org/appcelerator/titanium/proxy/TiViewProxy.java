/*
 * Stand-in for the Titanium SDK's TiViewProxy, which no registry serves: it keeps the creation
 * dict's values as its properties and makes its view in the activity it is shown in.
 */
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiUIView;

/**
 * Extends nothing, whereas Titanium's TiViewProxy is a KrollProxy.
 */
public abstract class TiViewProxy
{
	private final KrollDict properties = new KrollDict();
	private Activity activity;
	private TiUIView view;

	public abstract TiUIView createView(Activity activity);

	public void handleCreationDict(KrollDict options)
	{
		properties.putAll(options);
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public Activity getActivity()
	{
		return activity;
	}

	/** Makes the view once, then hands it the proxy's properties. */
	public TiUIView getOrCreateView()
	{
		if (view == null) {
			view = createView(activity);
			view.processProperties(properties);
		}
		return view;
	}
}
