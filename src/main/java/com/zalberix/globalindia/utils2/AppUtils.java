/*
 * Holds shared login and preference key constants, a no-op TextWatcher and a factory for a long
 * bottom-centred Toast.
 */
package com.zalberix.globalindia.utils2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.zalberix.globalindia.R;

public class AppUtils {
    /**
     * These status and key constants are public and not final, so any code can reassign them.
     */
    public static int STATUS_LOGGED_OUT = 0;
    public static int STATUS_LOGGED_IN = 1;

    public static String KEY = "key";
    public static String LOGIN_STATUS_KEY = "LOGIN_STATUS";
    public static String USER_EMAIL_KEY = "USER_EMAIL";
    public static String WELCOME_KEY = "WELCOME";

    static int pendingCount = 0;

    /**
     * Every callback does nothing, so attaching it has no effect on the text.
     */
    private static TextWatcher emptyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do Nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do Nothing
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Places the toast at bottom centre, raised by the dp_40 dimension converted to pixels and
     * truncated to an int. The toast is created with no view, so the caller must set one before
     * showing it.
     */
    public static Toast createBottomToast(Activity activity) {
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER,
                0,
                (int)activity.getResources().getDimension(R.dimen.dp_40));
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }

}
