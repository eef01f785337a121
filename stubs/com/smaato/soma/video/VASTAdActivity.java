// Stand-in for the Smaato SDK (not on Maven Central; plain): com.smaato.soma.video.VASTAdActivity, named only as a class literal.
package com.smaato.soma.video;

import android.app.Activity;

public class VASTAdActivity extends Activity {
}
