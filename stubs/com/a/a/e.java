// Stand-in for an ad SDK's interstitial call (com.a.a.e), which is not rebuilt: it shows no ad.
package com.a.a;

import android.app.Application;

public class e {

    public static void a(Application application, String placementId, boolean z) {
    }
}
