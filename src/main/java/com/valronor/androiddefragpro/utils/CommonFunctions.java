/*
 * Reads the free, total and used space of internal storage and of the SD card from StatFs and
 * formats them for display. It also handles the banner feed from end to end: DownloaderThread
 * writes getFeedFile(), readFileContents() returns its text, parse() turns it into preference
 * entries, and LoadPreferences() builds the banner list from them again. parse() and
 * LoadPreferences() share one key layout under the same preferences name: count, then image0 up to
 * image(count-1). The external-storage methods return an empty string whenever the card is not
 * mounted; the internal ones make no such check.
 */
package com.valronor.androiddefragpro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Storage figures for both screens, and the banner feed: the file the downloader writes,
 * its parsing into preferences and the banners read back from them.
 */
public class CommonFunctions {

	/** The one file the banner downloader writes and readFileContents() reads. */
	public static File getFeedFile() {
		return new File(Environment.getExternalStorageDirectory(), "addbanners.xml");
	}

	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	private static StatFs internalStats() {
		return new StatFs(Environment.getDataDirectory().getPath());
	}

	private static StatFs externalStats() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath());
	}

	private static long freeBytes(StatFs stat) {
		// The cast widens to long before the multiply. For example, 786432 blocks of 4096 bytes
		// are 3,221,225,472 bytes, more than an int holds.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	private static long totalBytes(StatFs stat) {
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	private static String percentage(StatFs stat) {
		// The value is truncated, not rounded: 786432 free of 2097152 blocks gives 37.5, shown as
		// 37%. A total of 0 gives NaN, which the int cast turns into 0%.
		return (int) (freeBytes(stat) * 100.0 / totalBytes(stat)) + "%";
	}

	public static String getInternalStorageSize(Context context) {
		return Formatter.formatFileSize(context, freeBytes(internalStats()));
	}

	public static String getTotalInternalMemorySize(Context context) {
		return Formatter.formatFileSize(context, totalBytes(internalStats()));
	}

	public static String getInternalStorageUsedSize(Context context) {
		StatFs stat = internalStats();
		// Used space is total minus available, so blocks that are not available to apps count as
		// used.
		return Formatter.formatFileSize(context, totalBytes(stat) - freeBytes(stat));
	}

	public static String getInternalStorageSizeInPercentage(Context context) {
		return percentage(internalStats());
	}

	public static String getExternalStorageSize(Context context) {
		if (!externalMemoryAvailable()) {
			return "";
		}
		return Formatter.formatFileSize(context, freeBytes(externalStats()));
	}

	public static String getTotalExternalMemorySize(Context context) {
		if (!externalMemoryAvailable()) {
			return "";
		}
		return Formatter.formatFileSize(context, totalBytes(externalStats()));
	}

	public static String getExternalStorageUsedSize(Context context) {
		if (!externalMemoryAvailable()) {
			return "";
		}
		StatFs stat = externalStats();
		return Formatter.formatFileSize(context, totalBytes(stat) - freeBytes(stat));
	}

	public static String getExternalStorageSizeInPercentage(Context context) {
		if (!externalMemoryAvailable()) {
			return "";
		}
		return percentage(externalStats());
	}

	/** The downloaded feed's text, or an empty string when there is none. */
	public static String readFileContents() {
		File file = getFeedFile();
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4 KiB chunks until read() returns -1. The whole byte array is then decoded
			// as UTF-8 in one step, so a multi-byte character split across two chunks still
			// decodes correctly.
			byte[] buffer = new byte[4 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Stores the image URLs of a feed such as
	 * {@code <banners><banner image="http://..."/></banners>} under the given preferences name,
	 * in their order, in place of those stored before.
	 */
	public static void parse(String content, Context context, String prefsName) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			ArrayList<String> images = new ArrayList<String>();
			// Walks every parse event. Each start tag named banner adds its image attribute,
			// whatever its nesting, so the order is document order and all other tags are ignored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG
						&& parser.getName().equals("banner")) {
					images.add(parser.getAttributeValue(null, "image"));
				}
			}
			// The editor is opened only after the whole document has parsed. Malformed XML
			// therefore throws before any change, and the previous banners stay stored.
			SharedPreferences.Editor editor = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE).edit();
			// clear() drops every key of this preferences file, including images beyond the new
			// count.
			editor.clear();
			editor.putInt("count", images.size());
			for (int i = 0; i < images.size(); i++) {
				editor.putString("image" + i, images.get(i));
			}
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<Addvertisements> LoadPreferences(Context context,
			String prefsName) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		ArrayList<Addvertisements> adds = new ArrayList<Addvertisements>();
		// Preferences that were never parsed into have no count, which gives 0 and an empty list.
		for (int i = 0; i < prefs.getInt("count", 0); i++) {
			adds.add(new Addvertisements(prefs.getString("image" + i, "")));
		}
		return adds;
	}
}
