/*
 * Stand-in for the phone itself, which can't be had here: it plays calls as the phone would (each
 * call state told to the listeners, then broadcast to the manifest's receivers), taps and reads
 * what is shown on its screen.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public final class Phone {
	/** An outgoing call to the number, connected, then ended. */
	public static void dial(String number) {
		broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	/** An incoming call from the number, answered or missed, then ended. */
	public static void ring(String number, boolean answered) {
		callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
		if (answered) {
			callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, number);
		}
		callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, number);
	}

	/** As the phone does on each change: it tells the listeners, then broadcasts the new state. */
	private static void callState(int state, String extraState, String number) {
		telephony().setCallState(state, number);
		Intent changed = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extraState);
		broadcast(number == null ? changed : changed.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/** The windows shown over other apps, oldest first. */
	public static List<View> overlays() {
		List<View> overlays = new ArrayList<View>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			int type = ((WindowManager.LayoutParams) view.getLayoutParams()).type;
			if (type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY || type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				overlays.add(view);
			}
		}
		return overlays;
	}

	/** A tap on the view. The phone gives system overlay windows no touches, so there it does nothing. */
	public static void tap(View view) {
		if (((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).type != WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY) {
			view.performClick();
		}
	}

	/** The texts of a view and of all views inside it, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The view inside the given one that shows the text, or null. */
	public static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** As the phone hands a broadcast to the manifest's receivers: each time to a new receiver. */
	private static void broadcast(Intent intent) {
		// Each matching receiver is created fresh and its onReceive is called directly inside this
		// method, and only receivers declared in the manifest are found. On a real phone Android
		// also delivers the broadcast to receivers registered at run time.
		for (ResolveInfo receiver : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
	}
}
