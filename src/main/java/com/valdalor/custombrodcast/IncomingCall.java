/*
 * Shows a floating panel over other apps after a call ends, with the number and buttons to add it
 * as a lead, put it on an ignore list or close the panel. onReceive records each call broadcast's
 * number and direction in CustombrodccastModule's static fields. On its first run it also
 * registers one phone-state listener that keeps the last state across calls. When that listener
 * sees OFFHOOK turn into IDLE it calls displayUI, which skips numbers in the helper's ignoreList
 * and sets the module's isVisible flag so a second panel is not stacked on a visible one; every
 * button clears that flag again. Adding a lead sends a broadcast to a fixed package when it is on
 * top, and otherwise starts its activity.
 */
package com.valdalor.custombrodcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiRHelper;

public class IncomingCall extends BroadcastReceiver {

	/**
	 * Set at the end of each onReceive; retriveCallSummary, sendCustomBrodcast and
	 * getForegroundAppPackageName read it.
	 */
	Context mContext;
	String incoming_nr;
	private static final String TAG = "PhoneStateBroad";

	public DBHelper mydb;
	// The one call-state listener, registered by the first broadcast and kept for every call.
	static CustomPhoneStateListener customPhoneListener;

	/**
	 * Both constructors leave every field unset, and onReceive does all the setup.
	 */
	public IncomingCall(boolean isVisible) {
	}

	public IncomingCall() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only the first broadcast registers a listener, whose lastState then follows every call.
		// The same receiver creates the helper: displayUI, isInIgnoreList and the Never button,
		// run through that listener, rely on mydb.
		if (customPhoneListener == null) {

			// Built on the application context rather than the broadcast's, so the helper can be
			// kept after this call returns.
			mydb = new DBHelper(TiApplication.getInstance());
			mydb.getWritableDatabase();

			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			customPhoneListener = new CustomPhoneStateListener();
			// CustomPhoneStateListener is an inner class, so the listener keeps this receiver
			// instance. Its displayUI and retriveCallSummary calls read mydb, mContext and wm from
			// that instance, not from receivers built for later broadcasts.
			telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		Bundle bundle = intent.getExtras();
		// An outgoing call sets the direction at once, but the number is kept only when the extra
		// is present and is not the text "null"; otherwise phoneNo still holds the previous call's
		// number.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			CustombrodccastModule.isOutgoing = true;
			if (intent.getExtras()
					.getString(android.content.Intent.EXTRA_PHONE_NUMBER) != null
					&& !intent.getExtras().getString(
							android.content.Intent.EXTRA_PHONE_NUMBER).equals("null")) {
				CustombrodccastModule.phoneNo = intent.getExtras().getString(
						android.content.Intent.EXTRA_PHONE_NUMBER);
			}
			Log.i(TAG, "poutNr:"
					+ intent.getExtras().getString(
							android.content.Intent.EXTRA_PHONE_NUMBER));

		} else {

			// A broadcast without a usable incoming_number changes neither field, so after an
			// outgoing call such a broadcast leaves isOutgoing true.
			if (bundle.getString("incoming_number") != null
					&& !bundle.getString("incoming_number").equals("null")) {
				CustombrodccastModule.isOutgoing = false;

				CustombrodccastModule.phoneNo = bundle
						.getString("incoming_number");
			}
		}
		mContext = context;

	}

	/**
	 * Turns the stream of telephony states into call events by comparing each new state with
	 * lastState.
	 */
	public class CustomPhoneStateListener extends PhoneStateListener {
		/**
		 * Starting at IDLE means an IDLE report that comes before any OFFHOOK shows no panel.
		 */
		int lastState = TelephonyManager.CALL_STATE_IDLE;

		Date callStartTime;
		String savedNumber;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:

				Log.i("LASTCALLSTATEIDLE", String.valueOf(lastState) + "="
						+ String.valueOf(state));
				// The overlay appears only when a dialed or answered call goes idle. A missed call
				// (RINGING then IDLE) shows nothing.
				if (lastState == TelephonyManager.CALL_STATE_OFFHOOK) {

					// For an outgoing call the call-log duration is read and only logged; both
					// branches then show the same panel.
					if (CustombrodccastModule.isOutgoing) {

						int callDuration = retriveCallSummary();
						displayUI(TiApplication.getInstance());
						Log.i("callDurationFInal", String.valueOf(callDuration));
					} else {
						displayUI(TiApplication.getInstance());
					}
				}

				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("LASTCALLSTATEOFFHOOK",
						String.valueOf(lastState) + "=" + String.valueOf(state));
				// An answered incoming call keeps the start time set when it rang, while OFFHOOK
				// from any other state starts timing an outgoing call.
				if (lastState != TelephonyManager.CALL_STATE_RINGING) {

					// We make the call
					callStartTime = new Date();

				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				// Ringing starts an incoming call's timer and keeps the number that telephony
				// reports.
				callStartTime = new Date();
				savedNumber = incomingNumber;
				break;
			}
			// Updated after the switch so that each case above sees the previous state. For
			// RINGING, OFFHOOK, IDLE, the panel appears when IDLE arrives with lastState OFFHOOK,
			// and lastState is then IDLE for the next call.
			lastState = state;
		}

		/**
		 * Takes the call log's rows in the provider's order and reads the number and the duration
		 * in seconds from the last one; an empty log leaves the result at 0.
		 */
		int retriveCallSummary() {

			int callDuration = 0;

			StringBuffer sb = new StringBuffer();
			Cursor managedCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					null, null, null, null);

			int numberColumn = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
			CallLog.Calls.getLastOutgoingCall(TiApplication.getInstance());
			int durationColumn = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

			if (managedCursor.moveToLast()) {

				String phNumber = managedCursor.getString(numberColumn);
				callDuration = Integer.parseInt(managedCursor
						.getString(durationColumn));
				sb.append("\nPhone Number:--- " + phNumber
						+ " \nCall duration in sec :--- " + callDuration);
				sb.append("\n----------------------------------");
			}

			managedCursor.close();
			return callDuration;

		}

	}

	private int _xDelta;
	/**
	 * _yDelta carries the drag anchor from ACTION_DOWN to each ACTION_MOVE in the touch handler
	 * below.
	 */
	private int _yDelta;

	private ViewGroup mRrootLayout;

	/**
	 * Reassigned by each displayUI and read by the panel's click and touch handlers.
	 */
	private WindowManager wm;
	public void displayUI(final Context context) {

		if (!CustombrodccastModule.isVisible && !isInIgnoreList(CustombrodccastModule.phoneNo)) {
			CustombrodccastModule.isVisible = true;

			wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					// Display it on top of other application windows, taking touches on its buttons
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_PHONE,
					// Don't let it grab the input focus
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					// Make the underlying application window visible through
					// any transparent parts
					PixelFormat.TRANSLUCENT);

			// The height set in the constructor is replaced so the panel only wraps its content.
			// With BOTTOM gravity, params.y counts upward from the screen's bottom edge.
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;

			params.format = PixelFormat.TRANSLUCENT;
			params.gravity = Gravity.BOTTOM;

			LinearLayout ly = new LinearLayout(context);
			ly.setBackgroundColor(Color.WHITE);
			ly.setOrientation(LinearLayout.VERTICAL);

			// Kept so the touch handler can invalidate the panel after a drag.
			mRrootLayout = ly;

			LinearLayout header = new LinearLayout(context);
			LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 5);
			header.setLayoutParams(headerParam);
			header.setBackgroundColor(Color.parseColor("#c4261d"));

			LinearLayout topLayout = new LinearLayout(context);
			LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			topParam.setMargins(0, 10, 0, 0);
			topLayout.setLayoutParams(topParam);

			topLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout logoView = new LinearLayout(context);
			LinearLayout.LayoutParams logoViewParam = new LinearLayout.LayoutParams(
					wm.getDefaultDisplay().getWidth() - 60, 40);
			logoViewParam.setMargins(10, 0, 0, 0);
			logoView.setLayoutParams(logoViewParam);

			logoView.setBackgroundColor(Color.TRANSPARENT);

			logoView.setGravity(Gravity.NO_GRAVITY);

			ImageView logo = new ImageView(context);
			try {
				// A missing drawable only prints the stack trace, and the panel is still shown
				// with an empty image.
				logo.setImageResource(TiRHelper.getApplicationResource("drawable.logo"));
			} catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}

			LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(
					40, 40);

			logo.setLayoutParams(logoParam);

			TextView heading = new TextView(context);
			heading.setText("You just spoke to");
			heading.setTextColor(Color.BLACK);

			LinearLayout.LayoutParams headingParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headingParam.setMargins(10, 10, 0, 0);
			heading.setLayoutParams(headingParam);

			heading.setTextSize(19);
			heading.setGravity(Gravity.BOTTOM);

			logoView.addView(logo);
			logoView.addView(heading);

			ImageView close = new ImageView(context);
			try {
				close.setImageResource(TiRHelper.getApplicationResource("drawable.cloase"));
			} catch (TiRHelper.ResourceNotFoundException e) {
				Log.i("EXCEPTION", e.getMessage());
			}
			LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(
					30, 30);
			closeParam.setMargins(0, 5, 0, 0);
			close.setLayoutParams(closeParam);

			TextView phonenumber = new TextView(context);
			phonenumber.setText(CustombrodccastModule.phoneNo);
			phonenumber.setTextColor(Color.parseColor("#c4261d"));

			LinearLayout.LayoutParams phoneNoParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The 60-pixel left margin indents the number, and the negative top margin pulls it 5
			// pixels up toward the heading.
			phoneNoParam.setMargins(60, -5, 0, 0);
			phonenumber.setTextSize(21);
			phonenumber.setLayoutParams(phoneNoParam);

			final Button addLeabutton = new Button(context);
			LinearLayout.LayoutParams addleadParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			addleadParam.setMargins(10, 10, 10, 0);
			addleadParam.gravity = Gravity.CENTER;
			addLeabutton.setLayoutParams(addleadParam);

			addLeabutton.setBackgroundColor(Color.parseColor("#c4261d"));
			addLeabutton.setText("Add to VALDALOR as Lead");
			addLeabutton.setTextSize(15);
			addLeabutton.setTextColor(Color.WHITE);
			try {
				// The drawable replaces the colour set just above; if it is missing, the red
				// colour stays.
				addLeabutton.setBackgroundResource(TiRHelper
						.getApplicationResource("drawable.redborder"));
			} catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}

			addLeabutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("CLICK", "BUTTON");
					// Every dismiss path clears isVisible and removes the panel from the window
					// manager.
					CustombrodccastModule.isVisible = false;
					wm.removeView(ly);
					// Runs after the panel is removed, so the lead screen opens or gets the
					// broadcast with the overlay gone.
					sendCustomBrodcast();

				}
			});
			LinearLayout negativeButtonLayout = new LinearLayout(context);
			LinearLayout.LayoutParams negativebuttonLayoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			negativebuttonLayoutParam.setMargins(10, 10, 10, 10);
			negativebuttonLayoutParam.gravity = Gravity.CENTER;

			negativeButtonLayout.setLayoutParams(negativebuttonLayoutParam);
			negativeButtonLayout.setBackgroundColor(Color.TRANSPARENT);
			negativeButtonLayout.setGravity(Gravity.NO_GRAVITY);

			Button neverButton = new Button(context);
			LinearLayout.LayoutParams neverParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0.45f);
			neverParam.gravity = Gravity.LEFT;
			neverButton.setLayoutParams(neverParam);

			neverButton.setText("Never");
			neverButton.setTextSize(15);
			neverButton.setTextColor(Color.parseColor("#5e5e5e"));
			neverButton.setBackgroundColor(Color.WHITE);
			try {
				neverButton.setBackgroundResource(TiRHelper
						.getApplicationResource("drawable.grayborder"));
			} catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}

			neverButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Stores the number in ignoreList, so isInIgnoreList keeps the panel from
					// showing for later calls from that number.
					mydb.insertContact(CustombrodccastModule.phoneNo);
					// The toast is built on the application context and shows the view from
					// customTost instead of default text.
					Toast tost = new Toast(TiApplication.getInstance());
					String message = "Phone No:" + CustombrodccastModule.phoneNo
							+ " is added to ignore list.";
					tost.setView(customTost(message, TiApplication.getInstance()));
					tost.setDuration(Toast.LENGTH_LONG);
					tost.show();
					wm.removeView(ly);
					CustombrodccastModule.isVisible = false;
				}
			});

			Button notnowButton = new Button(context);
			LinearLayout.LayoutParams notnowParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0.45f);
			notnowParam.setMargins(10, 0, 0, 0);
			notnowButton.setLayoutParams(notnowParam);
			notnowButton.setText("Not Now");
			notnowButton.setTextSize(15);
			notnowButton.setTextColor(Color.parseColor("#5e5e5e"));
			notnowButton.setBackgroundColor(Color.WHITE);
			try {
				notnowButton.setBackgroundResource(TiRHelper
						.getApplicationResource("drawable.grayborder"));
			} catch (TiRHelper.ResourceNotFoundException e) {
				e.printStackTrace();
			}

			negativeButtonLayout.addView(neverButton);
			negativeButtonLayout.addView(notnowButton);

			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustombrodccastModule.isVisible = false;
					wm.removeView(ly);

				}
			});
			notnowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustombrodccastModule.isVisible = false;
					wm.removeView(ly);
				}
			});

			topLayout.addView(logoView);
			topLayout.addView(close);

			ly.addView(header);
			ly.addView(topLayout);

			ly.addView(phonenumber);
			ly.addView(addLeabutton);
			ly.addView(negativeButtonLayout);

			// Adding an overlay window requires the app to hold the permission to draw over other
			// apps.
			wm.addView(ly, params);

			/*
			 * This onTouchListerner is listner for the view to move it inside
			 * window manager
			 */

			ly.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Raw Y is in screen coordinates, so the drag doesn't depend on where inside
					// the panel the finger is.
					final int Y = (int) event.getRawY();
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						WindowManager.LayoutParams lParams = (WindowManager.LayoutParams) view
								.getLayoutParams();
						// Stores the panel's offset plus the finger's Y: with y at 0 and a press
						// at Y 1500, the anchor is 1500.
						_yDelta = lParams.y + Y;
						break;
					case MotionEvent.ACTION_MOVE:
						WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view
								.getLayoutParams();
						// A move to Y 1400 gives y = 1500 minus 1400 = 100, which lifts the panel
						// 100 pixels above the bottom edge; moving the finger down lowers it.
						layoutParams.y = _yDelta - Y;
						wm.updateViewLayout(view, layoutParams);
						break;
					}
					mRrootLayout.invalidate();
					// Returning true keeps the panel receiving the rest of the gesture after
					// ACTION_DOWN.
					return true;
				}

			});

		}
	}

	/*
	 * Method to create the custom Toast message.
	 */

	private LinearLayout customTost(String message, Context context) {
		// Builds the toast's content: a wrapping layout with the toast background drawable,
		// holding a padded, centred white message.
		LinearLayout tostLayout = new LinearLayout(context);
		LinearLayout.LayoutParams tostLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tostLayout.setLayoutParams(tostLayoutParam);
		tostLayout.setGravity(Gravity.NO_GRAVITY);
		try {
			tostLayout.setBackgroundResource(TiRHelper.getApplicationResource("drawable.toastbackground"));
		} catch (TiRHelper.ResourceNotFoundException e) {
			e.printStackTrace();
		}

		LinearLayout messageViewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams messageViewLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 15-pixel margins on every side keep the text off the background's edges.
		messageViewLayoutParam.setMargins(15, 15, 15, 15);
		messageViewLayout.setLayoutParams(messageViewLayoutParam);
		messageViewLayout.setGravity(Gravity.NO_GRAVITY);
		TextView messageView = new TextView(context);
		LinearLayout.LayoutParams messageViewParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(messageViewParam);
		messageView.setText(message);
		messageView.setTextSize(20);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.setTextColor(Color.WHITE);
		messageViewLayout.addView(messageView);
		tostLayout.addView(messageViewLayout);
		return tostLayout;
	}

	/*
	 * Method to check for ignore list.
	 */

	public boolean isInIgnoreList(String phnNo) {
		// Reads the whole ignoreList on each check and compares with exact string equality. A
		// number stored in a different format, such as with a country prefix, doesn't match, and a
		// null number never matches.
		ArrayList<String> ignorsNos = mydb.getAllCotacts();
		boolean flag = false;
		for (int i = 0; i < ignorsNos.size(); i++) {
			String no = ignorsNos.get(i);
			if (no.equals(phnNo)) {
				flag = true;
				// Stops at the first match, so duplicate rows don't change the result.
				break;
			}
		}
		return flag;
	}
/*
 * Method to send the custom brodcast to the receiver of the Valdalor App if it
 * is in the foreground, otherwise start the Valdalor app.
 */
	public void sendCustomBrodcast() {
		String foregroundPackage = getForegroundAppPackageName();
		// When that package is on top, it gets a broadcast that setPackage limits to it; otherwise
		// its activity is started with the number in the data link.
		if (foregroundPackage.equalsIgnoreCase("com.valdalor.app")) {

			Intent intent = new Intent();
			intent.setAction("com.valdalor.custombrodcast.CHANGE_CALL_STATE");
			intent.setPackage(foregroundPackage);
			intent.putExtra("phoneNumber", CustombrodccastModule.phoneNo);
			intent.putExtra("screenName", "addLead");
			intent.putExtra("forgroudapp",getForegroundAppPackageName());
			mContext.sendBroadcast(intent);

		} else {

			/*
			 * This is the intent called if the Valdalor App is not in the
			 * foreground
			 */

			Intent intent = new Intent();
			intent.setAction("ti.custom.action");
			intent.setClassName("com.Valdalor.app",
					"com.Valdalor.app.ValdalorActivity");
			Uri myUri = Uri
					.parse("www.app.example/openApp.html?viewType=window&controller=addLead&pno="
							+ CustombrodccastModule.phoneNo);
			intent.setData(myUri);
			intent.setPackage("com.Valdalor.app");
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TiApplication.getInstance().startActivity(intent);

		}
	}

	/*
	 * Method Check for the Foreground App.
	 */
	public String getForegroundAppPackageName() {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		// get(0) expects at least one running task; the first entry is the most recent one, and
		// its top activity's package is returned.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = am
				.getRunningTasks(1).get(0);

		return foregroundTaskInfo.topActivity.getPackageName();
	}
}
