/*
 * Part of the stand-ins for the phone's own data: a provider that only answers queries.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

public abstract class ReadOnlyProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes throw here, whereas Android's call log and contacts providers accept them given the
	 * write permissions.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
