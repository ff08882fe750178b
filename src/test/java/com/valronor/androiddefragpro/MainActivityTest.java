/*
 * Exercises MainActivity under Robolectric: the storage figures and the SD row, row selection, the
 * Close and Back exits, the rate prompt, deletion of unwanted files, the banner download, and a
 * full phone-memory defrag that ends in the report. Each test starts the screen through
 * Start.startMain(), which registers fixed storage figures first; later screens in the same test
 * are built directly and reuse that registration. Background work is awaited with real sleeps,
 * after which the main looper is idled so that posted messages and timer ticks run on the test
 * thread. The defrag test alone can take several minutes.
 */
package com.valronor.androiddefragpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotro.MoreAppsListActivity;
import com.sun.net.httpserver.HttpServer;
import com.valronor.androiddefragpro.utils.Addvertisements;
import com.valronor.androiddefragpro.utils.CommonFunctions;
import com.valronor.androiddefragpro.utils.DownloaderThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Every action that is blocked during a defrag is expected to show exactly this text as a
	 * toast.
	 */
	private static final String PLEASE_WAIT = "Android Defrag in progress, please wait until complete.";

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int background(MainActivity main, int id) {
		// The cast needs the row backgrounds to be ColorDrawables. A selected row is 0xFFFFEB3B
		// and the other rows are white.
		return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the lock timer read the stored countdown (it ticks each real second). */
	private static void waitForLockTimer() throws InterruptedException {
		Thread.sleep(1500);
		idle();
	}

	@Test
	public void mainScreenShowsStorageFigures() {
		MainActivity main = Start.startMain();
		// These come from Start.giveStorage(); for example, 786432 of 2097152 blocks free is 37%.
		assertEquals("3.22 GB", text(main, R.id.txtPMFreeSpace));
		assertEquals("8.59 GB", text(main, R.id.txtPMCapacity));
		assertEquals("37%", text(main, R.id.txtPMPercFreeSpace));
		assertEquals("12.88 GB", text(main, R.id.txtSDFreeSpace));
		assertEquals("17.18 GB", text(main, R.id.txtSDCapacity));
		assertEquals("75%", text(main, R.id.txtSDPercFreeSpace));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tblRowSdCard).getVisibility());

		// With the card removed, a newly built screen hides the SD row and leaves its figures
		// empty, because the external storage methods then return an empty string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.tblRowSdCard).getVisibility());
		assertEquals("", text(main, R.id.txtSDFreeSpace));
	}

	@Test
	public void tappingARowSelectsIt() {
		MainActivity main = Start.startMain();
		main.findViewById(R.id.tblRowSdCard).performClick();
		assertEquals(0xFFFFEB3B, background(main, R.id.tblRowSdCard));
		assertEquals(0xFFFFFFFF, background(main, R.id.tblRowPhoneMem));
		main.findViewById(R.id.tblRowPhoneMem).performClick();
		assertEquals(0xFFFFEB3B, background(main, R.id.tblRowPhoneMem));
		assertEquals(0xFFFFFFFF, background(main, R.id.tblRowSdCard));
	}

	@Test
	public void closeAndBackOpenMoreApps() {
		MainActivity main = Start.startMain();
		main.findViewById(R.id.btnClose).performClick();
		assertEquals(MoreAppsListActivity.class.getName(), shadowOf(main)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertEquals(MoreAppsListActivity.class.getName(), shadowOf(main)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void ratePromptComesOnceThresholdsPassUntilNoThanks() {
		// Stores ten counted launches and a first launch four days ago, so the next start counts
		// 11 and passes both of AppRater's thresholds.
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
				.putLong("launch_count", 10)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
				.commit();
		Start.startMain();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Rate Android Defrag", shadowOf(prompt).getTitle());
		// No thanks stores dontshowagain, so the second start must show no new dialog, which
		// leaves one shown in the whole test.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		Start.startMain();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void deleteUnwantedFilesDeletesMatchingPaths() throws Exception {
		File root = Files.createTempDirectory(Paths.get(System.getProperty("user.home")), "defrag")
				.toFile();
		try {
			// Expected to be deleted: .tmp and .temp files, thumbs.db, desktop.ini, and anything
			// inside a folder named cache.
			String[] unwanted = { "only/only.tmp", "mixed/notes.temp", "mixed/thumbs.db",
					"mixed/desktop.ini", "mixed/cache/a.dat" };
			// user files whose folder or name only holds temp, tmp or cache
			String[] kept = { "mixed/photo.jpg", "mixed/contemporary/song.mp3",
					"mixed/attempts.txt", "mixed/cachet.png" };
			for (String path : unwanted) {
				new File(root, path).getParentFile().mkdirs();
				new File(root, path).createNewFile();
			}
			for (String path : kept) {
				new File(root, path).getParentFile().mkdirs();
				new File(root, path).createNewFile();
			}
			MainActivity main = Start.startMain();
			// a folder whose only file matches, then a mixed one
			main.deleteUnwantedFiles(new File(root, "only").getPath());
			assertFalse(new File(root, unwanted[0]).exists());
			main.deleteUnwantedFiles(new File(root, "mixed").getPath());
			for (String path : unwanted) {
				assertFalse(path, new File(root, path).exists());
			}
			for (String path : kept) {
				assertTrue(path, new File(root, path).exists());
			}
		} finally {
			MainActivity.deleteDir(root);
		}
	}

	/** Runs the downloader on a file of a feed served on the loopback, then idles the main looper. */
	private static MainActivity download(String file) throws Exception {
		// Port 0 picks a free loopback port. Only /addbanners.xml is served, so any other path
		// gets a 404 from HttpServer.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/addbanners.xml", exchange -> {
			byte[] feed = ("<banners><banner image=\"http://127.0.0.1/one.png\"/>"
					+ "<banner image=\"http://127.0.0.1/two.png\"/></banners>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, feed.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(feed);
			}
		});
		server.start();
		try {
			MainActivity main = Start.startMain();
			// The public constructor sends its messages to main's own activityHandler.
			DownloaderThread thread = new DownloaderThread(main,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/" + file);
			thread.start();
			// Waits up to ten seconds for the download; the idle then delivers the queued messages
			// to the handler on the main looper.
			thread.join(10000);
			idle();
			return main;
		} finally {
			// The server stops once the thread has finished or timed out, and the returned
			// activity keeps whatever the messages did.
			server.stop(0);
		}
	}

	@Test
	public void bannerFeedIsStoredInOrder() throws Exception {
		MainActivity main = download("addbanners.xml");
		// Two banners in feed order show that the finished download led to parse() storing the
		// feed under ADDVERTISEMENTS.
		ArrayList<Addvertisements> adds = CommonFunctions.LoadPreferences(main, "ADDVERTISEMENTS");
		assertEquals(2, adds.size());
		assertEquals("http://127.0.0.1/one.png", adds.get(0).getAddImage());
		assertEquals("http://127.0.0.1/two.png", adds.get(1).getAddImage());
	}

	@Test
	public void missingFeedEndsInErrorAndStoresNothing() throws Exception {
		MainActivity main = download("missing.xml");
		// The 404 comes up as a FileNotFoundException in DownloaderThread, and the test expects
		// its message text as the first DisplayMessage log entry.
		assertEquals(main.getString(R.string.error_message_file_not_found), ShadowLog
				.getLogsForTag("DisplayMessage").get(0).msg);
		// No completed file means nothing is parsed, so the count is absent and the list is empty.
		assertTrue(CommonFunctions.LoadPreferences(main, "ADDVERTISEMENTS").isEmpty());
	}

	@Test
	public void defragOfPhoneMemoryRunsToTheReport() throws Exception {
		MainActivity main = Start.startMain();
		waitForLockTimer();
		main.findViewById(R.id.btnDefragment).performClick();
		ProgressDialog analyzing = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Analyzing...", shadowOf(analyzing).getMessage());
		assertEquals("Running..", text(main, R.id.txtPMFrag));

		// The analysis is expected to end within eleven real seconds, leaving 400 views in the
		// before panel and one in the after panel.
		Thread.sleep(11000);
		idle();
		assertFalse(analyzing.isShowing());
		assertEquals(400, ((LinearLayout) main.findViewById(R.id.lnrBefore)).getChildCount());
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.lnrAfter)).getChildCount());

		// while it runs, the buttons and Back only ask to wait
		int[] buttons = { R.id.btnClose, R.id.btnRate, R.id.btnShare, R.id.txtCheckForUpdates };
		// Four buttons plus Back make the five toasts counted below.
		for (int id : buttons) {
			main.findViewById(id).performClick();
		}
		main.onBackPressed();
		assertEquals(5, ShadowToast.shownToastCount());
		assertEquals(PLEASE_WAIT, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());

		boolean counted = false;
		// Polls once per real second, for up to 400 seconds, until the screen finishes, and
		// records whether the progress status appeared at any poll.
		for (int s = 0; s < 400 && !main.isFinishing(); s++) {
			Thread.sleep(1000);
			idle();
			counted |= text(main, R.id.txtStatus).startsWith("Defragging Phone Memory: ");
		}
		assertTrue(counted);
		assertEquals("Defrag done: 100%", text(main, R.id.txtStatus));
		// The report intent must carry the memory kind and both file counts.
		Intent report = shadowOf(main).getNextStartedActivity();
		assertEquals(DefragComplete.class.getName(), report.getComponent().getClassName());
		assertEquals("phonememory", report.getStringExtra("memory"));
		assertTrue(report.hasExtra("totalfiles") && report.hasExtra("deletedfiles"));
	}
}
