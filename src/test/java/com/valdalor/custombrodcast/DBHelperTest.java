/*
 * Tests DBHelper directly on the app's database after a normal app start. One test covers the
 * ignore list of phone numbers: row ids, the count and deletes. The other checks that writes to
 * SaveContacts, Lead and the ignore list through one helper don't disturb each other.
 */
package com.valdalor.custombrodcast;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.Valdalor.app.TestApp;

import java.util.Arrays;

import org.appcelerator.titanium.TiApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	@Before
	public void startApp() {
		TestApp.start();
	}

	@Test
	public void ignoreList() {
		DBHelper db = new DBHelper(TiApplication.getInstance());
		db.insertContact("9845012345");
		// Numbers are stored as given: 08041234567 keeps the leading 0 that formatedNumber would
		// strip.
		db.insertContact("08041234567");
		assertEquals(Arrays.asList("9845012345", "08041234567"), db.getAllCotacts());
		assertEquals(2, db.numberOfRows());

		// Ids start at 1 in insert order, so id 2 is the second number.
		Cursor second = db.getData(2);
		second.moveToFirst();
		assertEquals("08041234567", second.getString(second.getColumnIndex(DBHelper.CONTACTS_COLUMN_PHONE)));
		second.close();

		// deleteContact returns the number of rows it removed, as an Integer.
		assertEquals(Integer.valueOf(1), db.deleteContact(1));
		assertEquals(Arrays.asList("08041234567"), db.getAllCotacts());
		assertEquals(1, db.numberOfRows());
	}

	@Test
	public void writesInARowThroughTheSameHelper() {
		DBHelper db = new DBHelper(TiApplication.getInstance());
		db.insertPhoneContact("9845012345", "Ravi Kumar");
		// A second name for the same mobileNo is not saved; the row keeps the first name.
		db.insertPhoneContact("9845012345", "Anita Desai");
		// Arguments are positional: the sixth becomes leadid and the ninth lead_calling_type, as
		// the query below shows.
		db.insertLead("Asha Rao", "asha@example.com", "9812300101", "1", "new", "101", "Villa", "", "2", "Pune", "Agent 1", "2026-12-01 10:00");
		db.insertLead("Meera Iyer", "meera@example.com", "9812300103", "2", "new", "103", "Flat", "", "3", "Pune", "Agent 2", "2026-12-02 10:00");
		db.insertContact("9845012345");

		assertEquals(Arrays.asList("9845012345|Ravi Kumar"), TestApp.rows("select mobileNo, name from SaveContacts"));
		assertEquals(Arrays.asList("101|Asha Rao|2", "103|Meera Iyer|3"), TestApp.rows("select leadid, name, lead_calling_type from Lead order by leadid"));
		assertEquals(Arrays.asList("9845012345"), db.getAllCotacts());
	}
}
