/*
 * Plain stand-in for the bootstrap of the Titanium module ti.ga (Google Analytics), which no registry serves: the app
 * registers it with the runtime, which calls no bootstrap here.
 */
package ti.ga;

import org.appcelerator.kroll.KrollExternalModule;

public class TigaBootstrap implements KrollExternalModule
{
}
