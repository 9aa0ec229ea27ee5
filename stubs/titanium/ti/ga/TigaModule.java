/*
 * Plain stand-in for the Titanium module ti.ga (Google Analytics), which no registry serves: its
 * hook for the app's creation only logs.
 */
package ti.ga;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class TigaModule
{
	public static void onAppCreate(TiApplication app)
	{
		Log.d("TigaModule", "inside onAppCreate");
	}
}
