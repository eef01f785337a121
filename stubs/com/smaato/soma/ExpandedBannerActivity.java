// Stand-in for the Smaato SDK (not on Maven Central; plain): com.smaato.soma.ExpandedBannerActivity, named only as a class literal.
package com.smaato.soma;

import android.app.Activity;

public class ExpandedBannerActivity extends Activity {
}
