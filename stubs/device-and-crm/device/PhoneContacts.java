/*
 * Stand-in for the phone's own contacts, which are the device's and can't be had here: a provider
 * for ContactsContract's authority that serves the contacts it is given. Set it up with
 * Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY).
 */
package device;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PhoneContacts extends ReadOnlyProvider {
	/** Each contact: id, name, its numbers. */
	private final List<Object[]> contacts = new ArrayList<Object[]>();

	public void addContact(String name, String... numbers) {
		contacts.add(new Object[] { String.valueOf(contacts.size() + 1), name, numbers });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.equals(Phone.CONTENT_URI)) {
			// Only the phone rows of the contact_id asked, as in "contact_id = ?".
			MatrixCursor rows = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER });
			for (Object[] contact : contacts) {
				// The selection text is never read, only its first argument, which Android's
				// contacts provider would evaluate as given.
				if (selectionArgs == null || contact[0].equals(selectionArgs[0])) {
					for (String number : (String[]) contact[2]) {
						rows.addRow(new Object[] { contact[0], number });
					}
				}
			}
			return rows;
		}
		List<Object[]> ordered = new ArrayList<Object[]>(contacts);
		// Any sort order sorts by name whatever its text, unlike Android's contacts provider,
		// which applies the order given.
		if (sortOrder != null) {
			ordered.sort(Comparator.comparing(contact -> (String) contact[1]));
		}
		MatrixCursor rows = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI, Contacts.HAS_PHONE_NUMBER });
		for (Object[] contact : ordered) {
			rows.addRow(new Object[] { contact[0], contact[1], null, ((String[]) contact[2]).length > 0 ? "1" : "0" });
		}
		return rows;
	}
}
