package com.almelia.airturnsdk.helpers;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.almelia.airturnsdk.AlmeLiaCentral;
import com.almelia.airturnsdk.AlmeLiaPeripheral;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.exceptions.BleScanException;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.Arrays;

/**
 * Turns Android's result callbacks for permission and settings requests into Completables. The
 * host Activity must forward its onActivityResult and onRequestPermissionsResult calls here, or
 * the returned Completables never finish.
 */
public class PermissionsHandler {

	/**
	 * These request codes are passed to Android and matched again in the result callbacks. They
	 * must differ from each other and from the Activity's own codes, because a matching code with
	 * a pending request is handled here.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	private static final int REQUEST_LOCATION = 2;
	private static final int REQUEST_ENABLE_LOCATION_SERVICES = 3;
	private static final int REQUEST_SCAN = 4;
	private static final int REQUEST_CONNECT = 5;
	private static final int REQUEST_SCAN_AND_CONNECT = 6;

	/**
	 * A subject is non-null only while its request is pending. doFinally sets it back to null, so
	 * the next call starts a fresh request.
	 */
	private CompletableSubject bluetoothEnableSubject;
	private CompletableSubject locationServicesSubject;
	private CompletableSubject locationPermissionSubject;
	private CompletableSubject scanPermissionSubject;
	private CompletableSubject connectPermissionSubject;
	private CompletableSubject scanAndConnectPermissionSubject;

	/**
	 * This function gives you a Completable, which you can use to be notified of the result of a Bluetooth enable request.  The
	 * Completable will complete successfully after the user enables Bluetooth.  If the user rejects it instead, then the Completable
	 * will complete with an error, which will be the {@link UserDeclinedException UserDeclinedException}.
	 * <p>
	 *     If a request is already pending, no new request is started and the pending request's result is delivered.
	 * </p>
	 *
	 * @param activity The Activity of your app that is currently in the foreground.  The result must be passed back through
	 *                 {@link #onActivityResult(int, int, Intent)}.
	 * @return A Completable that completes once the user has enabled Bluetooth.
	 */
	public Completable requestBluetoothEnable(Activity activity) {
		// A second call while the request is pending shares the same subject and does not open
		// another system dialog.
		if (bluetoothEnableSubject == null) {
			bluetoothEnableSubject = CompletableSubject.create();
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		}
		// The field is cleared when any subscriber terminates or disposes. A result that arrives
		// after that is not handled here, and the callback returns false.
		return bluetoothEnableSubject.doFinally(() -> bluetoothEnableSubject = null);
	}

	/**
	 * This function gives you a Completable, which you can use to be notified of the result of a permission request to allow your
	 * Android app access to Location Services.  The Completable will complete successfully after the user grants your app the
	 * "ACCESS_FINE_LOCATION" permission.  If the user rejects it instead, then the Completable  will complete with an error, which
	 * will be the {@link UserDeclinedException UserDeclinedException}.
	 *
	 * @param activity The Activity of your app that is currently in the foreground.  The result must be passed back through
	 *                 {@link #onRequestPermissionsResult(int, String[], int[])}.
	 * @return A Completable that completes once the user has granted the location permission.
	 */
	public Completable requestLocationPermission(Activity activity) {
		if (locationPermissionSubject == null) {
			locationPermissionSubject = CompletableSubject.create();
			activity.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_LOCATION);
		}
		return locationPermissionSubject.doFinally(() -> locationPermissionSubject = null);
	}

	/**
	 * This function gives you a Completable, which you can use to be notified of the result of a request to enable Location
	 * Services.
	 * <p>
	 *     This method passes your Activity to the function that you pass in here, which should ask the user (for example with a
	 *     dialog) whether to open the Location Services settings.  When the Completable returned by that function completes, the
	 *     Location Services settings screen is opened.  If it fails, the returned Completable fails with a
	 *     {@link UserDeclinedException UserDeclinedException}.
	 * </p>
	 * <p>
	 *     A possible function:
	 *     <pre>
	 *         Function&lt;Activity, Completable&gt; = activity -> {
	 *             CompletableSubject completableSubject = CompletableSubject.create();
	 *             new AlertDialog.Builder((Context) activity)
	 *                .setTitle("Title")
	 *                .setMessage("Message")
	 *                .setPositiveButton("Confirm", (dialog, i) -> completableSubject.onComplete())
	 *                .setNegativeButton("Cancel", (dialog, i) -> completableSubject.onError(new Exception()))
	 *                .show();
	 *            return completableSubject;
	 *         }
	 *     </pre>
	 * </p>
	 *
	 * @param activity The Activity of your app that is currently in the foreground.  The result must be passed back through
	 *                 {@link #onActivityResult(int, int, Intent)}.
	 * @param locationServicesRequest A function that takes the given Activity and produces a Completable that completes if
	 *                                        the user agrees to open the Location Services settings.
	 * @return A Completable that completes when the user returns from the Location Services settings screen.  It does not check
	 *         whether Location Services were actually enabled.
	 */
	public Completable requestLocationServices(Activity activity, Function<Activity, Completable> locationServicesRequest) {
		// A second call while the request is pending shares the same subject and does not show
		// the caller's dialog again.
		if (locationServicesSubject != null) {
			return locationServicesSubject.doFinally(() -> locationServicesSubject = null);
		}
		locationServicesSubject = CompletableSubject.create();
		Disposable disposable = null;
		try {
			// The settings screen opens only after the caller's Completable completes. Any error
			// from it, including a plain Exception from a cancel button, becomes
			// UserDeclinedException.
			disposable = locationServicesRequest.apply(activity).subscribe(
					() -> activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
							REQUEST_ENABLE_LOCATION_SERVICES),
					t -> locationServicesSubject.onError(new UserDeclinedException(UserDeclinedException.Type.LocationServices)));
		} catch (Throwable t) {
			// apply may throw, and that error fails the returned Completable as it is, without
			// wrapping it in UserDeclinedException.
			locationServicesSubject.onError(t);
		}
		// This is an effectively final copy for the lambda. Disposing it on finish drops the
		// subscription to the caller's Completable, for example when the outer subscriber disposes
		// before the user answers.
		Disposable finalDisposable = disposable;
		return locationServicesSubject.doFinally(() -> {
			locationServicesSubject = null;
			if (finalDisposable != null) {
				finalDisposable.dispose();
			}
		});
	}

	/**
	 * This function gives you a Completable, which you can use to be notified of the result of a permission request to allow your
	 * Android app access to scanning for Bluetooth peripherals.  The Completable will complete successfully after the user grants
	 * your app the BLUETOOTH_SCAN permission.  If the user rejects it instead, then the Completable will complete with an error,
	 * which will be the {@link UserDeclinedException UserDeclinedException}.
	 *
	 * @param activity The Activity of your app that is currently in the foreground.  The result must be passed back through
	 *                 {@link #onRequestPermissionsResult(int, String[], int[])}.
	 * @return A Completable that completes once the user has granted the BLUETOOTH_SCAN permission.
	 */
	public Completable requestScanPermission(Activity activity) {
		if (scanPermissionSubject == null) {
			scanPermissionSubject = CompletableSubject.create();
			activity.requestPermissions(new String[] { Manifest.permission.BLUETOOTH_SCAN }, REQUEST_SCAN);
		}
		return scanPermissionSubject.doFinally(() -> scanPermissionSubject = null);
	}

	/**
	 * This function gives you a Completable, which you can use to be notified of the result of a permission request to allow your
	 * Android app access to connecting to Bluetooth peripherals.  The Completable will complete successfully after the user grants
	 * your app the BLUETOOTH_CONNECT permission.  If the user rejects it instead, then the Completable will complete with an error,
	 * which will be the {@link UserDeclinedException UserDeclinedException}.
	 *
	 * @param activity The Activity of your app that is currently in the foreground.  The result must be passed back through
	 *                 {@link #onRequestPermissionsResult(int, String[], int[])}.
	 * @return A Completable that completes once the user has granted the BLUETOOTH_CONNECT permission.
	 */
	public Completable requestConnectPermission(Activity activity) {
		if (connectPermissionSubject == null) {
			connectPermissionSubject = CompletableSubject.create();
			activity.requestPermissions(new String[] { Manifest.permission.BLUETOOTH_CONNECT }, REQUEST_CONNECT);
		}
		return connectPermissionSubject.doFinally(() -> connectPermissionSubject = null);
	}

	/**
	 * This function gives you a Completable, which you can use to be notified of the result of a permission request for the
	 * runtime permissions that the {@link RxBleClient} recommends for scanning and connecting.  All of them are requested at once.
	 * If the first requested permission is rejected, then the Completable will complete with an error, which will be the
	 * {@link UserDeclinedException UserDeclinedException}.
	 *
	 * @param activity The Activity of your app that is currently in the foreground.  The result must be passed back through
	 *                 {@link #onRequestPermissionsResult(int, String[], int[])}.
	 * @param rxBleClient The client that reports which scan and connect permissions are granted and recommended.
	 * @return A Completable that completes once the user has answered the request.  If the scan and connect permissions are already
	 *         granted, or the Android version is below 6.0, an already-completed Completable is returned.
	 */
	public Completable requestScanAndConnectPermissions(Activity activity, RxBleClient rxBleClient) {
		// Runtime permissions exist only from API 23 (M). Below that, or when both scan and
		// connect are granted, nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!rxBleClient.isScanRuntimePermissionGranted()
				|| !rxBleClient.isConnectRuntimePermissionGranted())) {
			// The scan and connect recommendations are joined so that one system dialog asks for
			// all of them. For example, 2 scan and 1 connect permission give a 3-element array
			// with the scan ones first.
			String[] scanPermissions = rxBleClient.getRecommendedScanRuntimePermissions(), connectPermissions = rxBleClient.getRecommendedConnectRuntimePermissions();
			String[] permissions = Arrays.copyOf(scanPermissions, scanPermissions.length + connectPermissions.length);
			System.arraycopy(connectPermissions, 0, permissions, scanPermissions.length, connectPermissions.length);
			// While a request is pending, the array built above is not used and the pending
			// subject is shared.
			if (scanAndConnectPermissionSubject == null) {
				scanAndConnectPermissionSubject = CompletableSubject.create();
				activity.requestPermissions(permissions, REQUEST_SCAN_AND_CONNECT);
			}
			return scanAndConnectPermissionSubject.doFinally(() -> scanAndConnectPermissionSubject = null);
		} else {
			return Completable.complete();
		}
	}

	/**
	 * Call this from your Activity's #onActivityResult so that the requests started by this class get their results.
	 * <p>
	 *     For more information, see {@link Activity#onActivityResult(int, int, Intent)}.
	 * </p>
	 * @param requestCode The request code that Android passes to #onActivityResult.
	 * @param resultCode The result code that Android passes to #onActivityResult.
	 * @param data The data that Android passes to #onActivityResult.
	 * @return true if the result belonged to a pending request of this class; false otherwise.
	 */
	public boolean onActivityResult(int requestCode , int resultCode, Intent data) {
		// Returns false for codes not started here, or whose request is no longer pending, so the
		// Activity can handle them itself.
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			if (bluetoothEnableSubject == null) {
				return false;
			}
			if (resultCode == Activity.RESULT_OK) {
				bluetoothEnableSubject.onComplete();
			} else {
				bluetoothEnableSubject.onError(new UserDeclinedException(UserDeclinedException.Type.BluetoothEnable));
			}
			return true;
		// The result code is ignored. Completion only means the user returned from the settings
		// screen, not that Location Services are on.
		case REQUEST_ENABLE_LOCATION_SERVICES:
			if (locationServicesSubject == null) {
				return false;
			}
			locationServicesSubject.onComplete();
			return true;
		default: return false;
		}
	}

	/**
	 * Call this from your Activity's #onRequestPermissionsResult so that the permission requests started by this class get their
	 * results.
	 * <p>
	 *     For more information, see {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
	 * </p>
	 * @param requestCode The request code that Android passes to #onRequestPermissionsResult.
	 * @param permissions The permissions argument passed to {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
	 * @param grantResults The grantResults argument passed to {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
	 * @return true if the result belonged to a pending request of this class; false otherwise.
	 */
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CompletableSubject completableSubject;
		UserDeclinedException.Type type;
		switch (requestCode) {
		case REQUEST_LOCATION:
			completableSubject = locationPermissionSubject;
			type = UserDeclinedException.Type.LocationPermissions;
			break;
		case REQUEST_SCAN:
			completableSubject = scanPermissionSubject;
			type = UserDeclinedException.Type.BluetoothScanning;
			break;
		case REQUEST_CONNECT:
			completableSubject = connectPermissionSubject;
			type = UserDeclinedException.Type.BluetoothConnection;
			break;
		case REQUEST_SCAN_AND_CONNECT:
			completableSubject = scanAndConnectPermissionSubject;
			type = UserDeclinedException.Type.BluetoothScanningAndConnection;
			break;
		default: return false;
		}
		// A result for a request this instance no longer tracks, for example after its subscriber
		// disposed, is left to the caller.
		if (completableSubject == null) {
			return false;
		}
		// Only the first requested permission decides the outcome
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			completableSubject.onComplete();
		} else {
			completableSubject.onError(new UserDeclinedException(type));
		}
		return true;
	}

	/**
	 * Scans for peripherals and, when the scan fails for a reason that the user can resolve, requests the matching permission or
	 * setting and scans again.  Location Services are requested through a dialog built from the given parameters.
	 * <p>
	 *     For more information, see {@link #scanAndRequestPermissions(AlmeLiaCentral, Activity, Function)}.
	 * </p>
	 * @param central The {@link AlmeLiaCentral central} on which to invoke {@link AlmeLiaCentral#scan() scan}.
	 * @param activity The Activity of your app that is currently in the foreground.
	 * @param parameters Texts of the dialog that asks the user whether to open the Location Services settings.
	 */
	public Observable<AlmeLiaPeripheral> scanAndRequestPermissions(AlmeLiaCentral central, Activity activity, LocationServicesRequestParameters parameters) {
		// The negative button fails with a plain Exception, which requestLocationServices maps to
		// UserDeclinedException. The dialog is built on the Activity that requestLocationServices
		// passes in.
		return scanAndRequestPermissions(central, activity, a -> {
			CompletableSubject completableSubject = CompletableSubject.create();
			new MaterialAlertDialogBuilder(a)
					.setTitle(parameters.title)
					.setMessage(parameters.message)
					.setPositiveButton(parameters.positiveButton, (d, i) -> completableSubject.onComplete())
					.setNegativeButton(parameters.negativeButton, (d, i) -> completableSubject.onError(new Exception()))
					.show();
			return completableSubject;
		});
	}

	/**
	 * Requests the scan and connect permissions, then scans for peripherals.  When the scan fails because Bluetooth is disabled, a
	 * permission is missing or Location Services are disabled, the matching request is made and the scan is started again.  Other
	 * errors are passed on.
	 *
	 * @param central The {@link AlmeLiaCentral central} on which to invoke {@link AlmeLiaCentral#scan() scan}.
	 * @param activity The Activity of your app that is currently in the foreground.
	 * @param locationServicesRequest The function passed to {@link #requestLocationServices(Activity, Function)}.  If null,
	 *                                          disabled Location Services end the scan with an error.
	 */
	public Observable<AlmeLiaPeripheral> scanAndRequestPermissions(AlmeLiaCentral central, Activity activity, Function<Activity, Completable> locationServicesRequest) {
		// Scan and connect permissions are requested before the first scan. If the user declines,
		// the UserDeclinedException ends the Observable without scanning.
		return requestScanAndConnectPermissions(activity, central.getRxBleClient())
				.andThen(Observable.defer(() -> central.scan().onErrorResumeNext(e -> {
					// Only BleScanException carries a reason that maps to a request. Other errors
					// pass through unchanged.
					if (!(e instanceof BleScanException)) {
						return Observable.error(e);
					}
					Completable permissionsRequestCompletable = null;
					switch (((BleScanException) e).getReason()) {
						case 1:  // Bluetooth disabled
							permissionsRequestCompletable = requestBluetoothEnable(activity);
							break;
						case 10:  // Scan permission missing
							permissionsRequestCompletable = requestScanPermission(activity);
							break;
						case 3:  // Location permission missing
							permissionsRequestCompletable = requestLocationPermission(activity);
							break;
						case 4:  // Location Services disabled
							// Without a dialog function, the Location Services error is passed on
							// as it is.
							if (locationServicesRequest == null) {
								break;
							}
							permissionsRequestCompletable = requestLocationServices(activity, locationServicesRequest);
							break;
						default: break;
					}
					// Reasons with no matching request end the Observable with the original scan
					// error.
					if (permissionsRequestCompletable == null) {
						return Observable.error(e);
					}
					// On success the whole method runs again. It re-checks scan and connect
					// permissions, which completes at once when they are granted, and then
					// rescans. Each resolvable failure repeats this loop, and a declined request
					// ends it with UserDeclinedException.
					return permissionsRequestCompletable.andThen(Observable.defer(() -> this.scanAndRequestPermissions(central, activity, locationServicesRequest)));
				})));
	}




	// ============================== Classes & Enums (Others) ==============================

	public static class LocationServicesRequestParameters {
		private final String title, message, positiveButton, negativeButton;

		/**
		 * @param title Title of the dialog that appears when Location Services is not enabled, asking the user to enable it in their
		 *              Settings.
		 * @param message Message of the dialog that appears when Location Services is not enabled.
		 * @param positiveButton Text of the button that, upon tapping, goes to the user's Location Services page in the settings.
		 * @param negativeButton Text of the button for not doing Location Services.
		 */
		public LocationServicesRequestParameters(String title, String message, String positiveButton, String negativeButton) {
			this.title = title;
			this.message = message;
			this.positiveButton = positiveButton;
			this.negativeButton = negativeButton;
		}
	}

	/**
	 * The constructor is private, so only this class creates the exception. getType tells which
	 * request the user declined.
	 */
	public static class UserDeclinedException extends Exception {
		private final Type type;
		private UserDeclinedException(Type type) {
			this.type = type;
		}
		public Type getType() {
			return type;
		}

		public enum Type {
			BluetoothEnable,
			LocationPermissions,
			LocationServices,
			BluetoothScanning,
			BluetoothConnection,
			BluetoothScanningAndConnection,
			;
		}
	}
}
