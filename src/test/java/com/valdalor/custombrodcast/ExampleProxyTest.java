/*
 * Checks that an ExampleProxy built from a creation dict gives a TiCompositeLayout that fills the
 * activity's content view after layout and takes its arrangement from the layout value. horizontal
 * and vertical give their own arrangements, and an unknown value such as diagonal falls back to
 * DEFAULT.
 */
package com.valdalor.custombrodcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.Valdalor.app.TestApp;
import com.Valdalor.app.ValdalorActivity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleProxyTest {
	@Test
	public void viewFillsItsParentWithTheArrangementOfItsLayout() {
		ValdalorActivity activity = TestApp.start();
		ViewGroup parent = activity.findViewById(android.R.id.content);
		assertEquals(LayoutArrangement.HORIZONTAL, arrangementShown(activity, parent, "horizontal"));
		assertEquals(LayoutArrangement.VERTICAL, arrangementShown(activity, parent, "vertical"));
		assertEquals(LayoutArrangement.DEFAULT, arrangementShown(activity, parent, "diagonal"));
	}

	private static LayoutArrangement arrangementShown(ValdalorActivity activity, ViewGroup parent, String layout) {
		KrollDict creation = new KrollDict();
		creation.put("message", "hello");
		creation.put("layout", layout);
		ExampleProxy proxy = new ExampleProxy();
		proxy.handleCreationDict(creation);
		proxy.setActivity(activity);
		View view = proxy.getOrCreateView().getNativeView();
		// The parent is emptied first, so the new view never shares it with an earlier proxy's
		// view and its size can be compared with the parent's.
		parent.removeAllViews();
		parent.addView(view);
		// Idling runs the layout pass that gives the view and its parent their sizes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(parent.getWidth(), view.getWidth());
		assertEquals(parent.getHeight(), view.getHeight());
		return ((TiCompositeLayout) view).getArrangement();
	}
}
