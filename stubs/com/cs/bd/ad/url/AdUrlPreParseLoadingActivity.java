// Stand-in for the maker's ad SDK link-resolving screen (com.cs.bd.ad.url); named only as a class.
package com.cs.bd.ad.url;

import android.app.Activity;

public class AdUrlPreParseLoadingActivity extends Activity {
}
