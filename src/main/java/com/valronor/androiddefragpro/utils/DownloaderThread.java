/*
 * Fetches a URL on its own thread and writes it over getFeedFile(). Each stage is posted to a
 * Handler as a Message whose what is one of MainActivity's MESSAGE_ codes: connecting, download
 * started with the content length, the running byte total after each chunk, and then complete,
 * canceled or an error that carries the text of a string resource. Interrupting the thread stops
 * the copy at the next chunk and deletes the partial file.
 */
package com.valronor.androiddefragpro.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.valronor.androiddefragpro.MainActivity;
import com.valronor.androiddefragpro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the banner feed into CommonFunctions.getFeedFile() and reports each step to the
 * activity's handler.
 */
public class DownloaderThread extends Thread {
	private static final int DOWNLOAD_BUFFER_SIZE = 4 * 1024;

	private final Activity parentActivity;
	private final Handler activityHandler;
	private final String downloadUrl;

	public DownloaderThread(MainActivity inParentActivity, String inUrl) {
		this(inParentActivity, inParentActivity.activityHandler, inUrl);
	}

	protected DownloaderThread(Activity inParentActivity, Handler inHandler,
			String inUrl) {
		parentActivity = inParentActivity;
		activityHandler = inHandler;
		downloadUrl = inUrl;
	}

	@Override
	public void run() {
		File outFile = CommonFunctions.getFeedFile();
		try {
			URL url = new URL(downloadUrl);
			send(MainActivity.MESSAGE_CONNECTING_STARTED, 0, downloadUrl);
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			// This is -1 when the server sends no length, and it is passed on unchanged as arg1.
			int fileSize = conn.getContentLength();
			// For an HTTP error such as 404 this throws FileNotFoundException, which becomes the
			// file-not-found message.
			InputStream in = conn.getInputStream();
			send(MainActivity.MESSAGE_DOWNLOAD_STARTED, fileSize, outFile.getName());

			FileOutputStream out = new FileOutputStream(outFile);
			byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
			int totalRead = 0;
			int bytesRead;
			while (!isInterrupted() && (bytesRead = in.read(data)) != -1) {
				out.write(data, 0, bytesRead);
				totalRead += bytesRead;
				send(MainActivity.MESSAGE_UPDATE_PROGRESS_BAR, totalRead, null);
			}
			out.close();
			in.close();

			// Checked again because the loop also ends on an interrupt. An interrupt that arrives
			// after the last chunk still cancels and deletes the file.
			if (isInterrupted()) {
				outFile.delete();
				send(MainActivity.MESSAGE_DOWNLOAD_CANCELED, 0, null);
			} else {
				send(MainActivity.MESSAGE_DOWNLOAD_COMPLETE, 0, null);
			}
		} catch (MalformedURLException e) {
			error(R.string.error_message_bad_url);
		} catch (FileNotFoundException e) {
			error(R.string.error_message_file_not_found);
		} catch (Exception e) {
			error(R.string.error_message_general);
		}
	}

	private void error(int messageId) {
		send(MainActivity.MESSAGE_ENCOUNTERED_ERROR, 0,
				parentActivity.getString(messageId));
	}

	/**
	 * sendToTarget queues the message for the handler's own thread, so the activity handles it
	 * there and not on this download thread.
	 */
	private void send(int what, int arg1, Object obj) {
		Message.obtain(activityHandler, what, arg1, 0, obj).sendToTarget();
	}
}
