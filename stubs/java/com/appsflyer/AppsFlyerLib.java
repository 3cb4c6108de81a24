// Stand-in for the AppsFlyer SDK (stubs/): see the class comment below.
package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for the AppsFlyer ad-attribution SDK, which no registry here serves with this static
 * call. It lets the app's code run and sends nothing anywhere.
 */
public class AppsFlyerLib {

    public static void sendTracking(Context context) {
    }
}
