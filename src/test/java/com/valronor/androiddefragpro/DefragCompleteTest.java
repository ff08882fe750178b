/*
 * Drives the defrag report under Robolectric with the storage from Start and checks its size
 * fields, the pie chart fetched over HTTP, the stored lock timers and its buttons. Each test
 * routes the chart request through the JVM's http.proxyHost and http.proxyPort. These point at a
 * local ChartServer, at a port where nothing listens, or at a socket that never answers, and they
 * are cleared after each test so no later test inherits them.
 */
package com.valronor.androiddefragpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotro.MoreAppsListActivity;

import chart.ChartServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

// Native graphics decode the chart as a device does (and a missing one to null).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DefragCompleteTest {

	private ChartServer chartServer;

	/** Points the JVM's HTTP proxy at the chart stand-in, or at a port where nothing listens. */
	private void chartServer(boolean up) throws Exception {
		int port;
		if (up) {
			// Port 0 lets the system choose a free port, which getPort() reads back.
			chartServer = new ChartServer(0);
			chartServer.start();
			port = chartServer.getPort();
		} else {
			// Binding and then closing frees the port again, so a connection to it is refused and
			// the chart fails at once.
			ServerSocket closed = new ServerSocket(0);
			port = closed.getLocalPort();
			closed.close();
		}
		proxyTo(port);
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@After
	public void stopChartServer() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// This is null in tests that never started a server, since each test gets a fresh
		// instance.
		if (chartServer != null) {
			chartServer.close();
		}
	}

	static DefragComplete open(String memory) {
		// Starts MainActivity first with Start's storage figures, then the report with the extras
		// it reads: which memory, and a count of 40 files.
		Start.startMain();
		return Robolectric.buildActivity(DefragComplete.class,
				new Intent().putExtra("memory", memory).putExtra("totalfiles", 40))
				.setup().get();
	}

	static DefragComplete report(String memory) throws InterruptedException {
		return chartShown(open(memory));
	}

	/** Idles the main looper until the report's chart or its error toast shows. */
	static DefragComplete chartShown(DefragComplete report) throws InterruptedException {
		// Runs at most 100 rounds of 100 ms, about ten seconds. Each idle runs whatever the
		// background fetch posted to the main looper. The method returns even if neither the chart
		// nor the toast appeared, and leaves that failure to the caller's assertions.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null
				&& ((ImageView) report.findViewById(R.id.pie)).getDrawable() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return report;
	}

	private static String text(DefragComplete report, int id) {
		return ((TextView) report.findViewById(id)).getText().toString();
	}

	@Test
	public void phoneMemoryReportShowsSizesPieAndStartsLock() throws Exception {
		chartServer(true);
		DefragComplete report = report("phonememory");

		// The report shows free space and then used space: 8.59 GB total minus 3.22 GB free leaves
		// 5.37 GB in the field named TotMem.
		assertEquals("3.22 GB", text(report, R.id.txtAvMem));
		assertEquals("5.37 GB", text(report, R.id.txtTotMem));
		int total = Integer.parseInt(text(report, R.id.txtTotalFragments));
		// The test accepts any count from the 40 passed in up to 49.
		assertTrue(total >= 40 && total < 50);
		BitmapDrawable pie = (BitmapDrawable) ((ImageView) report.findViewById(R.id.pie))
				.getDrawable();
		// The pie bitmap is drawn at the chs size the report requests, so a width of 400 shows
		// that the requested image reached the view.
		assertEquals(400, pie.getBitmap().getWidth());
		assertNull(ShadowToast.getLatestToast());

		// The phone defrag time is stored as a two-digit, two-digit, four-digit date with a
		// 12-hour time, and the phone countdown starts at 09:59 while the SD one stays unset.
		assertTrue(MainActivity.settings.getString("lastdefragPH", "").matches(
				"\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
		assertEquals("09:59", MainActivity.settings.getString("timerPH", ""));
		assertEquals("", MainActivity.settings.getString("timerSD", ""));

		report.findViewById(R.id.btnDefragment).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity()
				.getComponent().getClassName());
		assertTrue(report.isFinishing());
	}

	@Test
	public void sdCardReportShowsBeforeTheChartThenToastWhenItFails() throws Exception {
		// takes the chart request and never answers; gives up after ten seconds
		ServerSocket silent = new ServerSocket(0);
		new Thread(() -> {
			try {
				Thread.sleep(10000);
				silent.close();
			} catch (Exception e) {
			}
		}).start();
		proxyTo(silent.getLocalPort());
		// The socket never accepts, so the connection waits in its backlog and the request gets no
		// reply.
		DefragComplete report = open("sdcard");

		assertEquals("12.88 GB", text(report, R.id.txtAvMem));
		assertEquals("4.29 GB", text(report, R.id.txtTotMem));
		// The sizes are already shown and there is no toast yet, so the report fills its fields
		// before the chart answers.
		assertNull(ShadowToast.getLatestToast());
		// Closing the socket drops the waiting connection, so the fetch fails and the report shows
		// a toast instead of a pie.
		silent.close();
		chartShown(report);
		assertNull(((ImageView) report.findViewById(R.id.pie)).getDrawable());
		assertEquals("Problem in loading 3D Pie Chart", ShadowToast.getTextOfLatestToast());
		assertNotNull(MainActivity.settings.getString("lastdefragSD", null));
		assertEquals("09:59", MainActivity.settings.getString("timerSD", ""));
	}

	@Test
	public void closeAndBackOpenMoreApps() throws Exception {
		// Nothing listens on the port, so the chart fails quickly and report() returns as soon as
		// the toast appears.
		chartServer(false);
		DefragComplete report = report("phonememory");
		report.findViewById(R.id.btnClose).performClick();
		assertEquals(MoreAppsListActivity.class.getName(), shadowOf(report)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(report.isFinishing());

		report = report("phonememory");
		report.onBackPressed();
		assertEquals(MoreAppsListActivity.class.getName(), shadowOf(report)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(report.isFinishing());
	}

	@Test
	public void lockedAfterReportShowsTimeLeft() throws Exception {
		chartServer(false);
		DefragComplete report = report("phonememory");
		report.findViewById(R.id.btnDefragment).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(report).getNextStartedActivity()).setup().get();
		// the report's countdown runs on the main looper's clock, the lock on real time
		for (int i = 0; i < 12; i++) {
			// Twelve rounds give about 2.4 s of real time and 12 s of looper time.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The lock dialog is expected instead of a new defrag, so the phone row's status stays
		// empty.
		main.findViewById(R.id.btnDefragment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog lock = ShadowDialog.getLatestDialog();
		String message = Start.screenText(lock.getWindow().getDecorView());
		assertTrue(message, message.contains("Previous Android Defrag:"
				+ MainActivity.settings.getString("lastdefragPH", "")));
		// Any 09:xx value passes, because the number of seconds elapsed is not exact.
		assertTrue(message, message.matches("(?s).*Defrag Unlock: 09:\\d\\d.*"));
		assertEquals("", ((TextView) main.findViewById(R.id.txtPMFrag)).getText().toString());
	}

	@Test
	public void storeAndShareButtonsOnBothScreens() throws Exception {
		chartServer(false);
		String market = "market://details?id=com.valronor.androiddefragpro";
		for (Activity screen : new Activity[] { Start.startMain(), report("sdcard") }) {
			screen.findViewById(R.id.txtCheckForUpdates).performClick();
			assertEquals(market, shadowOf(screen).getNextStartedActivity().getDataString());
			screen.findViewById(R.id.btnRate).performClick();
			assertEquals(market, shadowOf(screen).getNextStartedActivity().getDataString());
			screen.findViewById(R.id.btnShare).performClick();
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser carries the share intent as its EXTRA_INTENT, and that intent's text is
			// the share string followed by the package name.
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(screen.getString(R.string.share) + "com.valronor.androiddefragpro",
					share.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
