/*
 * Runs the whole app once under Robolectric and prints what happens instead of asserting it. It
 * launches the root activity from the manifest's launcher intent and starts the interval service.
 * It then drives one CustombrodccastModule through contact sync and through lead and task sync
 * against a loopback CrmServer, plays calls with Phone, and builds an ExampleProxy view inside the
 * activity. Each section clears ShadowLog first, so print shows only what a tag logged in that
 * section, and printRows reads the app's tables back. Later sections reuse earlier state: the
 * module made under Module basics runs the syncs, and the activity from App start hosts the proxy
 * view.
 */
package com.Valdalor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;

import com.valdalor.custombrodcast.CustombrodccastModule;
import com.valdalor.custombrodcast.DBHelper;
import com.valdalor.custombrodcast.ExampleProxy;

import crm.CrmServer;
import device.Phone;
import device.PhoneCallLog;
import device.PhoneContacts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example: starts the app from its manifest under Robolectric, then does what the app's
 * JavaScript would do with the module, and prints what came of each step.
 */
@RunWith(RobolectricTestRunner.class)
public class ValdalorExample {
	/**
	 * The application Robolectric built from the manifest; printRows opens DBHelper on it, so
	 * every table printed belongs to the app's own database.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		System.out.println("== App start");
		print("TiApplication");
		// The activity gets the launcher's intent for this package, so it starts the way the home
		// screen would start it, not by its class alone.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ValdalorActivity activity = Robolectric.buildActivity(ValdalorActivity.class, launcher).setup().get();
		print("TiVerify");
		// Printed rather than checked; TestApp.start asserts this is true, and the TiVerify line
		// printed just above gives the app's reason.
		System.out.println("root activity finishing: " + activity.isFinishing());

		section("Interval service");
		// Created, then started once with flags 0 and start id 1; its TiJSIntervalService log
		// names the script it ran.
		Robolectric.buildService(GetPhoneContactserviceService.class).create().startCommand(0, 1);
		print("TiJSIntervalService");

		section("Module basics");
		// Any AsyncTask started from here on runs inline on this thread, so only its results
		// posted to the main looper still wait for the idle() calls below.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		CustombrodccastModule module = new CustombrodccastModule();
		// Both values are read before setExampleProp, so they show the module's defaults.
		System.out.println("example(): " + module.example());
		System.out.println("exampleProp: " + module.getExampleProp());
		module.setExampleProp("set by the example");
		module.init();
		print("CustombrodccastModule");
		print("CallReceive");

		section("Contact sync");
		// The provider is registered under the real contacts authority, so the module's contact
		// queries read these rows.
		PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// The contacts cover the cases the sync sorts: two numbers on one contact, the same number
		// on a second contact, a number too short, one with letters, one with no number and a
		// plain mobile.
		contacts.addContact("Ravi Kumar", "+91 98450-12345", "(080) 4123 4567");
		contacts.addContact("Anita Desai", "+91 98450-12345");
		contacts.addContact("Short Number", "12345");
		contacts.addContact("Not Numeric", "98450 CALL ME");
		contacts.addContact("No Number");
		contacts.addContact("Bala Subramanian", "+91-99001-23456");
		module.getAllcontacts();
		// Runs the work posted back to the main thread, so SaveContacts is complete before it is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();
		printRows("SaveContacts", "name", "mobileNo");
		print("KrollModule");

		section("Lead and task sync");
		// Port 0 lets the server take any free loopback port; crm.url builds addresses from the
		// port actually bound.
		CrmServer crm = new CrmServer(0, new File("stubs/crm-data.json"));
		try {
			// true asks as an admin, which adds the calling-type 1 request that a non-admin run
			// leaves out.
			module.getAllLead(crm.url("/leads?token=example"), true);
			module.getAllTask(crm.url("/tasks"));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Stopped in finally so the server's port and thread are freed even when a sync
			// throws.
			crm.stop();
		}
		printRows("Lead", "leadid", "name", "mobile", "lead_calling_type", "lead_priority");
		// The cast makes the stored timestamp print as whole epoch milliseconds, the form
		// CrmSyncTest compares with.
		printRows("Tasks", "leadId", "name", "task_time", "cast(taskTime_Timestamp as integer)", "task_type");
		print("KrollModule");

		section("Call tracking");
		// The call log now holds one call to the number about to be dialled, with a duration of
		// 73, which callDurationFInal reports after the call ends.
		Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY).addCall("+919845012345", 73);
		Phone.dial("+919845012345");
		print("callDurationFInal");
		// Phone.overlays lists windows oldest first, so the last one is the overlay this call
		// opened.
		View overlay = Phone.overlays().get(Phone.overlays().size() - 1);
		System.out.println("overlay after the outgoing call: " + Phone.texts(overlay));
		System.out.println("pressing Not Now");
		Phone.tap(Phone.find(overlay, "Not Now"));
		System.out.println("overlays left: " + Phone.overlays().size());

		Phone.ring("08041234567", true);
		overlay = Phone.overlays().get(Phone.overlays().size() - 1);
		System.out.println("overlay after the incoming call: " + Phone.texts(overlay));
		System.out.println("pressing Never");
		// Never closes the overlay and adds the number to the ignore table printed next; the toast
		// read after it confirms the addition.
		Phone.tap(Phone.find(overlay, "Never"));
		System.out.println("overlays left: " + Phone.overlays().size());
		printRows(DBHelper.CONTACTS_TABLE_NAME, "id", "phone");
		System.out.println("toast: " + Phone.texts(ShadowToast.getLatestToast().getView()));

		section("ExampleProxy");
		KrollDict creation = new KrollDict();
		creation.put("message", "made by the example");
		creation.put("layout", "vertical");
		ExampleProxy proxy = new ExampleProxy();
		// The creation dict is applied before setActivity and getOrCreateView, so the view is made
		// with the message and the vertical layout already set.
		proxy.handleCreationDict(creation);
		proxy.setActivity(activity);
		TiUIView view = proxy.getOrCreateView();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The view is sized only once it is attached and the looper runs a layout pass, which is
		// why the size is read after idle().
		content.addView(view.getNativeView());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("arrangement: " + ((TiCompositeLayout) view.getNativeView()).getArrangement());
		System.out.println("size: " + view.getNativeView().getWidth() + "x" + view.getNativeView().getHeight()
				+ " in a parent of " + content.getWidth() + "x" + content.getHeight());
		proxy.printMessage(proxy.getMessage());
		print("ExampleProxy");
	}

	/**
	 * Clears the log buffer after the heading, so a tag logged in several sections, such as
	 * KrollModule, prints each section's entries apart.
	 */
	private static void section(String title) {
		System.out.println();
		System.out.println("== " + title);
		ShadowLog.clear();
	}

	/** Prints what the app logged under a tag since the section began. */
	private static void print(String tag) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			System.out.println(tag + ": " + item.msg);
		}
	}

	/**
	 * Columns may be SQL expressions, as the cast in the Tasks call shows; each value is read as
	 * text in the order given. A new helper is opened and closed on every call, so nothing is held
	 * open between sections.
	 */
	private void printRows(String table, String... columns) {
		DBHelper helper = new DBHelper(app);
		Cursor rows = helper.getReadableDatabase().query(table, columns, null, null, null, null, null);
		System.out.println(table + " (" + String.join(", ", columns) + "): " + rows.getCount() + " rows");
		while (rows.moveToNext()) {
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < columns.length; i++) {
				values.add(rows.getString(i));
			}
			System.out.println("  " + String.join(" | ", values));
		}
		rows.close();
		helper.close();
	}
}
