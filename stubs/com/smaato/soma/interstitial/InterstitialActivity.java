// Stand-in for the Smaato SDK (not on Maven Central; plain): com.smaato.soma.interstitial.InterstitialActivity, named only as a class literal.
package com.smaato.soma.interstitial;

import android.app.Activity;

public class InterstitialActivity extends Activity {
}
