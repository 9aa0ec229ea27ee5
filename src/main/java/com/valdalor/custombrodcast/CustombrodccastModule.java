/*
 * Titanium module that lets JavaScript start background jobs, which copy device contacts and
 * download leads and tasks from a web service into local tables through a DBHelper. Each job is an
 * AsyncTask run on the thread pool executor. Its doInBackground does the contact-provider or HTTP
 * work and writes rows through the shared mydb helper, and its onPostExecute fires an event back
 * to JavaScript on the UI thread. phonList holds the raw numbers already accepted during one
 * contact scan; isDuplicate checks it, and formatedNumber and isInteger decide which numbers are
 * stored. Lead loading makes a count request and then calls getLead several times in sequence on
 * the same background thread.
 */
package com.valdalor.custombrodcast;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the class with Kroll under this name and id, which is how JavaScript code loads the
 * module.
 */
@Kroll.module(name="Custombrodccast", id="com.valdalor.custombrodcast")
public class CustombrodccastModule extends KrollModule
{

	// Standard Debugging variables
	private static final String LCAT = "CustombrodccastModule";
	/**
	 * Every background task in this class writes through this one helper. The constructor creates
	 * it, and AsyncTaskRunner replaces it with a new instance.
	 */
	public DBHelper mydb;
	/**
	 * Holds the raw, unformatted numbers accepted so far in the current contact scan. Each scan
	 * resets it before starting, so duplicates are only judged within one scan. Background threads
	 * read and write it.
	 */
	public ArrayList<String> phonList = new ArrayList<String>();
	/**
	 * These three are static, so all module instances share one value and other classes can reach
	 * them without an instance.
	 */
	public static boolean isVisible=false;
	public static String phoneNo="";
	public static boolean isOutgoing=false;
	/**
	 * Mirrors Titanium's debug-logging flag at class load.
	 */
	private static final boolean DBG = TiConfig.LOGD;

	public CustombrodccastModule()
	{
		super();
		 // Field initialisers run before the constructor body, so this logs the field's default
		 // null and never a helper.
		 Log.i("DBHELPER", "" + mydb);
		 mydb = new DBHelper(TiApplication.getInstance());
		 // Asks for a writable database as soon as the module is built. The returned handle is not
		 // kept; later code goes through mydb only.
		 mydb.getWritableDatabase();
		
	}

	/**
	 * Kroll calls this static hook once, when the application is created.
	 */
	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app)
	{
		Log.d(LCAT, "inside onAppCreate");
		// put module init code that needs to run when the application is created
	}
	
	/**
	 * Sample method for JavaScript; it returns a fixed string and has no side effects.
	 */
	@Kroll.method
	public String example()
	{
		Log.d(LCAT, "example called");
		return "hello world";
	}
	
	//returns a new array holding the elements of obj followed by newObj
	private  Object[] appendValue(Object[] obj, Object newObj) {

	    ArrayList<Object> temp = new ArrayList<Object>(Arrays.asList(obj));
	    temp.add(newObj);
	    return temp.toArray();

	}
	/**
	 * The new IncomingCall is not stored, so init relies only on what its constructor does with
	 * the false argument.
	 */
	@Kroll.method
	public void init(){
		new IncomingCall(false);
		Log.i("CallReceive","init");
	}
	/**
	 * Returns at once. The scan runs on the thread pool and reports through the "test" event. The
	 * single empty-string argument is never read by GetPhoneContact.
	 */
	@Kroll.method
	public void getAllcontacts(){
		Log.i("SQLMESSAGE","INSIDE MODULE");
		GetPhoneContact runner = new GetPhoneContact();
		runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}
	
	//to fetch all leads from the webservice
		@Kroll.method
		public void getAllLead(String url,Boolean isAdmin){
			Log.i("SQLMESSAGE_LEAD","INSIDE MODULE-"+url);
			GetAllLeads runner = new GetAllLeads();
			runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,""+isAdmin);
		}
		
		//for fetching all task
		@Kroll.method
		public void getAllTask(String url){
			Log.i("SQLMESSAGE_TASK","INSIDE MODULE-"+url);
			GetAllTask runner = new GetAllTask();
			runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
		
		
		/**
		 * Downloads one JSON document and writes every entry of both data.dataList and
		 * data.pending into the "Tasks" table, using the same column mapping for each. On success
		 * it returns null. Otherwise it returns the HTTP reason phrase or the exception message.
		 */
		private class GetAllTask extends AsyncTask<String, String, String> {
	        private String resp;
	        @Override
	        protected String doInBackground(String...uri) {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response;
					try {
						HttpGet httpget=new HttpGet(uri[0]);
						response = httpclient.execute(httpget);
						StatusLine statusLine = response.getStatusLine();
						// On any status other than 200, nothing is stored and its reason is
						// passed on with taskInserted.
						if(statusLine.getStatusCode() == HttpStatus.SC_OK){
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							// The whole response body is buffered in memory. toString() then
							// decodes it with the platform's default charset.
							response.getEntity().writeTo(out);
						    out.close();
						    String responseString = out.toString();
						    Log.i("Task",responseString);
						    // getJSONObject and getJSONArray throw if "data", "dataList" or
						    // "pending" is missing. The outer catch turns that into the returned
						    // message, and nothing has been inserted at that point.
						    JSONObject taskContent = new JSONObject(responseString);
						    JSONObject tasks=taskContent.getJSONObject("data");
						    JSONArray currentTasks=tasks.getJSONArray("dataList");
						    JSONArray pendingTasks=tasks.getJSONArray("pending");
						    //store the current tasks in the database
						    for(int i=0;i<currentTasks.length();i++){
						    	JSONObject currentTask=currentTasks.getJSONObject(i);
						    	String name=currentTask.getString("name");
						    	String email=currentTask.getString("email");
						    	String mobile=currentTask.getString("mobile");
						    	String description=currentTask.getString("description");
						    	String note=currentTask.getString("note");
						    	// This id is parsed with Integer.parseInt further down. A
						    	// non-numeric id throws, which stops the loop; tasks already
						    	// inserted stay in the table and later ones are skipped.
						    	String id=currentTask.getString("id");
						    	String lead_for=currentTask.getString("lead_for");
						    	String lead_for_entity=currentTask.getString("lead_for_entity");
						    	String lead_status=currentTask.getString("lead_status");
						    	String cloud_site_name=currentTask.getString("cloud_site_name");
						    	String lead_priority=currentTask.getString("lead_priority");
						    	String added_on=currentTask.getString("added_on");
						    	String task_id=currentTask.getString("task_id");
						    	// The server's "yyyy-MM-dd HH:mm" text is rewritten as "dd-MM-yyyy
						    	// HH:mm". Both formatters use the device's default time zone and
						    	// locale.
						    	SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	                            SimpleDateFormat serverFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	                            String task_time=sf.format(serverFormat.parse(currentTask.getString("task_time")));
	                            // Parses the reformatted text back into a Date to get epoch
	                            // milliseconds for taskTime_Timestamp. The patterns stop at
	                            // minutes, so the seconds are always zero. The Calendar only wraps
	                            // this Date, so c.getTimeInMillis() equals d.getTime().
	                            java.util.Date d = sf.parse(task_time);
	                            Calendar c = Calendar.getInstance();
	                            c.setTime(d);
						    	String assigned_to=currentTask.getString("assigned_to");
						    	String call_comment=currentTask.getString("call_comment");
						    	String last_hisotory_id=currentTask.getString("last_hisotory_id");
						    	String task_type=currentTask.getString("task_type");
						    	String cloud_site_id=currentTask.getString("cloud_site_id");
						    	ContentValues contentValues = new ContentValues();
						    	contentValues.put("mobile", mobile);
								contentValues.put("name", name);
								contentValues.put("email", email);
								contentValues.put("leadId", Integer.parseInt(id));
								contentValues.put("description", description);
								contentValues.put("note", note);
								contentValues.put("lead_for", lead_for);
								contentValues.put("lead_for_entity", lead_for_entity);
								contentValues.put("lead_status", lead_status);
								contentValues.put("lead_priority", lead_priority);
								contentValues.put("task_id", task_id);
								contentValues.put("task_time",task_time);
								contentValues.put("assigned_to",assigned_to);
								contentValues.put("cloud_site_id",cloud_site_id);
								contentValues.put("added_on",added_on);
								contentValues.put("call_comment",call_comment);
								contentValues.put("last_hisotory_id",last_hisotory_id);
								contentValues.put("task_type",task_type);
								contentValues.put("cloud_site_name",cloud_site_name);
								contentValues.put("taskTime_Timestamp",c.getTimeInMillis());
						    	// One insert per task. A failure in a later entry leaves the
						    	// earlier rows written.
						    	mydb.insertRecord("Tasks", contentValues);
						    }
						    
						  //store the pending tasks in the database
						    for(int i=0;i<pendingTasks.length();i++){
						    	JSONObject pendingTask=pendingTasks.getJSONObject(i);
						    	String name=pendingTask.getString("name");
						    	String email=pendingTask.getString("email");
						    	String mobile=pendingTask.getString("mobile");
						    	String description=pendingTask.getString("description");
						    	String note=pendingTask.getString("note");
						    	String id=pendingTask.getString("id");
						    	String lead_for=pendingTask.getString("lead_for");
						    	String lead_for_entity=pendingTask.getString("lead_for_entity");
						    	String lead_status=pendingTask.getString("lead_status");
						    	String cloud_site_name=pendingTask.getString("cloud_site_name");
						    	String lead_priority=pendingTask.getString("lead_priority");
						    	String added_on=pendingTask.getString("added_on");
						    	String task_id=pendingTask.getString("task_id");
						    	SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	                            SimpleDateFormat serverFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	                            String task_time=sf.format(serverFormat.parse(pendingTask.getString("task_time")));
	                            java.util.Date d = sf.parse(task_time);
	                            Calendar c = Calendar.getInstance();
	                            c.setTime(d);
						    	String assigned_to=pendingTask.getString("assigned_to");
						    	String call_comment=pendingTask.getString("call_comment");
						    	String last_hisotory_id=pendingTask.getString("last_hisotory_id");
						    	String task_type=pendingTask.getString("task_type");
						    	String cloud_site_id=pendingTask.getString("cloud_site_id");
						    	ContentValues contentValues = new ContentValues();
						    	contentValues.put("mobile", mobile);
								contentValues.put("name", name);
								contentValues.put("email", email);
								contentValues.put("leadId", Integer.parseInt(id));
								contentValues.put("description", description);
								contentValues.put("note", note);
								contentValues.put("lead_for", lead_for);
								contentValues.put("lead_for_entity", lead_for_entity);
								contentValues.put("lead_status", lead_status);
								contentValues.put("lead_priority", lead_priority);
								contentValues.put("task_id", task_id);
								contentValues.put("task_time",task_time);
								contentValues.put("assigned_to",assigned_to);
								contentValues.put("cloud_site_id",cloud_site_id);
								contentValues.put("added_on",added_on);
								contentValues.put("call_comment",call_comment);
								contentValues.put("last_hisotory_id",last_hisotory_id);
								contentValues.put("task_type",task_type);
								contentValues.put("cloud_site_name",cloud_site_name);
								contentValues.put("taskTime_Timestamp",c.getTimeInMillis());
						    	mydb.insertRecord("Tasks", contentValues);
						    }
						    
						} else {
							// resp is only assigned on failure paths, so a successful run returns
							// null and onPostExecute sends "".
							resp = statusLine.getReasonPhrase();
						}
					} catch(ClientProtocolException e){
						e.printStackTrace();
						resp = e.getMessage();
					}catch (IOException e) {
						e.printStackTrace();
						resp = e.getMessage();
					}
	        		
	        	}catch (Exception e) {
	        		e.printStackTrace();
	        		resp = e.getMessage();
	        	}
	            return resp;
	        }
			
			@Override
	        protected void onPostExecute(String result) {
				Log.i("Task","Task Insertion Complete");
				// This fires after success and failure alike; a failure's message is passed on.
				fireEvent("taskInserted", result == null ? "" : result);
	        }
		}
		
		//for get Lead from the Webservice
		public void getLead(String url){
			try{
				Log.i("Lead",url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost=new HttpPost(url);
				ByteArrayOutputStream byteArray=new ByteArrayOutputStream();
				List<NameValuePair>params=new ArrayList<NameValuePair>(2);
				params.add(new BasicNameValuePair("offset", "0"));
				params.add(new BasicNameValuePair("limit", "30"));

				httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));

				HttpResponse response=httpclient.execute(httpPost);
				StatusLine statusLine = response.getStatusLine();
				Log.i("Lead",""+statusLine.getStatusCode());
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					String responseString = out.toString();
					Log.i("Lead",responseString);
					//store each lead of the list in the database
					JSONObject leadContaent = new JSONObject(responseString);
					// Unlike the task response, "data" here is itself the array of leads.
					JSONArray leads = leadContaent.getJSONArray("data");
					for(int i=0;i<leads.length();i++){
						JSONObject lead=leads.getJSONObject(i);
						String name=lead.getString("name");
						String email=lead.getString("email");
						String mobile=lead.getString("mobile");
						String lead_priority=lead.getString("lead_priority");
						String call_status=lead.getString("call_status");
						String id=lead.getString("id");
						String lead_for=lead.getString("lead_for");
						String note=lead.getString("note");
						String lead_calling_type=lead.getString("lead_calling_type");
						String cloud_site_name=lead.getString("cloud_site_name");
						String assigned_agent=lead.getString("assigned_agent");
						String modified_on=lead.getString("modified_on");

						ContentValues contentValues = new ContentValues();
						contentValues.put("mobile", mobile);
						contentValues.put("name", name);
						contentValues.put("email", email);
						contentValues.put("lead_priority", lead_priority);
						contentValues.put("call_status", call_status);
						// The lead table's id column is written under the key "leadid". A
						// non-integer id throws, and the RuntimeException below carries the
						// message out.
						contentValues.put("leadid",Integer.parseInt(id));
						contentValues.put("lead_for", lead_for);
						contentValues.put("note", note);
						contentValues.put("lead_calling_type", lead_calling_type);
						contentValues.put("cloud_site_name", cloud_site_name);
						contentValues.put("assigned_agent", assigned_agent);
						contentValues.put("modified_on", modified_on);
						mydb.insertLeadRecord("Lead", contentValues);
					}
					// The helper is closed after every successful page. GetAllLeads can call this
					// method up to six times in a row on the same mydb.
					mydb.close();
				} else {
					// Closing the content stream releases the connection before the failure is
					// thrown as an IOException with the server's reason phrase.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch(Exception e){
				// Any failure, including JSON and number-parsing errors, is rethrown unchecked. It
				// reaches the outer catch in GetAllLeads.doInBackground, which stops the remaining
				// getLead calls.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		
		//for getting the format Mobile No from the contact list suppose ten digis remove + and - and sky ...char from the mobile no
		public String formatedNumber(String phoneNo){
			String phonenumber=""+phoneNo;
			phonenumber= phonenumber.replaceAll("\\-",""); 
			phonenumber= phonenumber.replaceAll("\\+",""); 
			phonenumber= phonenumber.replaceAll("\\(","");
			phonenumber= phonenumber.replaceAll("\\)","");
			phonenumber= phonenumber.replaceAll(" ","");
			if(phonenumber.length()>10 && phonenumber.indexOf("91")==0){
				phonenumber=phonenumber.substring(2);
			}
			if(phonenumber.length()>10 && phonenumber.indexOf("0")==0){
				phonenumber=phonenumber.substring(1);
			}
			return phonenumber;
		}
		/**
		 * Accepts an optional leading '-', digits, and at most one decimal part: "12.5" passes,
		 * while "1.2.3", "" and "12a" fail. Callers apply it to formatedNumber output, so
		 * characters that function keeps, such as '.', decide the outcome.
		 */
		public static boolean isInteger(String s) {
	        return s.matches("-?\\d+(\\.\\d+)?");
	    }
		/*
		*check if the Mobile No is duplicate or not for removing duplicate entry in the database.
		*return true if duplicate otherwise return false;
		*/
		public boolean isDuplicate(String phoneNo){
			boolean duplicate=false;
			if(phoneNo.length()>10){
				phoneNo=phoneNo.substring(phoneNo.length()-10);
			}
			for(int i=0;i<phonList.size();i++){
				String tempphoneNo=phonList.get(i);
				if(tempphoneNo.length()>10){
					 if(tempphoneNo.substring(tempphoneNo.length()-10).equals(phoneNo)){
						 duplicate=true;
						 break;
					 }
				} else{
					if(tempphoneNo.equals(phoneNo)){
						duplicate=true;
						break;
					} 
				}
			}
			return duplicate;
		}
		
		/**
		 * Variant of the contact scan that builds a fresh DBHelper and stores numbers through
		 * insertPhoneContact. Replacing mydb here changes the helper every other task in this
		 * module uses from then on.
		 */
		private class AsyncTaskRunner extends AsyncTask<String, String, String> {
	        private String resp;	        
	        @Override
	        protected String doInBackground(String...params) {
	        	try {
	        		mydb = new DBHelper(TiApplication.getInstance());
	        		mydb.getWritableDatabase();
	        		// Resetting the list makes duplicate detection start empty for this scan.
	        		phonList =new ArrayList<String>();
	        		ContentResolver cr = TiApplication.getInstance().getContentResolver();
	        		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
	        				null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
	        		Object contactsOnbject[]={};
	        		HashMap<String, String>personInfo=new HashMap<String, String>();
	        		if (cur.getCount() > 0) {
	        			while (cur.moveToNext()) {
	        				Object object=new Object();
	        				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	        				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	        				String photoURI = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
	        				// HAS_PHONE_NUMBER is read as text and parsed. Contacts with no number
	        				// skip the per-contact phone query.
	        				if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
	        					// Runs one phone query per contact, bound to this contact's _ID
	        					// through the selection argument.
	        					Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
	        					while (pCur.moveToNext()) {
	        						String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	        						// The length test is on the raw number, so separators count
	        						// toward it. "12-34-567" has 9 characters and passes, although
	        						// its formatted form "1234567" has only seven digits.
	        						if (!isDuplicate(phoneNo)&&phoneNo.length()>8 && isInteger(formatedNumber(phoneNo))){
	        							personInfo=new HashMap<String, String>();
	        							personInfo.put("phoneNo", phoneNo);
	        							personInfo.put("photoid",photoURI);
	        							personInfo.put("name", name);
	        							mydb.insertPhoneContact(formatedNumber(phoneNo), name);
	        							object=personInfo;
	        							contactsOnbject=appendValue(contactsOnbject, object);
	        							// The raw number, not the formatted one, is recorded, and
	        							// later isDuplicate calls compare against these raw
	        							// strings.
	        							phonList.add(phoneNo);
	        						}
	        					}
	        					pCur.close();
	        				}
	        			}
	        		}
	        		cur.close();
	        		resp = "true";
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		resp = e.getMessage();
	        	}
	        	return resp;
	        }
	        
	        @Override
	        protected void onPostExecute(String result) {
	        	// Fires the same fixed payload whatever doInBackground returned, so the event does
	        	// not tell success from failure.
	        	fireEvent("test", "ad");
	        }
	    }
		
		/**
		 * Contact scan used by getAllcontacts. It writes each accepted formatted number and name
		 * into "SaveContacts" through the constructor's mydb. It returns "true" or the exception
		 * message, though onPostExecute ignores it.
		 */
		private class GetPhoneContact extends AsyncTask<String, String, String> {
	        private String resp;	        
	        @Override
	        protected String doInBackground(String...params) {
	        	try {
	        		phonList =new ArrayList<String>();
	        		ContentResolver cr = TiApplication.getInstance().getContentResolver();
	        		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
	        				null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
	        		Object contactsOnbject[]={};
	        		HashMap<String, String>personInfo=new HashMap<String, String>();
	        		if (cur.getCount() > 0) {
	        			while (cur.moveToNext()) {
	        				Object object=new Object();
	        				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	        				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	        				String photoURI = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
	        				if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
	        					Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
	        					while (pCur.moveToNext()) {
	        						String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	        						if (!isDuplicate(phoneNo)&&phoneNo.length()>8 && isInteger(formatedNumber(phoneNo))){
	        							personInfo=new HashMap<String, String>();
	        							personInfo.put("phoneNo", phoneNo);
	        							personInfo.put("photoid",photoURI);
	        							personInfo.put("name", name);
	        							ContentValues contentValues = new ContentValues();
	        							contentValues.put("mobileNo", formatedNumber(phoneNo));
	        							contentValues.put("name", name);
	        							mydb.insertContactRecord("SaveContacts", contentValues);
	        							object=personInfo;
	        							contactsOnbject=appendValue(contactsOnbject, object);
	        							phonList.add(phoneNo);
	        						}
	        					}
	        					pCur.close();
	        				}
	        			}
	        		}
	        		// These closes are only reached when the scan finishes. An exception earlier
	        		// jumps to the catch and skips both.
	        		mydb.close();
	        		cur.close();
	        		resp = "true";
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		resp = e.getMessage();
	        	}
	        	return resp;
	        }
	        
	        @Override
	        protected void onPostExecute(String result) {
	        	fireEvent("test", "ad");
	        }
	    }
	
		/**
		 * Expects uri[0] to be the base URL and uri[1] to be "true" or "false". It sends a count
		 * request, of which only the status line is read, and then loads each lead category with
		 * getLead. Admins get six POSTs and everyone else gets five: calling type 1 (admin only),
		 * types 2 and 3, and type 4 once for each priority 1 to 3.
		 */
		private class GetAllLeads extends AsyncTask<String, String, String> {
		        private String resp;
		        
		        @Override
		        protected String doInBackground(String...uri) {
					try {
						HttpClient httpclient = new DefaultHttpClient();
						HttpResponse response;
						try {
							Log.i("Lead", "Web Service Calling Start-"+uri[0]+"-"+uri[1]);
							// Parameters are appended with '&', so url must already contain a
							// query string. A network exception here skips every getLead call
							// below, and a failing getLead skips the ones after it.
							HttpGet httpget=new HttpGet(uri[0]+"&is_count=1");
							response = httpclient.execute(httpget);
							Log.i("Lead", "Web Service Calling end");
							StatusLine statusLine = response.getStatusLine();
							// The count response body is never read, so shutting the connection
							// manager down releases its connection. Each getLead call creates its
							// own client.
							httpclient.getConnectionManager().shutdown();
							//separate calls for the different lead types
							if(uri[1].equals("true")){
								getLead(uri[0]+"&filter[lead_calling_type]="+1);
							}
							getLead(uri[0]+"&filter[lead_calling_type]="+2);
							getLead(uri[0]+"&filter[lead_calling_type]="+3);
							getLead(uri[0]+"&filter[lead_calling_type]="+4+"&filter[lead_priority]="+1);
							getLead(uri[0]+"&filter[lead_calling_type]="+4+"&filter[lead_priority]="+2);
							getLead(uri[0]+"&filter[lead_calling_type]="+4+"&filter[lead_priority]="+3);
							
						} catch(ClientProtocolException e){
							e.printStackTrace();
							resp = e.getMessage();
						}catch (IOException e) {
							e.printStackTrace();
							resp = e.getMessage();
						}
		        		
		        	}catch (Exception e) {
		        		e.printStackTrace();
		        		resp = e.getMessage();
		        	}
		            // resp stays null when every request succeeds, so the event payload becomes
		            // "".
		            return resp;
		        }
				
				@Override
		        protected void onPostExecute(String result) {
					Log.i("Lead","Lead Insertion Complete");
					// This fires after success and failure alike; a failure's message is passed on.
					fireEvent("leadInserted", result == null ? "" : result);
		        }
			}
	/**
	 * Exposes a read-only-style sample property to JavaScript that always returns the same string.
	 */
	@Kroll.getProperty @Kroll.method
	public String getExampleProp()
	{
		Log.d(LCAT, "get example property");
		return "hello world";
	}

	/**
	 * The setter only logs the value. Nothing is stored, so a later get still returns the fixed
	 * string.
	 */
	@Kroll.setProperty @Kroll.method
	public void setExampleProp(String value) {
		Log.d(LCAT, "set example property: " + value);
	}
}
