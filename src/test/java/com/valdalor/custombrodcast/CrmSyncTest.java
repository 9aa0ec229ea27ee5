/*
 * Tests the lead and task sync against a loopback CrmServer loaded from stubs/crm-data.json,
 * started before each test and stopped after it. Leads are fetched with one request per calling
 * type, and type 4 is split by priority; the tests read the requests back from the module's Lead
 * log and the results from the Lead and Tasks tables. An answer other than 200 must save nothing
 * and must put the HTTP reason in the event that fires.
 */
package com.valdalor.custombrodcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Valdalor.app.TestApp;

import crm.CrmServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CrmSyncTest {
	private CrmServer crm;
	private CustombrodccastModule module;

	@Before
	public void startAppAndServer() throws Exception {
		TestApp.start();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Port 0 takes any free port, so each test gets its own server and builds its URLs with
		// crm.url.
		crm = new CrmServer(0, new File("stubs/crm-data.json"));
		module = new CustombrodccastModule();
	}

	@After
	public void stopServer() {
		// Stopping in @After frees the port even when a test fails.
		crm.stop();
	}

	@Test
	public void leadsForANonAdminThenForAnAdmin() {
		String url = crm.url("/leads?token=t");
		// false is a non-admin run; its requests leave out calling type 1, so leads 101 and 102
		// are never saved.
		module.getAllLead(url, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("103|2|2", "104|3|1", "105|3|3", "106|4|1", "107|4|2", "108|4|3"), leads());
		// Each filter is added to the given URL with &, so the URL passed in must already carry a
		// query (token=t here). Types 2 and 3 are fetched whole, type 4 once for each priority 1
		// to 3.
		List<String> asked = Arrays.asList(url + "&filter[lead_calling_type]=2", url + "&filter[lead_calling_type]=3",
				url + "&filter[lead_calling_type]=4&filter[lead_priority]=1", url + "&filter[lead_calling_type]=4&filter[lead_priority]=2",
				url + "&filter[lead_calling_type]=4&filter[lead_priority]=3");
		assertEquals(asked, leadRequests());

		// Clearing the log keeps the second run's requests and events apart from the first. The
		// Lead table is not cleared, yet the admin run ends with exactly eight rows, one per lead,
		// so rows saved by the first run are not doubled.
		ShadowLog.clear();
		module.getAllLead(url, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("101|1|1", "102|1|3", "103|2|2", "104|3|1", "105|3|3", "106|4|1", "107|4|2", "108|4|3"), leads());
		List<String> adminAsked = new ArrayList<String>(asked);
		adminAsked.add(0, url + "&filter[lead_calling_type]=1");
		assertEquals(adminAsked, leadRequests());
		// A whole run fires a single leadInserted event, with an empty message when it succeeds.
		assertEquals(Arrays.asList("fired leadInserted: "), TestApp.logs("KrollModule"));
	}

	@Test
	public void currentAndPendingTasks() throws Exception {
		// The Tasks table gets rows from both the dataList and pending arrays the server sends.
		module.getAllTask(crm.url("/tasks"));
		shadowOf(Looper.getMainLooper()).idle();
		// Task times are saved as dd-MM-yyyy HH:mm text and as epoch milliseconds; the expected
		// milliseconds come from parsing that same text in the default time zone.
		SimpleDateFormat saved = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		assertEquals(Arrays.asList(
				"201|Asha Rao|16-12-2026 09:07|" + saved.parse("16-12-2026 09:07").getTime(),
				"202|Rohan Das|16-12-2026 14:30|" + saved.parse("16-12-2026 14:30").getTime(),
				"203|Neha Kapoor|14-12-2026 18:05|" + saved.parse("14-12-2026 18:05").getTime()),
				TestApp.rows("select leadId, name, task_time, cast(taskTime_Timestamp as integer) from Tasks order by leadId"));
		assertEquals(Arrays.asList("fired taskInserted: "), TestApp.logs("KrollModule"));
	}

	@Test
	public void anAnswerOtherThan200SavesNothingAndIsReported() {
		// The server answers 404 for any path other than /leads and /tasks, so neither call gets
		// data.
		module.getAllLead(crm.url("/missing?token=t"), true);
		module.getAllTask(crm.url("/missing"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), TestApp.rows("select * from Lead"));
		assertEquals(Arrays.asList(), TestApp.rows("select * from Tasks"));
		// Both events still fire, each carrying the reason phrase of the 404 where a success
		// leaves the message empty.
		assertEquals(Arrays.asList("fired leadInserted: Not Found", "fired taskInserted: Not Found"), TestApp.logs("KrollModule"));
	}

	private static List<String> leads() {
		return TestApp.rows("select leadid, lead_calling_type, lead_priority from Lead order by leadid");
	}

	/** The lead requests that getLead logged, in order. */
	private static List<String> leadRequests() {
		List<String> urls = new ArrayList<String>();
		for (String message : TestApp.logs("Lead")) {
			if (message.contains("filter[")) {
				urls.add(message);
			}
		}
		return urls;
	}
}
