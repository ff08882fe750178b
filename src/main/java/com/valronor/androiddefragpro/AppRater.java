/*
 * Counts launches in the apprater preferences and, from the seventh launch that is at least three
 * days after the first, shows a rate dialog on every launch until the user picks Rate or No
 * thanks. app_launched must run on each start. It commits the counters before deciding, and the
 * dialog's buttons write dontshowagain through the same editor.
 */
package com.valronor.androiddefragpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches and, once the app has been used long enough, asks the user to rate it.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	private static final String PREFS_APPRATER = "apprater";

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APPRATER, Context.MODE_PRIVATE);
		// Either the Rate or the No thanks button sets this, and from then on the method returns
		// before counting, so launch_count stops growing.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A missing key reads as 0, so only the first launch records its time.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();

		// Both limits must hold: 7 launches and 3 days, which is 259,200,000 ms. For example, a
		// stored count of 10 and a first launch four days ago give a prompt on the next launch,
		// counted as 11.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch
						+ DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			showRateDialog(context, editor);
		}
	}

	private static void showRateDialog(final Context context,
			final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.rate_title)
				.setPositiveButton(R.string.rate,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								editor.putBoolean("dontshowagain", true).commit();
								context.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ context.getPackageName())));
							}
						})
				.setNeutralButton(R.string.remind_later, null)
				.setNegativeButton(R.string.no_thanks,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								editor.putBoolean("dontshowagain", true).commit();
							}
						}).show();
	}
}
