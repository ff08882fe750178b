/*
 * Runs the same download but posts its messages, which still carry MainActivity's codes, to
 * DefragComplete's handler.
 */
package com.valronor.androiddefragpro.utils;

import com.valronor.androiddefragpro.DefragComplete;

/** The banner downloader for the report screen: it reports to DefragComplete's handler. */
public class DownloaderThreadDefragComplete extends DownloaderThread {

	public DownloaderThreadDefragComplete(DefragComplete inParentActivity,
			String inUrl) {
		super(inParentActivity, inParentActivity.activityHandler, inUrl);
	}
}
