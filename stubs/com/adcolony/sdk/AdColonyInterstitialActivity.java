// Stand-in for the AdColony SDK (not on Maven Central; plain): com.adcolony.sdk.AdColonyInterstitialActivity, named only as a class literal.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColonyInterstitialActivity extends Activity {
}
