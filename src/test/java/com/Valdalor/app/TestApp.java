/*
 * Helpers the tests share. start launches the root activity with the launcher intent and requires
 * it to finish at once, logs collects the messages Robolectric recorded under a tag, and rows
 * reads the result of any SQL on the app's database as strings.
 */
package com.Valdalor.app;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.valdalor.custombrodcast.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the launcher does, behind its licence check, and reads what it logged and saved. */
public final class TestApp {
	public static ValdalorActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ValdalorActivity activity = Robolectric.buildActivity(ValdalorActivity.class, launcher).setup().get();
		// Every test expects the root activity to be finishing right after setup; if it is not,
		// start fails here, before the test's own checks.
		assertTrue(activity.isFinishing());
		return activity;
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The rows that a query of the app's database gives, each as its values joined by "|". */
	public static List<String> rows(String sql) {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString gives text for any column type, so numbers come back as their decimal
				// text, and a NULL value is joined as the word null.
				values.add(cursor.getString(i));
			}
			rows.add(String.join("|", values));
		}
		cursor.close();
		helper.close();
		return rows;
	}
}
