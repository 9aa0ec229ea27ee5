/*
 * Checks that starting from the manifest sets Titanium up as expected. The Robolectric application
 * must be the TiApplication singleton and a ValdalorApplication, its first log must give the app's
 * name, id, version and deploy type, and the V8 runtime and KrollModule must list the same five
 * external modules in the same order. Starting the root activity must log that module verification
 * was refused. A second test starts the interval service and checks the script it reports.
 */
package com.Valdalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void manifestStartsTheApplicationAndTheRootActivityIsRefused() {
		assertSame(RuntimeEnvironment.getApplication(), TiApplication.getInstance());
		assertTrue(TiApplication.getInstance() instanceof ValdalorApplication);
		assertEquals(Arrays.asList("Titanium application: name Examplo, id com.Valdalor.app, version 1.78, deploy type test"),
				TestApp.logs("TiApplication").subList(0, 1));
		// The key sets are compared as lists, so the order in which modules are registered
		// matters, not only which ones are present.
		assertEquals(Arrays.asList("ti.cloudpush", "ti.ga", "sg.flurry", "bencoding.alarmmanager", "com.valdalor.custombrodcast"),
				Arrays.asList(((V8Runtime) KrollRuntime.getInstance()).getExternalModules().keySet().toArray()));
		assertEquals(Arrays.asList("ti.cloudpush", "ti.ga", "sg.flurry", "bencoding.alarmmanager", "com.valdalor.custombrodcast"),
				Arrays.asList(KrollModule.getCustomModuleInfos().keySet().toArray()));

		TestApp.start();
		assertEquals(Arrays.asList("Custom module verification refused: no licence server answers"), TestApp.logs("TiVerify"));
	}

	@Test
	public void intervalServiceStartsWithItsScript() throws Exception {
		TestApp.start();
		ComponentName service = new ComponentName(TiApplication.getInstance(), GetPhoneContactserviceService.class);
		// Resolving the service through the package manager proves the manifest declares it under
		// this class name before the test starts it.
		assertEquals(GetPhoneContactserviceService.class.getName(), TiApplication.getInstance().getPackageManager().getServiceInfo(service, 0).name);
		Robolectric.buildService(GetPhoneContactserviceService.class, new Intent().setComponent(service)).create().startCommand(0, 1);
		assertEquals(Arrays.asList("started with script getPhoneContactservice.js"), TestApp.logs("TiJSIntervalService"));
	}
}
