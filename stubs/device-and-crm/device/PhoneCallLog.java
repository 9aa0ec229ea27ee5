/*
 * Stand-in for the phone's own call log, which is the device's and can't be had here: a provider
 * for CallLog's authority that serves the calls it is given, oldest first. Set it up with
 * Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY).
 */
package device;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallLog extends ReadOnlyProvider {
	private final List<Object[]> calls = new ArrayList<Object[]>();

	public void addCall(String number, int durationSeconds) {
		calls.add(new Object[] { number, String.valueOf(durationSeconds) });
	}

	/**
	 * Projection, selection and sort order are ignored here, unlike Android's call log provider,
	 * which applies them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor rows = new MatrixCursor(new String[] { Calls.NUMBER, Calls.DURATION });
		for (Object[] call : calls) {
			rows.addRow(call);
		}
		return rows;
	}
}
