/*
 * Plain stand-in for the bootstrap of the Titanium module ti.cloudpush (push notifications), which no registry serves: the app
 * registers it with the runtime, which calls no bootstrap here.
 */
package ti.cloudpush;

import org.appcelerator.kroll.KrollExternalModule;

public class CloudpushBootstrap implements KrollExternalModule
{
}
