/*
 * Stand-in for the Titanium SDK's TiUIView, which no registry serves: it gives its native view
 * its layout parameters, full size on each axis whose autoFills flag is set.
 */
package org.appcelerator.titanium.view;

import android.view.View;
import android.view.ViewGroup;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;

public abstract class TiUIView
{
	protected final TiViewProxy proxy;
	private final TiCompositeLayout.LayoutParams layoutParams = new TiCompositeLayout.LayoutParams();
	private View nativeView;

	public TiUIView(TiViewProxy proxy)
	{
		this.proxy = proxy;
	}

	public TiCompositeLayout.LayoutParams getLayoutParams()
	{
		return layoutParams;
	}

	public View getNativeView()
	{
		return nativeView;
	}

	public void setNativeView(View view)
	{
		nativeView = view;
		view.setLayoutParams(layoutParams);
	}

	/** The fill flags may be set after the native view is made, so they are applied here. */
	public void processProperties(KrollDict d)
	{
		// The dict d is ignored here, whereas Titanium's processProperties applies the view
		// properties it holds.
		layoutParams.width = layoutParams.autoFillsWidth ? ViewGroup.LayoutParams.MATCH_PARENT
			: ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = layoutParams.autoFillsHeight ? ViewGroup.LayoutParams.MATCH_PARENT
			: ViewGroup.LayoutParams.WRAP_CONTENT;
		nativeView.setLayoutParams(layoutParams);
	}
}
