// Stand-in for the maker's plug-in proxy screen (com.cs.bd.dyload); named only as a class.
package com.cs.bd.dyload.core.proxy.activity;

import android.app.Activity;

public class StandarProxyActivity extends Activity {
}
