/*
 * Plain stand-in for the bootstrap of the Titanium module bencoding.alarmmanager (alarm manager), which no registry serves: the app
 * registers it with the runtime, which calls no bootstrap here.
 */
package bencoding.alarmmanager;

import org.appcelerator.kroll.KrollExternalModule;

public class AlarmmanagerBootstrap implements KrollExternalModule
{
}
