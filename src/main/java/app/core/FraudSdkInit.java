/*
 * Logs the info it is given and stores the device's ANDROID_ID, behind a fixed prefix, in
 * HomeActivity.black_box. The info has no other use here.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;

import com.jaldeto.fingerexpo.home.HomeActivity;

/** Stand-in for the Tongdun anti-fraud SDK: takes the server's info and hands back a plain device token as the black box. */
public class FraudSdkInit {

    public static void init(Context context, String info) {
        Logger.d("FraudSdkInit", "init " + info);
        HomeActivity.black_box = "bb_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
