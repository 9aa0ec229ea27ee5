/*
 * Stand-in for the Titanium SDK's TiCompositeLayout, which no registry serves: a frame that keeps
 * the arrangement it is given.
 */
package org.appcelerator.titanium.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stacks children as a FrameLayout whatever the arrangement, unlike Titanium's, which arranges
 * them.
 */
public class TiCompositeLayout extends FrameLayout
{
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public boolean autoFillsWidth;
		public boolean autoFillsHeight;

		public LayoutParams()
		{
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	}

	private final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement)
	{
		super(context);
		this.arrangement = arrangement;
	}

	public LayoutArrangement getArrangement()
	{
		return arrangement;
	}
}
