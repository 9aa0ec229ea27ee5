/*
 * Keeps phone numbers to skip, saved contacts, leads and tasks in four tables of one SQLite
 * database, which onCreate builds. Callers add rows through fixed-column methods, or through
 * generic inserts that take a table name and ContentValues and replace any row with the same
 * primary key. ignoreList can be read back whole or by id, counted, and deleted from by id.
 */
package com.valdalor.custombrodcast;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds a connection in db, opened in the constructor. Closing any of the helper's connections
 * closes it, so insertContact, insertPhoneContact and insertLead take it anew from the helper
 * before they write through it, while the other methods ask the helper for a connection each time.
 * The record inserts are synchronized, so one task's close can't fall between another task's
 * taking the connection and writing through it.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "Valdalor_DB.db";

	private HashMap hp;
	private SQLiteDatabase db;
	/**
	 * These names are used by getData, numberOfRows, deleteContact and getAllCotacts, and must
	 * match the literal names in the onCreate SQL.
	 */
	public static final String CONTACTS_TABLE_NAME = "ignoreList";
	public static final String CONTACTS_COLUMN_ID = "id";
	public static final String CONTACTS_COLUMN_PHONE = "phone";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		// Opening here runs onCreate the first time the database is used, so all tables exist
		// before any method reads or writes.
		db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("SQLMESSAGE", "CREATE TABLE");
		// Since id is an INTEGER PRIMARY KEY, SQLite fills it with the next row id when an insert
		// leaves it out, as insertContact does.
		db.execSQL("create table IF NOT EXISTS "
				+ " ignoreList (id integer primary key,phone text)");
		db.execSQL("create table IF NOT EXISTS "
				+ " SaveContacts (id integer,name text,mobileNo text primary key)");
		// leadid is the key, so a replacing insert with a known leadid swaps out the whole row,
		// and columns missing from the new values become NULL.
		db.execSQL("create table IF NOT EXISTS "
				+ " Lead (email text,name text,leadid integer primary key,mobile text,lead_priority text,lead_calling_type text,cloud_site_name text,assigned_agent text,modified_on text,lead_for text,note text,call_status text)");
		db.execSQL("create table IF NOT EXISTS "
				+ " Tasks (id text,name text,leadId integer primary key,email text,mobile text,description text,note text,lead_for text,lead_for_entity text,lead_status text,lead_priority text,task_id text,task_time datetime,assigned_to text,cloud_site_id text,added_on text,call_comment text,last_hisotory_id text,task_type text,cloud_site_name text,taskTime_Timestamp real)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only ignoreList is dropped, and the IF NOT EXISTS clauses in onCreate then leave the
		// other three tables unchanged.
		db.execSQL("DROP TABLE IF EXISTS ignoreList");
		onCreate(db);
	}

	public boolean insertContact(String phone) {
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// There is no check for an existing number, so the same phone can be stored in several
		// rows with different ids.
		contentValues.put("phone", phone);
		db.insert("ignoreList", null, contentValues);
		return true;
	}

	/**
	 * Writes values into the table the caller names, replacing a row that has the same primary key
	 * instead of failing. count is always zero, so the insert always runs; false comes back only
	 * if a step throws.
	 */
	public synchronized boolean insertContactRecord(String TABLENAME,ContentValues values) {
		try {
			int count = 0;
			SQLiteDatabase db = this.getWritableDatabase();
			

			if (count == 0) {

				db.insertWithOnConflict(TABLENAME,
						null, values,
						SQLiteDatabase.CONFLICT_REPLACE);


			}
			if (db.isOpen()) {

				db.close();
			}
		} catch (Exception e) {
			// A failure is logged and false returned.
			Log.i("Error Task", e.toString());
			return false;

		}
		return true;
	}
	/**
	 * Same steps as insertContactRecord: a replacing insert, then a close.
	 */
	public synchronized boolean insertRecord(String TABLENAME,ContentValues values) {
		try {
			int count = 0;
			SQLiteDatabase db = this.getWritableDatabase();
			

			if (count == 0) {

				db.insertWithOnConflict(TABLENAME,
						null, values,
						SQLiteDatabase.CONFLICT_REPLACE);


			}
			if (db.isOpen()) {

				db.close();
			}
		} catch (Exception e) {
			Log.i("Error Task", e.toString());
			return false;

		}
		return true;
	}
	public synchronized boolean insertLeadRecord(String TABLENAME,ContentValues values) {
		try {
			int count = 0;
			SQLiteDatabase db = this.getWritableDatabase();
			Log.i("DBHELPER",TABLENAME+"-"+db);

			if (count == 0) {

				db.insertWithOnConflict(TABLENAME,
						null, values,
						SQLiteDatabase.CONFLICT_REPLACE);


			}
			if (db.isOpen()) {

				db.close();
			}
		} catch (Exception e) {
			Log.i("Error Lead", e.toString());
			return false;

		}
		return true;
	}

	public boolean insertPhoneContact(String phone, String name) {
		db = this.getWritableDatabase();
		// String.valueOf turns a null phone into the text "null", and that text is what gets
		// looked up.
		Cursor res = db.rawQuery("select * from SaveContacts where mobileNo =?",
				new String[] { String.valueOf(phone) });
		// A number that is already saved keeps its first name, and the new name is dropped.
		if (res.getCount() == 0) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("mobileNo", phone);
			contentValues.put("name", name);
			db.insert("SaveContacts", null, contentValues);
		}
		if (db.isOpen()) {

			db.close();
		}
		res.close();
		return true;
	}

	public boolean insertLead(String name, String email, String mobile,
			String lead_priority, String call_status, String id,
			String lead_for, String note, String lead_calling_type,
			String cloud_site_name, String assigned_agent, String modified_on) {

		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		Log.i("Lead", name);
		contentValues.put("mobile", mobile);
		contentValues.put("name", name);
		contentValues.put("email", email);
		contentValues.put("lead_priority", lead_priority);
		contentValues.put("call_status", call_status);
		// parseInt throws NumberFormatException on a null or non-numeric id before anything is
		// written; "0042" is stored as 42.
		contentValues.put("leadid", Integer.parseInt(id));
		contentValues.put("lead_for", lead_for);
		contentValues.put("note", note);
		contentValues.put("lead_calling_type", lead_calling_type);
		contentValues.put("cloud_site_name", cloud_site_name);
		contentValues.put("assigned_agent", assigned_agent);
		contentValues.put("modified_on", modified_on);
		// This is a plain insert, not a replace: a lead whose leadid is already present is not
		// written, and insert reports that by returning -1 rather than throwing.
		db.insert("Lead", null, contentValues);
		db.close();
		return true;
	}

	public Cursor getData(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery("select * from " + CONTACTS_TABLE_NAME + " where id=" + id + "",
				null);
	}

	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		return (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
	}

	public Integer deleteContact(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(CONTACTS_TABLE_NAME, "id = ? ",
				new String[] { Integer.toString(id) });
	}

	public ArrayList<String> getAllCotacts() {

		ArrayList<String> array_list = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from ignoreList", null);

		// On an empty table moveToFirst fails and isAfterLast is true, so the loop doesn't run and
		// an empty list is returned.
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			array_list.add(res
					.getString(res.getColumnIndex(CONTACTS_COLUMN_PHONE)));
			res.moveToNext();
		}
		res.close();
		return array_list;
	}

}
