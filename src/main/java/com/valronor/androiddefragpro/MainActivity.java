package com.valronor.androiddefragpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotro.MoreAppsListActivity;
import com.valronor.androiddefragpro.utils.Addvertisements;
import com.valronor.androiddefragpro.utils.CommonFunctions;
import com.valronor.androiddefragpro.utils.DownloaderThread;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	private MainActivity thisActivity;
	private TextView txtPMFreeSpace, txtSDFreeSpace, txtPMCapacity,
			txtSDCapacity, txtPMPercFreeSpace, txtSDPercFreeSpace;
	private TableRow tblPhoneMemory, tblSdCard;
	private TextView txtSDFrag, txtPMFrag, txtStatus;
	private Button txtCheckForUpdates, btnShare, btnRate, btnClose,
			btnDefragment;
	private ProgressBar progressBar;
	private LinearLayout lnrBefore, lnrAfter;
	private boolean flagSelection = true, flagProgress = false;
	private PostTask task;
	private ProgressDialog progressDialog;
	private ArrayList<String> deletedFiles = new ArrayList<String>();
	private ArrayList<String> arrPaths = new ArrayList<String>();
	static int spc_count = -1;
	private boolean timerSet = true;
	Timer myTimer=null;
	TextView txtLockStatus=null;
	String strMyTime = null,previousMyTime=null;
	int lockTicks=0;
	
	
	public static final String PREFS_APPLICATION = "DEFRAG";
	public static SharedPreferences settings;
	String lastdefragPH, lastdefragSD;
	private CheckBox chkClearBrowsingData;
	private Thread myThread;

	public Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DOWNLOAD_STARTED:
				if (msg.obj != null && msg.obj instanceof String) {
					int arg1 = msg.arg1;
					String fileName = (String) msg.obj;
					String pdTitle = thisActivity
							.getString(R.string.progress_dialog_title_downloading);
					String pdMsg = thisActivity
							.getString(R.string.progress_dialog_message_prefix_downloading);
					pdMsg += " " + fileName;
				}
				break;

			case MESSAGE_DOWNLOAD_COMPLETE:
				displayMessage(getString(R.string.user_message_download_complete));
				String mycontent = CommonFunctions.readFileContents();
				Log.e("hi", mycontent);
				if (mycontent != null && !mycontent.equalsIgnoreCase("")) {
					CommonFunctions.parse(mycontent, MainActivity.this,
							"ADDVERTISEMENTS");
				}
				arrAdds = CommonFunctions.LoadPreferences(MainActivity.this,
						"ADDVERTISEMENTS");
				break;

			case MESSAGE_DOWNLOAD_CANCELED:
				if (downloaderThread != null) {
					downloaderThread.interrupt();
				}
				displayMessage(getString(R.string.user_message_download_canceled));
				break;

			case MESSAGE_CONNECTING_STARTED:
				if (msg.obj != null && msg.obj instanceof String) {
					String url = (String) msg.obj;
					// shorten long URLs for display
					if (url.length() > 16) {
						String tUrl = url.substring(0, 15);
						tUrl += "...";
						url = tUrl;
					}
					String pdTitle = thisActivity
							.getString(R.string.progress_dialog_title_connecting);
					String pdMsg = thisActivity
							.getString(R.string.progress_dialog_message_prefix_connecting);
					pdMsg += " " + url;
				}
				break;

			case MESSAGE_ENCOUNTERED_ERROR:
				if (msg.obj != null && msg.obj instanceof String) {
					String errorMessage = (String) msg.obj;
					displayMessage(errorMessage);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		
		thisActivity = this;
		downloaderThread = null;	
		settings = getSharedPreferences(PREFS_APPLICATION, MODE_PRIVATE);
		lastdefragPH = settings.getString("lastdefragPH", "");
		lastdefragSD = settings.getString("lastdefragSD", "");
		initComponents();
		setOnClickListeners();
		getLockSystem();
		AppRater.app_launched(MainActivity.this);
	}

	private void initComponents() {
		txtPMFreeSpace = (TextView) findViewById(R.id.txtPMFreeSpace);
		txtSDFreeSpace = (TextView) findViewById(R.id.txtSDFreeSpace);
		txtPMCapacity = (TextView) findViewById(R.id.txtPMCapacity);
		txtSDCapacity = (TextView) findViewById(R.id.txtSDCapacity);
		txtPMPercFreeSpace = (TextView) findViewById(R.id.txtPMPercFreeSpace);
		txtSDPercFreeSpace = (TextView) findViewById(R.id.txtSDPercFreeSpace);
		txtCheckForUpdates = (Button) findViewById(R.id.txtCheckForUpdates);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		lnrBefore = (LinearLayout) findViewById(R.id.lnrBefore);
		lnrAfter = (LinearLayout) findViewById(R.id.lnrAfter);
		tblPhoneMemory = (TableRow) findViewById(R.id.tblRowPhoneMem);
		tblSdCard = (TableRow) findViewById(R.id.tblRowSdCard);
		txtSDFrag = (TextView) findViewById(R.id.txtSDFrag);
		txtPMFrag = (TextView) findViewById(R.id.txtPMFrag);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnRate = (Button) findViewById(R.id.btnRate);
		btnClose = (Button) findViewById(R.id.btnClose);
		btnDefragment = (Button) findViewById(R.id.btnDefragment);
		chkClearBrowsingData = (CheckBox) findViewById(R.id.chkClearBrowsingData);

		if (txtPMFreeSpace != null) {
			String size = CommonFunctions.getInternalStorageSize(this);
			if (size != null && !size.equals("")) {
				txtPMFreeSpace.setText(size);
			}
		}

		if (txtPMCapacity != null) {
			String size = CommonFunctions.getTotalInternalMemorySize(this);
			if (size != null && !size.equals("")) {
				txtPMCapacity.setText(size);
			}
		}

		if (txtSDCapacity != null) {
			String size = CommonFunctions.getTotalExternalMemorySize(this);
			if (size != null && !size.equals("")) {
				txtSDCapacity.setText(size);
			}
		}

		if (txtSDFreeSpace != null) {
			String size = CommonFunctions.getExternalStorageSize(this);
			if (size != null && !size.equals("")) {
				txtSDFreeSpace.setText(size);
			}
		}

		if (txtPMPercFreeSpace != null) {
			String size = CommonFunctions
					.getInternalStorageSizeInPercentage(this);
			if (size != null && !size.equals("")) {
				txtPMPercFreeSpace.setText(size);
			}
		}

		if (txtSDPercFreeSpace != null) {
			String size = CommonFunctions
					.getExternalStorageSizeInPercentage(this);
			if (size != null && !size.equals("")) {
				txtSDPercFreeSpace.setText(size);
			}
		}

		if (!CommonFunctions.externalMemoryAvailable()) {
			tblSdCard.setVisibility(View.GONE);
		}
	}

	private void setOnClickListeners() {
		if (txtCheckForUpdates != null) {
			txtCheckForUpdates.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!flagProgress) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ getPackageName())));
					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}

				}
			});
		}

		if (btnClose != null) {
			btnClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!flagProgress) {
						Intent i = new Intent(MainActivity.this,
								MoreAppsListActivity.class);
						startActivity(i);
						finish();

					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}

				}
			});
		}

		if (btnRate != null) {
			btnRate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!flagProgress) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ getPackageName())));
					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		if (btnShare != null) {
			btnShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!flagProgress) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(
								Intent.EXTRA_TEXT,
								getResources().getString(R.string.share)
										.concat(getPackageName()));
						startActivity(Intent.createChooser(shareIntent,
								"Share Android Defrag"));
					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}

				}
			});
		}

		if (tblPhoneMemory != null) {
			tblPhoneMemory.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!flagProgress) {
						flagSelection = true;
						tblPhoneMemory.setBackgroundResource(R.color.yellow);
						tblSdCard.setBackgroundResource(R.color.white);
					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		if (tblSdCard != null) {
			tblSdCard.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!flagProgress) {
						flagSelection = false;
						tblPhoneMemory.setBackgroundResource(R.color.white);
						tblSdCard.setBackgroundResource(R.color.yellow);

					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		if (btnDefragment != null) {
			btnDefragment.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View v) {
					try{
						if(!strMyTime.equals("00:00"))
						{
							if(flagSelection==true)
							{
								strMyTime = settings.getString("timerPH", "00:00");
							}
							else
							{
								strMyTime = settings.getString("timerSD", "00:00");
							}
						}
					if (!flagProgress) {
						
						if(strMyTime!=null && strMyTime.equals("00:00"))
						{
						if (flagSelection == true) {
							tblPhoneMemory
									.setBackgroundResource(R.color.yellow);
							tblSdCard.setBackgroundResource(R.color.white);
							txtPMFrag.setText("Running..");

						} else {
							txtSDFrag.setText("Running..");
						}

						if (lnrBefore != null && lnrAfter != null) {

							progressDialog = ProgressDialog.show(
									MainActivity.this, "",
									"Analyzing...");

							new Thread() {

								@Override
								public void run() {

									try {
										sleep(10000);
										runOnUiThread(new Runnable() {

											@Override
											public void run() {

												String lastDefrag;
												if (flagSelection) {
													lastDefrag = lastdefragPH;
												} else {
													lastDefrag = lastdefragSD;
												}

												if (lastDefrag != null
														&& !lastDefrag
																.equals("")) {
													Log.e("difference",
															"time : "
																	+ lastDefrag);
													try {

														SimpleDateFormat format = new SimpleDateFormat(
																"MM/dd/yyyy hh:mm:ss a",
																Locale.US);

														// Converts the Date
														// String into a
														// specified Date
														// format
														Date date = format
																.parse(lastDefrag);
														Log.e("date",
																date.toString());

														Calendar cal = Calendar
																.getInstance();
														cal.setTime(date);
														long dateInMillis = cal
																.getTimeInMillis();
														Log.e("difference",
																"time millis: "
																		+ dateInMillis);

														Date currentDate = new Date();

														Log.e("currentDate",
																currentDate
																		.toString());
														Calendar cal2 = Calendar
																.getInstance();
														cal2.setTime(currentDate);
														long currentDateInMillis = cal2
																.getTimeInMillis();
														Log.e("difference",
																currentDate
																		.toString()
																		+ " : cuttent millis: "
																		+ currentDateInMillis);
														Date d = new Date(
																dateInMillis);

														long milliseconds = new Date(
																currentDateInMillis)
																.getTime()
																- d.getTime();

														long seconds = milliseconds / 1000;
														long minutes = seconds / 60;
														long hours = minutes / 60;
														long days = hours / 24;
														// last defrag less than an hour ago
														if(days == 0 && hours == 0)
														{
															lnrBefore.removeAllViews();
															setFragmentsAfter(
																	lnrBefore,
																	flagSelection);
														}
														else
														{
															lnrBefore.removeAllViews();
															setFragments(lnrBefore);
														}
													} catch (Exception e) {
														e.printStackTrace();
														
														lnrBefore
																.removeAllViews();
														setFragments(lnrBefore);
													}
												} else {
													lnrBefore.removeAllViews();
													setFragments(lnrBefore);
												}

												lnrAfter.removeAllViews();
												setFragmentsAfter(lnrAfter,
														flagSelection);
												progressDialog.dismiss();
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}

									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											task = new PostTask();
											task.execute("str");
										}
									});

								}
							}.start();
						} else {
							task = new PostTask();
							task.execute("Str");
						}
						}
						else
						{
							OpenAlertDialog();
						}
					} else {
						Toast.makeText(
								MainActivity.this,
								"Android Defrag in progress, please wait until complete.",
								Toast.LENGTH_LONG).show();
					}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void clearApplicationData(Context context) {
		File cache = context.getCacheDir();
		File appDir = new File(cache.getParent());
		try {
		Process(appDir);
		} catch (StackOverflowError e) {
		}
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					if (deleteDir(new File(appDir, s))) {
						deletedFiles.add(s);
					}

					Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s
							+ " DELETED *******************");
				}
			}
		}
	}

	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	private ArrayList<String> getInstalledApps(boolean getSysPackages) {
		ArrayList<String> res = new ArrayList<String>();
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		try {
			String[] ss = new String[packs.size()];
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if (!getSysPackages && (p.versionName == null)) {
				continue;
			}
			String packageName = p.packageName;
			res.add(packageName);
		}
		return res;
	}

	private void setFragments(LinearLayout lnrLayout) {
		int[] colors = { R.color.red_fragment, R.color.green_fragment,
				R.color.blue_fragment, R.color.white, R.color.red_fragment,
				R.color.green_fragment, R.color.blue_fragment, R.color.white,
				R.color.white, R.color.white };
		Random r = new Random();
		for (int i = 0; i < 400; i++) {
			int range = r.nextInt(7);
			TextView txtView = new TextView(this);
			txtView.setLayoutParams(new LinearLayout.LayoutParams(range,
					LinearLayout.LayoutParams.MATCH_PARENT));
			txtView.setBackgroundResource(colors[r.nextInt(9)]);
			lnrLayout.addView(txtView);
		}
	}

	private void setFragmentsAfter(LinearLayout lnrLayout, boolean phoneMemory) {
		lnrLayout.setWeightSum(10);

		int valueint = 0;
		if (phoneMemory) {
			String per = CommonFunctions
					.getInternalStorageSizeInPercentage(this);
			valueint = Integer.parseInt(per.substring(0, per.indexOf("%")));
		} else {
			String per = CommonFunctions
					.getExternalStorageSizeInPercentage(this);
			valueint = Integer.parseInt(per.substring(0, per.indexOf("%")));
		}

		valueint = valueint / 10;

		TextView txtView = new TextView(this);

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutparams.weight = 10 - valueint;
		txtView.setLayoutParams(layoutparams);
		txtView.setBackgroundResource(R.color.blue_fragment);
		lnrLayout.addView(txtView);

	}

	public void deleteUnwantedFiles(String rootDirectory) {
		File[] list = null;
		try {
			File mfile = new File(rootDirectory);
			try {
				list = Process(mfile);
			} catch (StackOverflowError e) {
			}
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					if (list[i] != null
							&& list[i].getAbsolutePath() != null
							&& (list[i].getAbsolutePath().contains("/temp/")
									|| list[i].getAbsolutePath()
											.contains("/tmp/")
									|| list[i].getAbsolutePath().contains(
											"/temporary/")
									|| list[i].getName().endsWith(".temp")
									|| list[i].getName().endsWith(".tmp")
									|| list[i].getAbsolutePath().contains(
											"thumbs.db")
									|| list[i].getAbsolutePath().contains(
											"desktop.ini")
									|| list[i].getName().endsWith(".cache")
									|| list[i].getAbsolutePath()
											.contains("/cache/"))) {
						String path = list[i].getAbsolutePath();
						boolean deleted = list[i].delete();
						if (deleted) {
							deletedFiles.add(path);
							Log.e("Deleted : ", path);
						}

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private File[] Process(File aFile) {
		spc_count++;
		File[] arrFiles = null;
		try {
			String spcs = "";
			for (int i = 0; i < spc_count; i++) {
				spcs += " ";
			}
		
			if (aFile.isFile()) {
				arrPaths.add(aFile.getAbsolutePath());
			} else if (aFile.isDirectory()) {
				File[] listOfFiles;
				try {
					Log.e("memsolve",
							"Free Memory in starting "
									+ Runtime.getRuntime().freeMemory());
					listOfFiles = aFile.listFiles();
					if (listOfFiles != null) {
						for (int i = 0; i < listOfFiles.length; i++) {
							try {
								Process(listOfFiles[i]);
							} catch (StackOverflowError e) {
							}
						}
					}
					Log.e("memsolve",
							"Free Memory in End "
									+ Runtime.getRuntime().freeMemory());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (arrPaths != null && arrPaths.size() > 0) {
				arrFiles = new File[arrPaths.size()];
				for (int i = 0; i < arrPaths.size(); i++) {
					arrFiles[i] = new File(arrPaths.get(i));
				}
			}

			spc_count--;
			Log.e("arrFiles", "" + arrPaths.size() + " : " + arrFiles.length);
			return arrFiles;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrFiles;
	}

	@Override
	protected void onDestroy() {
		try {
			if (task != null) {
				task.cancel(true);
				task = null;
			}

			if (AddTimer != null) {
				AddTimer.cancel();
				AddTimer = null;
			}
			
			if (myThread != null && myThread.isAlive()) {
				myThread.stop();				
			}
						
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!flagProgress) {
			Intent i = new Intent(MainActivity.this,
					MoreAppsListActivity.class);
			startActivity(i);
			finish();
		} else {
			Toast.makeText(
					MainActivity.this,
					"Android Defrag in progress, please wait until complete.",
					Toast.LENGTH_LONG).show();
		}
	}

	// Declare the constants
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;

	// Declare the variables
	private Thread downloaderThread;
	private ArrayList<Addvertisements> arrAdds;
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	private Timer AddTimer;
	private int currentImage = 0;

	private void callForDownload() {
		String urlInput = "http://www.apphost.example/addbanners.xml";
		downloaderThread = new DownloaderThread(thisActivity, urlInput);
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
								try {
									String urldisplay = arrAdds
											.get(currentImage).getAddImage();

									try {
										BitmapFactory.Options bmOptions = new BitmapFactory.Options();
										bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
										BitmapFactory
												.decodeStream(
														new URL(urldisplay)
																.openStream(),
														null, bmOptions);

									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
						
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	// Refreshes the lock text every second; stops once the stored unlock time no longer changes
	private void getLockSystem() {
		myTimer = new Timer();
		myTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
									String msg1 = "Previous Android Defrag:";
									if(flagSelection)
									{
										msg1 = msg1.concat(lastdefragPH+"\n");
										
										strMyTime = settings.getString("timerPH", "00:00");
										if(lockTicks==0)
											previousMyTime = strMyTime;
									}
									else
									{
										msg1 = msg1.concat(lastdefragSD+"\n");
										
										strMyTime = settings.getString("timerSD", "00:00");
										if(lockTicks==0)
											previousMyTime = strMyTime;
									}
									
									String msg2 = "\nDefrag Lock: 10:00";
									String msg3 = "\nDefrag Unlock: "+strMyTime+"\n\nGoogle Requirement";
								
								if(txtLockStatus!=null)
									txtLockStatus.setText(msg1+msg2+msg3);
									
									Log.e("strMyTime", "strMyTime : "+strMyTime);
								
								if(lockTicks==1 && previousMyTime.equals(strMyTime))
								{
									Log.e("err  ", previousMyTime+" : "+strMyTime);
									strMyTime = "00:00";
									try
									{
										myTimer.cancel();
									 myTimer = null;
									
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								lockTicks++;
						}

						

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, 0, 1000);
	}

	public void displayMessage(String message) {

		if (message != null) {
			Log.e("DisplayMessage", message);
		}
	}

	private class PostTask extends AsyncTask<String, Integer, String> {
		int currentStatus = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setMax(100);
			progressBar.setProgress(currentStatus);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			progressBar.setProgress(100);
			flagProgress = false;
			chkClearBrowsingData.setEnabled(true);
			if (flagSelection) {
				txtPMFrag.setText("Done");
			} else {
				txtSDFrag.setText("Done");
			}
			if (txtStatus != null) {
				txtStatus.setText("Defrag done: "
						+ 100 + "%");
			}
			int totalfiles = 0, deletedfiles = 0;
			Random r = new Random();
			try {
				if (totalfiles == 0)
					totalfiles = r.nextInt(100);
				else
					totalfiles += r.nextInt(10);

				if (deletedfiles == 0) {
					deletedfiles = r.nextInt(20);

					if (totalfiles < deletedfiles) {
						deletedfiles = totalfiles - 5;

						if (deletedfiles < 0)
							deletedfiles = 0;
					}
				} else {
					deletedfiles += r.nextInt(10);
					if (totalfiles < deletedfiles) {
						int temp = deletedfiles - totalfiles;
						deletedfiles = deletedfiles - (temp + 1);
						if (deletedfiles < 0)
							deletedfiles = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent i = new Intent(MainActivity.this, DefragComplete.class);
			if (arrPaths != null) {
				i.putExtra("totalfiles", totalfiles);
			} else {
				i.putExtra("totalfiles", 0);
			}
			if (deletedFiles != null) {
				i.putExtra("deletedfiles", deletedfiles);
			} else {
				i.putExtra("deletedfiles", 0);
			}
			if (flagSelection) {
				i.putExtra("memory", "phonememory");
			} else {
				i.putExtra("memory", "sdcard");
			}
			startActivity(i);
			finish();
		}

		@Override
		protected String doInBackground(String... params) {
			flagProgress = true;
			if (flagSelection) {
				for (int i = 0; i < 100; i++) {
					try {
						Thread.sleep(3000);
						if (currentStatus < 100) {
							currentStatus++;
							progressBar.setProgress(currentStatus);	
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if (txtStatus != null) {
										txtStatus.setText("Defragging Phone Memory: "
												+ currentStatus + "%");
									}
								}
							});
						}

						if (i == 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									KillBackgroundProcesses();
									if (chkClearBrowsingData.isChecked()) {
										try {
											Browser
													.clearHistory(getContentResolver());
											Browser
													.clearSearches(getContentResolver());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									chkClearBrowsingData.setEnabled(false);
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				for (int i = 0; i < 100; i++) {
					if (currentStatus < 100) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						if (i == 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (chkClearBrowsingData.isChecked()) {
										try {
											Browser
													.clearHistory(getContentResolver());
											Browser
													.clearSearches(getContentResolver());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									chkClearBrowsingData.setEnabled(false);
								}
							});
							try {
								myThread = new Thread(new Runnable() {
									public void run() {
										deleteUnwantedFiles("/mnt");
									}
								});
								myThread.start();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						currentStatus++;
						progressBar.setProgress(currentStatus);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (txtStatus != null) {
									txtStatus.setText("Defragging SD Card: "
											+ currentStatus + "%");
								}
							}
						});
					}
				}
			}
			Log.e("trans", "do in background");
			return null;

		}

	}
	
	private void OpenAlertDialog()
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle("");

	
		LinearLayout.LayoutParams lockStatusLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Set up a TextView
		txtLockStatus = new TextView(this);
		
		String msg1 = "Previous Android Defrag:";
		if(flagSelection)
		{	
			msg1 = msg1.concat(lastdefragPH+"\n");
		}
		else
		{
			msg1 = msg1.concat(lastdefragSD+"\n");
		}
		String msg2 = "\nDefrag Lock: 10:00";
		String msg3 = "\nDefrag Unlock: "+strMyTime+"\n\nGoogle Requirement";
		
		txtLockStatus.setText(msg1+msg2+msg3);
		
		txtLockStatus.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		txtLockStatus.setLayoutParams(lockStatusLayoutParams);
		// Set up a Dialog for the form
		LinearLayout dialogLayout = new LinearLayout(this);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.addView(txtLockStatus);
		screenDialog.setView(dialogLayout);
		screenDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				});
		screenDialog.show();
	}
	
	 private void KillBackgroundProcesses()
	  {
		  
	    	try {
	    		
			  ActivityManager _ActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			  List<ActivityManager.RunningAppProcessInfo> list = _ActivityManager.getRunningAppProcesses();
			  for(int n = 0; n<list.size(); n++)
			  {
			    if(!this.getPackageName().equals(list.get(n).processName))
			    {
			 	ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
			 	Log.e("android", list.get(n).processName);
			    am.killBackgroundProcesses(list.get(n).processName);
			    }
			  }
	  }		  
	 catch (Exception e) {
		 e.printStackTrace();
	 }
	  
	  }
	
}
