/*
 * Tests the contact side of CustombrodccastModule: its defaults and init log, the sync that copies
 * phone contacts into SaveContacts, and the number rules behind that sync. Before each test the
 * app is started and AsyncTask work is made to run inline, so a sync needs only a main-looper idle
 * to finish.
 */
package com.valdalor.custombrodcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;

import com.Valdalor.app.TestApp;

import device.PhoneContacts;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
	@Before
	public void startApp() {
		TestApp.start();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@Test
	public void moduleBasics() {
		CustombrodccastModule module = new CustombrodccastModule();
		assertEquals("hello world", module.example());
		assertEquals("hello world", module.getExampleProp());
		module.init();
		assertEquals(Arrays.asList("init"), TestApp.logs("CallReceive"));
	}

	@Test
	public void savesTheKeptNumbersFormattedWithTheirNames() {
		PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		contacts.addContact("Ravi Kumar", "+91 98450-12345", "(080) 4123 4567");
		contacts.addContact("Anita Desai", "+91 98450-12345");
		contacts.addContact("Short Number", "12345");
		contacts.addContact("Not Numeric", "98450 CALL ME");
		contacts.addContact("No Number");

		new CustombrodccastModule().getAllcontacts();
		shadowOf(Looper.getMainLooper()).idle();

		// Only two of the five contacts give rows. The short, lettered and empty numbers are
		// dropped, the number shared by Ravi and Anita is saved once under Anita, and Ravi keeps
		// only his landline. Both numbers lose their +91 or leading 0.
		assertEquals(Arrays.asList("8041234567|Ravi Kumar", "9845012345|Anita Desai"),
				TestApp.rows("select mobileNo, name from SaveContacts order by mobileNo"));
		assertEquals(Arrays.asList("fired test: ad"), TestApp.logs("KrollModule"));
	}

	@Test
	public void numberRules() {
		CustombrodccastModule module = new CustombrodccastModule();
		// Four cases: a +91 prefix and all punctuation go, a leading 0 goes, a ten-digit number
		// beginning 91 keeps its 91, and a four-digit number keeps its leading 0.
		assertEquals("9845012345", module.formatedNumber("+91 (98450) 12-345"));
		assertEquals("8041234567", module.formatedNumber("080 4123 4567"));
		assertEquals("9101234567", module.formatedNumber("9101234567"));
		assertEquals("0123", module.formatedNumber("0123"));

		// isDuplicate checks against phonList: 09845012345 matches the stored 919845012345 despite
		// the different prefix, while 123456 does not match 12345.
		module.phonList.add("919845012345");
		module.phonList.add("12345");
		assertTrue(module.isDuplicate("09845012345"));
		assertTrue(module.isDuplicate("12345"));
		assertFalse(module.isDuplicate("9845012346"));
		assertFalse(module.isDuplicate("123456"));

		// isInteger accepts any number, signs and decimals included (-12.5 passes), and rejects
		// letters and the empty string.
		assertTrue(CustombrodccastModule.isInteger("9845012345"));
		assertTrue(CustombrodccastModule.isInteger("-12.5"));
		assertFalse(CustombrodccastModule.isInteger("98450CALL"));
		assertFalse(CustombrodccastModule.isInteger(""));
	}
}
