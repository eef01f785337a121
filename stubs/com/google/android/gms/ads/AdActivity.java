// Stand-in for play-services-ads' com.google.android.gms.ads.AdActivity (plain: named as a class literal only).
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
