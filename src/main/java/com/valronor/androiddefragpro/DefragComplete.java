/*
 * Shows the report after a defrag run. onCreate reads the file counts and the storage choice from
 * the launching intent, pads or invents the counts with random values, saves the run's time and
 * fills the free and used memory views. It then fetches a 3D pie chart image on a background
 * thread. A ten-minute countdown writes the remaining time every second to the shared settings,
 * under a key chosen by the storage flag. activityHandler reacts to download codes: on completion
 * it loads banner entries into arrAdds, which the timer started by callForDownload cycles through
 * every five seconds.
 */
package com.valronor.androiddefragpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotro.MoreAppsListActivity;
import com.valronor.androiddefragpro.utils.Addvertisements;
import com.valronor.androiddefragpro.utils.CommonFunctions;
import com.valronor.androiddefragpro.utils.DownloaderThreadDefragComplete;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DefragComplete extends Activity {

	/**
	 * The switch in activityHandler has a case for each of these six codes.
	 */
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;

	/**
	 * Name of the preferences file that CommonFunctions.parse fills and LoadPreferences reads back
	 * into arrAdds.
	 */
	public static final String PREFS_NAME = "ADDVERTISEMENTS";
	public static final String PREFS_APPLICATION = "DEFRAG";

	static final String urlGoogleChart = "http://chart.apis.google.com/chart";
	static final String urlp3Api = "?cht=p3&chs=400x150&chl=FS|US&chd=t:";

	private DefragComplete thisActivity;
	private Thread downloaderThread;

	/**
	 * Banner entries loaded after a download completes; while null, the rotation timer does
	 * nothing on each tick.
	 */
	private ArrayList<Addvertisements> arrAdds;
	/**
	 * Index of the next banner to load, wrapped to 0 when it reaches arrAdds.size().
	 */
	private int currentImage = 0;
	private Timer AddTimer;
	
	private String strMyTime;
	/**
	 * True when the intent's memory extra is phonememory, case ignored; MyCount uses it to pick
	 * the PH or SD timer key.
	 */
	private boolean flagSelection = true;
	
	private ImageView pieChart;
	private TextView txtFargmentedFiles;
	private TextView txtTotalFragments;
	private TextView txtAvMem;
	private TextView txtTotMem;
	private Button btnShare;
	private Button btnRate;
	private Button btnClose;
	private Button btnDefragment;
	private ImageView imgLogoHarddrive;
	private ProgressDialog progressDialog;

	

	private Button txtCheckForUpdates;

	/**
	 * Percentages for the pie chart; both stay 0 when no memory extra is given, so the chart
	 * request ends in t:0,0.
	 */
	private int freeMemory;
	private int usedMemory;
	private String currentDateTimeString;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.defrag_complete);

		try {

			thisActivity = this;
			downloaderThread = null;

			initComponents();
			setOnClickListeners();
			
			Intent bgIntent = getIntent();
			Random r = new Random();
			// Missing extras default to 0, which the branches below replace with random counts.
			int totalfiles = bgIntent.getIntExtra("totalfiles", 0);
			int deletedfiles = bgIntent.getIntExtra("deletedfiles", 0);
			String memory = bgIntent.getStringExtra("memory");
			
			if (memory != null && memory.equalsIgnoreCase("phonememory")) {

				flagSelection = true;
				
			}
			else
			{
				flagSelection = false;
			}

			// Ten minutes counted down in one-second ticks; MyCount stores the remaining time on
			// each tick.
			MyCount counter = new MyCount(600000, 1000);
			counter.start();
			
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",
					Locale.US);
			 currentDateTimeString = df.format(new Date());

			// A zero total becomes a random 0 to 99; otherwise 0 to 9 is added, so 50 becomes
			// something from 50 to 59.
			if (totalfiles == 0) {
				totalfiles = r.nextInt(100);
			} else {
				totalfiles = totalfiles + r.nextInt(10);
			}

			if (deletedfiles == 0) {
				deletedfiles = r.nextInt(20);
				// For handle the logic for deleted files
				if (totalfiles < deletedfiles) {
					// With no deleted count a random 0 to 19 is used, cut to five below the total
					// when it exceeds it: total 8 and deleted 15 give 3, total 3 gives -2, which
					// is clamped to 0.
					deletedfiles = totalfiles - 5;
					if (deletedfiles < 0) {
						deletedfiles = 0;
					}
				}
			} else {
				deletedfiles = deletedfiles + r.nextInt(10);
				// For handle the logic for deleted files
				if (totalfiles < deletedfiles) {
					// Cuts deleted to one below the total: total 12 and deleted 15 give temp 3 and
					// 15 - 4 = 11; a total of 0 gives -1, which is clamped to 0.
					int temp = deletedfiles - totalfiles;
					deletedfiles = deletedfiles - (temp + 1);

					if (deletedfiles < 0) {
						deletedfiles = 0;
					}
				}
			}


			txtFargmentedFiles.setText("" + deletedfiles);
			txtTotalFragments.setText("" + totalfiles);
			
			if(memory != null)
			{

				if (memory.equalsIgnoreCase("phonememory")) {

					imgLogoHarddrive.setImageResource(R.drawable.hddsdcard);
					
					/******* Save the time of this defrag **********/
					SharedPreferences.Editor editor = MainActivity.settings.edit();
					// Records when this phone memory run finished, in the MM/dd/yyyy hh:mm:ss a
					// format built above.
					editor.putString("lastdefragPH", this.currentDateTimeString);
					editor.commit();
					
					String avblmem = CommonFunctions
							.getInternalStorageSizeInPercentage(this);
					// Takes the digits before the first %: "42%" gives freeMemory 42 and
					// usedMemory 58. A string without % makes substring throw, and the outer catch
					// then skips the rest of setup, the chart included.
					freeMemory = Integer.parseInt(avblmem.substring(0,
							avblmem.indexOf("%")));
					usedMemory = 100 - freeMemory;
					txtAvMem.setText(CommonFunctions
							.getInternalStorageSize(this));
					txtTotMem.setText(CommonFunctions
							.getInternalStorageUsedSize(this));					
					
				} 
				else {

					imgLogoHarddrive.setImageResource(R.drawable.hdd_phone);
					
					/******* Save the time of this defrag **********/
					SharedPreferences.Editor editor = MainActivity.settings.edit();
					// Records when this SD card run finished, under its own key.
					editor.putString("lastdefragSD", this.currentDateTimeString);
					editor.commit();
					
					String avblmem = CommonFunctions
							.getExternalStorageSizeInPercentage(this);
					freeMemory = Integer.parseInt(avblmem.substring(0,
							avblmem.indexOf("%")));
					usedMemory = 100 - freeMemory;
					txtAvMem.setText(CommonFunctions
							.getExternalStorageSize(this));
					txtTotMem.setText(CommonFunctions
							.getExternalStorageUsedSize(this));
				}

			}

			// The free and used percentages become the two slices labelled FS and US.
			String urlRqs3DPie = "http://chart.apis.google.com/chart?cht=p3&chs=400x150&chl=FS|US&chd=t:"
					+ freeMemory + "," + usedMemory;

			// The chart is fetched on its own thread, so the report shows at once; the chart or the
			// error follows on the UI thread.
			new Thread() {
				@Override
				public void run() {
					final Bitmap bm3DPie = loadChart(urlRqs3DPie);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bm3DPie == null) {
								Toast.makeText(DefragComplete.this,
										"Problem in loading 3D Pie Chart", Toast.LENGTH_LONG).show();
							} else {
								pieChart.setImageBitmap(bm3DPie);
							}
						}
					});
				}
			}.start();

		} catch (Exception e) {
			// Any failure during setup is only printed, leaving the views filled as far as setup
			// got.
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the views of defrag_complete; a missing id yields null, which setOnClickListeners
	 * checks before attaching a listener.
	 */
	private void initComponents() {

		pieChart = (ImageView) this.findViewById(R.id.pie);
		txtAvMem = (TextView) this.findViewById(R.id.txtAvMem);
		txtTotMem = (TextView) this.findViewById(R.id.txtTotMem);
		btnShare = (Button) this.findViewById(R.id.btnShare);
		btnRate = (Button) this.findViewById(R.id.btnRate);
		btnClose = (Button) this.findViewById(R.id.btnClose);
		btnDefragment = (Button) this.findViewById(R.id.btnDefragment);
		txtCheckForUpdates = (Button) this
				.findViewById(R.id.txtCheckForUpdates);
		txtFargmentedFiles = (TextView) this
				.findViewById(R.id.txtFargmentedFiles);
		txtTotalFragments = (TextView) this.findViewById(R.id.txtTotalFragments);

		imgLogoHarddrive = (ImageView) this
				.findViewById(R.id.imgLogoHarddrive);

	}

	private void setOnClickListeners() {

		if (txtCheckForUpdates != null) {
			txtCheckForUpdates.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens this app's own market page; the rate button does the same.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + getPackageName())));
				}
			});
		}

		if (btnClose != null) {
			btnClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Close, like Back, moves to the more-apps list and finishes this activity so
					// it is not returned to.
					Intent i = new Intent(DefragComplete.this,
							MoreAppsListActivity.class);
					startActivity(i);
					finish();

				}
			});
		}

		if (btnRate != null) {
			btnRate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + getPackageName())));
				}
			});
		}

		if (btnShare != null) {
			btnShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					// The shared text is the share string with the package name appended.
					shareIntent.putExtra(Intent.EXTRA_TEXT, getResources()
							.getString(R.string.share)
							.concat(getPackageName()));
					startActivity(Intent.createChooser(shareIntent,
							"Share Android Defrag"));
				}
			});
		}

		if (btnDefragment != null) {
			btnDefragment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Intent i = new Intent(DefragComplete.this,
								MainActivity.class);
						// Starts a new run from MainActivity and finishes this report.
						startActivity(i);

						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * Starts the banner list download and a timer that fires at once and then every 5000 ms; it
	 * does nothing until MESSAGE_DOWNLOAD_COMPLETE has set arrAdds.
	 */
	private void callForDownload() {

		String urlInput = "http://www.banner-host.example/addbanners.xml";

		downloaderThread = new DownloaderThreadDefragComplete(thisActivity,
				urlInput);

		downloaderThread.start();

		AddTimer = new Timer();
		AddTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				try {

					if (arrAdds != null) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								String urldisplay = arrAdds
										.get(currentImage).getAddImage();
								Bitmap image = null;
								try {

									InputStream in = new java.net.URL(
											urldisplay).openStream();
									image = BitmapFactory.decodeStream(in);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						// Advances to the next banner, wrapping after the last: with 3 banners the
						// index runs 0, 1, 2, 0.
						currentImage++;
						if (currentImage >= arrAdds.size()) {
							currentImage = 0;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 0, 5000);

	}

	/**
	 * Fetches and decodes the chart image. It returns null when the connection or the decode
	 * fails, and an I/O error is printed rather than thrown.
	 */
	private Bitmap loadChart(String urlRqs) {

		InputStream inputStream;
		Bitmap bm = null;
		try {
			inputStream = OpenHttpConnection(urlRqs);
			// If the stream is null, decoding yields a null bitmap, which the report shows as a
			// toast.
			bm = BitmapFactory.decodeStream(inputStream);
			// the connection yields no stream when the request failed
			if (inputStream != null) {
				inputStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Returns the response body stream only for HTTP 200; other codes and any error while
	 * connecting give null. Errors from building the URL or opening the connection propagate to
	 * the caller.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException {

		InputStream is = null;
		int response = -1;

		URL url = new URL(strURL);
		URLConnection urlConnection = url.openConnection();

		try {
			// A non-HTTP connection fails this cast and lands in the catch, so null is returned.
			HttpURLConnection httpConn = (HttpURLConnection) urlConnection;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK) {
				is = httpConn.getInputStream();
			}
		} catch (Exception ex) {

		}

		return is;
	}

	/* This is the Handler for the activity */
	public Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MESSAGE_UPDATE_PROGRESS_BAR:

				break;
			// Builds a title and a message from the file name in msg.obj when the download starts.
			case MESSAGE_DOWNLOAD_STARTED: {

				if (msg.obj != null && msg.obj instanceof String) {

					int arg1 = msg.arg1;

					String fileName = (String) msg.obj;

					String pdTitle = thisActivity
							.getString(R.string.progress_dialog_title_downloading);

					String pdMessage = thisActivity
							.getString(R.string.progress_dialog_message_prefix_downloading)
							+ " " + fileName;
				}
			}
				break;
			case MESSAGE_DOWNLOAD_COMPLETE: {

				// Parses the downloaded contents into the PREFS_NAME preferences when they are
				// non-empty. arrAdds is reloaded from those preferences even when nothing was
				// parsed.
				displayMessage(getString(R.string.user_message_download_complete));

				String mycontent = CommonFunctions.readFileContents();

				Log.e("hi", mycontent);

				if (mycontent != null && !mycontent.equalsIgnoreCase("")) {
					CommonFunctions.parse(mycontent, DefragComplete.this, PREFS_NAME);
				}
				
				arrAdds = CommonFunctions.LoadPreferences(DefragComplete.this, PREFS_NAME);

			}
				break;
			case MESSAGE_DOWNLOAD_CANCELED: {

				// Interrupts the download thread only if one was started.
				if (thisActivity.downloaderThread != null) {
					thisActivity.downloaderThread.interrupt();
				}

				/*
				 * Log that the download has been canceled
				 */
				displayMessage(getString(R.string.user_message_download_canceled));
			}

				break;
			case MESSAGE_CONNECTING_STARTED: {

				if (msg.obj != null && msg.obj instanceof String) {

					String url = (String) msg.obj;

					// truncate long URL's
					if (url.length() > 16) {
						// Long URLs are cut to 15 characters plus "...": a 30-character URL
						// becomes 18 characters.
						url = url.substring(0, 15);
						url += "...";
					}

					String pdTitle = thisActivity
							.getString(R.string.progress_dialog_title_connecting);

					String pdMessage = thisActivity
							.getString(R.string.progress_dialog_message_prefix_connecting)
							+ " " + url;
				}
			}
				break;
			case MESSAGE_ENCOUNTERED_ERROR: {

				if (msg.obj != null && msg.obj instanceof String) {

					String errorMessage = (String) msg.obj;

					/* Log the error */
					displayMessage(errorMessage);
				}
			}
				break;
			}

		}
	};

	/**
	 * Only logs the message; a null message is ignored.
	 */
	public void displayMessage(String message) {

		if (message != null) {
			Log.e("DisplayMessage", message);
		}
	}

	@Override
	protected void onDestroy() {
		try {

			// Stops the banner timer so it no longer fires once the activity is gone; clearing the
			// field makes a repeated call do nothing.
			if (AddTimer != null) {
				AddTimer.cancel();
				AddTimer = null;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onDestroy();
	}

	private static final int IO_BUFFER_SIZE = 4 * 1024;

	
	/**
	 * Formats as mm:ss and drops whole hours: 600000 gives 10:00, 65000 gives 01:05, 3665000 also
	 * gives 01:05, and -65000 gives -01:05.
	 */
	public static String formatMillis(long millis) {
	    StringBuilder buf = new StringBuilder(12);

	    if (millis < 0) {
	        buf.append('-');
	        millis = Math.abs(millis);
	    }

	    // Prefixing a 0 and keeping the last two characters pads to two digits: 5 becomes 05,
	    // while 10 stays 10.
	    String tmp = "0" + ((millis % (3600 * 1000)) / (60 * 1000));
	    buf.append(tmp.substring(tmp.length() - 2));
	    buf.append(":");
	    tmp = "0" + ((millis % (60 * 1000)) / (1000));
	    buf.append(tmp.substring(tmp.length() - 2));
	  
	    return buf.toString();
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(DefragComplete.this,
				MoreAppsListActivity.class);
		startActivity(i);
		finish();
	}
	
	
	/**
	 * Countdown that mirrors the remaining time into MainActivity.settings, under timerPH or
	 * timerSD according to flagSelection.
	 */
	public class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture,long countDownInterval)
		{
			super(millisInFuture,countDownInterval);
		}
	 
			@Override
			public void onFinish() {
				// At the end the stored value is set to 00:00 explicitly.
				if (flagSelection) {

					SharedPreferences.Editor editor = MainActivity.settings.edit();
					editor.putString("timerPH","00:00");
					editor.commit();

				} else {

					SharedPreferences.Editor editor = MainActivity.settings.edit();
					editor.putString("timerSD","00:00");
					editor.commit();

				}
			}
	 
			@Override
			public void onTick(long millisUntilFinished) {
				try {

					if (flagSelection) {

						// Each tick commits the formatted time, so 599000 ms is stored as 09:59.
						strMyTime = formatMillis(millisUntilFinished);
						
						Log.e("timer", "strMyTimePH : " + strMyTime);
						
						SharedPreferences.Editor editor = MainActivity.settings.edit();
						editor.putString("timerPH",strMyTime);
						editor.commit();

					} else {

						strMyTime = formatMillis(millisUntilFinished);

						Log.e("timer", "strMyTimeSD : " + strMyTime);
						
						SharedPreferences.Editor editor = MainActivity.settings.edit();
						editor.putString("timerSD",strMyTime);
						editor.commit();

					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
}
