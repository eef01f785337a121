// Stand-in for the maker's ad SDK H5 ad screen (com.cs.bd.ad.h5.H5AdActivity); named only as a class.
package com.cs.bd.ad.h5;

import android.app.Activity;

public class H5AdActivity extends Activity {
}
