/*
 * Stand-in for the "more apps" screen of the ixnotro cross-promotion SDK, an ad service that is
 * not rebuilt here: it opens and shows a plain title, nothing more.
 */
package com.ixnotro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MoreAppsListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("More Apps");
		TextView title = new TextView(this);
		title.setText("More Apps");
		setContentView(title);
	}
}
