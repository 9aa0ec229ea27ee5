/*
 * Tests the call overlay: it appears when a dialled call or an answered incoming call ends, but
 * not after a missed call, and its buttons close it, add the number to the ignore list, or hand
 * the number to the app. Before each test the app is started and the static
 * CustombrodccastModule.isVisible and IncomingCall.customPhoneListener are reset, so earlier tests
 * can't leave state behind. The call log also gets one call to the dialled number, with a duration
 * of 73.
 */
package com.valdalor.custombrodcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import com.Valdalor.app.TestApp;
import com.Valdalor.app.ValdalorActivity;

import device.Phone;
import device.PhoneCallLog;

import java.util.Arrays;
import java.util.List;

import org.appcelerator.titanium.TiApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
	@Before
	public void startApp() {
		TestApp.start();
		CustombrodccastModule.isVisible = false;
		IncomingCall.customPhoneListener = null;
		Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY).addCall("+919845012345", 73);
	}

	@Test
	public void overlayWhenAConnectedCallEndsAndNoneForAMissedOne() {
		Phone.ring("08041234567", false);
		assertEquals(0, Phone.overlays().size());

		Phone.dial("+919845012345");
		assertEquals(1, Phone.overlays().size());
		View overlay = Phone.overlays().get(0);
		// The dialled number is shown exactly as dialled, +91 included, between the heading and
		// the three buttons.
		assertEquals(Arrays.asList("You just spoke to", "+919845012345", "Add to VALDALOR as Lead", "Never", "Not Now"), Phone.texts(overlay));
		// one listener reads the call log once
		assertEquals(Arrays.asList("73"), TestApp.logs("callDurationFInal"));

		// the close image sits beside the logo and heading
		Phone.tap(((ViewGroup) ((ViewGroup) overlay).getChildAt(1)).getChildAt(1));
		assertEquals(0, Phone.overlays().size());

		Phone.ring("08041234567", true);
		assertEquals(1, Phone.overlays().size());
		overlay = Phone.overlays().get(0);
		// An answered incoming call shows the caller's number in the same place, leading 0 kept.
		assertEquals("08041234567", Phone.texts(overlay).get(1));
		Phone.tap(Phone.find(overlay, "Not Now"));
		assertEquals(0, Phone.overlays().size());
	}

	@Test
	public void neverIgnoresTheNumberFromThenOn() {
		Phone.ring("08041234567", true);
		Phone.tap(Phone.find(Phone.overlays().get(0), "Never"));
		assertEquals(0, Phone.overlays().size());
		// The ignore table keeps the number exactly as it arrived.
		assertEquals(Arrays.asList("08041234567"), TestApp.rows("select phone from " + DBHelper.CONTACTS_TABLE_NAME));
		assertEquals(Arrays.asList("Phone No:08041234567 is added to ignore list."), Phone.texts(ShadowToast.getLatestToast().getView()));

		// Once the number is ignored, a later call from it opens no overlay at all.
		Phone.ring("08041234567", true);
		assertEquals(0, Phone.overlays().size());
	}

	@Test
	public void addAsLeadTellsTheAppInFrontOrStartsIt() {
		ActivityManager activityManager = (ActivityManager) TiApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// The app in front decides what the add button does. With this app's package on top it
		// broadcasts CHANGE_CALL_STATE carrying the number and the addLead screen; with another
		// app on top it starts ValdalorActivity with an openApp URL that carries the number as
		// pno.
		runningTask(activityManager, "com.Valdalor.app");
		Phone.dial("+919845012345");
		Phone.tap(Phone.find(Phone.overlays().get(0), "Add to VALDALOR as Lead"));
		List<Intent> sent = shadowOf(TiApplication.getInstance()).getBroadcastIntents();
		// The tap sends the last broadcast, so the newest intent is the one to check.
		Intent changeCallState = sent.get(sent.size() - 1);
		assertEquals("com.valdalor.custombrodcast.CHANGE_CALL_STATE", changeCallState.getAction());
		assertEquals("+919845012345", changeCallState.getStringExtra("phoneNumber"));
		assertEquals("addLead", changeCallState.getStringExtra("screenName"));

		runningTask(activityManager, "com.android.dialer");
		Phone.ring("08041234567", true);
		Phone.tap(Phone.find(Phone.overlays().get(0), "Add to VALDALOR as Lead"));
		Intent started = shadowOf(TiApplication.getInstance()).getNextStartedActivity();
		assertEquals(ValdalorActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("www.app.example/openApp.html?viewType=window&controller=addLead&pno=08041234567", started.getDataString());
	}

	/**
	 * Sets the list that getRunningTasks reports to one task whose top activity belongs to the
	 * given package.
	 */
	private static void runningTask(ActivityManager activityManager, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(activityManager).setTasks(Arrays.asList(task));
	}
}
