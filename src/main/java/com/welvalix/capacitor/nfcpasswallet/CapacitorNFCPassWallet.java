/*
 * Bridges Capacitor JavaScript calls to Google Wallet on Android. savePassToWallet hands the
 * caller-supplied pass link to the Google Play services package through an activity launch.
 * savePassResultCallback, matched by its name string, then turns the activity's result code into a
 * resolve or a reject. isWalletAvailable asks the Pay client asynchronously whether JWT passes can
 * be saved and reports both a boolean and the raw status. Every rejection carries one of the fixed
 * error codes declared at the top, so JavaScript can branch on the code rather than on the
 * message.
 */
package com.welvalix.capacitor.nfcpasswallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.pay.Pay;
import com.google.android.gms.pay.PayApiAvailabilityStatus;
import com.google.android.gms.pay.PayClient;

@CapacitorPlugin(name = "CapacitorNFCPassWallet")
public class CapacitorNFCPassWallet extends Plugin {

    /**
     * Error codes are passed as the second argument of call.reject; JavaScript callers compare
     * against these strings, so renaming one changes the plugin's contract.
     */
    private static final String ERROR_INVALID_PASS_DATA = "INVALID_PASS_DATA";
    private static final String ERROR_WALLET_UNAVAILABLE = "WALLET_UNAVAILABLE";
    private static final String ERROR_SAVE_ERROR = "SAVE_ERROR";
    private static final String ERROR_USER_CANCELLED = "USER_CANCELLED";
    private static final String ERROR_CHECK_FAILED = "CHECK_FAILED";
    private static final String ERROR_UNKNOWN = "UNKNOWN_ERROR";
    /**
     * The view intent is restricted to this package, so no other app, such as a browser, can take
     * the pass link.
     */
    private static final String GOOGLE_PAY_PACKAGE = "com.google.android.gms";

    @PluginMethod
    public void savePassToWallet(PluginCall call) {
        String passJwt = call.getString("androidPassJwt");

        if (passJwt == null || passJwt.isEmpty()) {
            call.reject("androidPassJwt is required for Android", ERROR_INVALID_PASS_DATA);
            return;
        }

        AppCompatActivity activity = getActivity();
        if (activity == null) {
            call.reject("Activity is null", ERROR_WALLET_UNAVAILABLE);
            return;
        }

        try {
            // The androidPassJwt value becomes the intent's URI unchanged, so the caller has to
            // send a full link rather than a bare token.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(passJwt));
            intent.setPackage(GOOGLE_PAY_PACKAGE);
            // The callback is found by this method-name string, so renaming savePassResultCallback
            // without updating it stops result delivery; the call stays pending until that
            // callback runs.
            startActivityForResult(call, intent, "savePassResultCallback");
        } catch (Exception e) {
            call.reject("Failed to add pass: " + e.getMessage(), ERROR_UNKNOWN, e);
        }
    }

    @ActivityCallback
    private void savePassResultCallback(PluginCall call, ActivityResult result) {
        // Returns without action when the result arrives with no saved call, since there is
        // nothing to resolve or reject.
        if (call == null) {
            return;
        }

        int resultCode = result.getResultCode();

        switch (resultCode) {
            case Activity.RESULT_OK:
                call.resolve();
                break;
            case Activity.RESULT_CANCELED:
                call.reject("User cancelled the operation", ERROR_USER_CANCELLED);
                break;
            // Any code other than OK or CANCELED, e.g. 2, yields "Unknown result code: 2" unless
            // the result data carries a non-empty extra_api_error_message, which replaces it.
            default:
                Intent data = result.getData();
                String errorMessage = "Unknown result code: " + resultCode;
                if (data != null) {
                    String apiErrorMessage = data.getStringExtra("extra_api_error_message");
                    if (apiErrorMessage != null && !apiErrorMessage.isEmpty()) {
                        errorMessage = apiErrorMessage;
                    }
                }
                call.reject(errorMessage, ERROR_SAVE_ERROR);
                break;
        }
    }

    @PluginMethod
    public void readPassFromWallet(PluginCall call) {
        call.unimplemented("Reading passes is not supported on Android");
    }

    @PluginMethod
    public void isWalletAvailable(PluginCall call) {
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            call.reject("Activity is null", ERROR_WALLET_UNAVAILABLE);
            return;
        }

        try {
            // This request runs asynchronously, so the call is settled in one of the two
            // listeners; the catch covers only exceptions thrown while building or starting the
            // request.
            Pay.getClient(activity)
                    .getPayApiAvailabilityStatus(PayClient.RequestType.SAVE_PASSES_JWT)
                    .addOnSuccessListener(status -> {
                        // A null status counts as unavailable and also leaves out the status
                        // fields, so the reply is then just {result: false}.
                        boolean isAvailable = status != null && status == PayApiAvailabilityStatus.AVAILABLE;

                        JSObject ret = new JSObject();
                        ret.put("result", isAvailable);

                        if (status != null) {
                            ret.put("status", status);
                            ret.put("statusDescription", getStatusDescription(status));
                        }

                        call.resolve(ret);
                    })
                    .addOnFailureListener(e -> {
                        call.reject("Failed to check wallet availability: " + e.getMessage(), ERROR_CHECK_FAILED, e);
                    });
        } catch (Exception e) {
            call.reject("Failed to check wallet availability: " + e.getMessage(), ERROR_UNKNOWN, e);
        }
    }

    /**
     * Only AVAILABLE and NOT_ELIGIBLE are named; any other code is echoed, e.g. 1 gives
     * "UNKNOWN (1)".
     */
    private String getStatusDescription(int status) {
        switch (status) {
            case PayApiAvailabilityStatus.AVAILABLE:
                return "AVAILABLE";
            case PayApiAvailabilityStatus.NOT_ELIGIBLE:
                return "NOT_ELIGIBLE";
            default:
                return "UNKNOWN (" + status + ")";
        }
    }
}
