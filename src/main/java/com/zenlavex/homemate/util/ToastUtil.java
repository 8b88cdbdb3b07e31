/*
 * Shows short toasts on the application context, so code without an activity at hand can call
 * them. That context must already be set by HomeMateApplication.onCreate.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.widget.Toast;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.common.HomeMateApplication;

public class ToastUtil {

    public static void showToast(int resId) {
        Toast.makeText(HomeMateApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** A toast that gives the error code of a failed request. */
    public static void showErrorToast(int code) {
        Context context = HomeMateApplication.getContext();
        // Puts the code into the request_error text. With code 1, the request-failure result of
        // QueryHubOnlineStatus, the test expects "Request failed (error 1). Please try again.".
        Toast.makeText(context, context.getString(R.string.request_error, code), Toast.LENGTH_SHORT).show();
    }
}
