/*
 * Plain stand-in for the bootstrap of the Titanium module sg.flurry (Flurry analytics), which no registry serves: the app
 * registers it with the runtime, which calls no bootstrap here.
 */
package sg.flurry;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidflurryBootstrap implements KrollExternalModule
{
}
