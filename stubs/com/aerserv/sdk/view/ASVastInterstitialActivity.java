// Stand-in for the AerServ SDK (not on Maven Central; plain): com.aerserv.sdk.view.ASVastInterstitialActivity, named only as a class literal.
package com.aerserv.sdk.view;

import android.app.Activity;

public class ASVastInterstitialActivity extends Activity {
}
