// Stand-in for the AdColony SDK (not on Maven Central; plain): com.adcolony.sdk.AdColonyAdViewActivity, named only as a class literal.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColonyAdViewActivity extends Activity {
}
