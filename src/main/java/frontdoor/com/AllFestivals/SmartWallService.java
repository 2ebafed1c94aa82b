/*
 * An activity with no layout that reads a launch counter from the "DEVTRACKER" preferences and
 * picks one of two paths. When the counter is a multiple of 8 below 65, LongOperation downloads an
 * icon and a web page and may post a notification for a package named in the page. On any other
 * count it starts a smartwall interstitial through the AdConfig and Main classes. onCreate
 * increments and commits the counter on both paths. onPostExecute rolls the counter back when the
 * download failed, so the same count runs again on the next launch.
 */
package frontdoor.com.AllFestivals;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.nffzr.dnfaw101077.AdConfig;
import com.nffzr.dnfaw101077.Main;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class SmartWallService extends Activity {

	/**
	 * Mirrors the stored DEVSMILEYSADD counter, which starts at 1 when nothing is stored.
	 */
	int thoughtIndex = 0;
	private Main main;
	Bitmap bitmapIcon;
	String content;
	String Error;
	String packageName = "";
	PackageManager packageManager;
	boolean app_installed = false;
	NotificationManager notificationManager;
	/**
	 * Filled by onPostExecute from the page text and read by showNotification, so they are set
	 * before it runs.
	 */
	String notificationHeading = "", notificationDetail = "";
	String bitmapURL = "http://images.example/logo.png";

	String pageURL="http://wishes.example/2015/08/daily-wishes.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefss = getSharedPreferences("DEVTRACKER", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefss.edit();
		thoughtIndex = prefss.getInt("DEVSMILEYSADD", 1);
		packageManager = this.getPackageManager();
		Log.i("DEVLOG", "Thouht Index " + thoughtIndex);
		// Only 8, 16, …, 64 take the download path; for example 17, or any value from 65 up, takes
		// the ad path.
		if (thoughtIndex < 65 && thoughtIndex % 8 == 0) {
			Log.i("DEVLOG", "Long Operation called");
			new LongOperation().execute(pageURL);
		} else {
			try {
				if (Build.VERSION.SDK_INT >= 7 && (app_installed==false)) {

					AdConfig.setAppId(0); // ad network app id
					AdConfig.setApiKey("YOUR_API_KEY");
					AdConfig.setCachingEnabled(false);
					this.main = new Main(this);
					this.main.startInterstitialAd(AdConfig.AdType.smartwall);

					Log.i("DEVLOG", "Add Showed from Tracker");
				}
				// The ad path ends the activity at once, and the catch below does the same on any
				// exception.
				finish();
				app_installed=false;
			} catch (Exception e) {
				finish();
			}
		}
		// This runs before the background task finishes, which is why onPostExecute can undo it: a
		// stored 16 becomes 17, and after an error it goes back to 16.
		thoughtIndex++;
		editor.putInt("DEVSMILEYSADD", thoughtIndex);
		editor.commit();
	}

	void showNotification() {

		try {
			// Tapping opens the market details URI for packageName and auto-cancel removes the
			// notification; the fixed id 10001 makes a new notification replace the previous one.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setContentTitle(notificationHeading).setAutoCancel(true).setContentText(notificationDetail)
					.setContentIntent(
							PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, new Uri.Builder()
									.scheme("market").authority("details").appendQueryParameter("id", packageName)
									.build()), 0)).setLargeIcon(bitmapIcon).setSmallIcon(R.drawable.whatsapp);

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(10001, mBuilder.build());
		} catch (Exception e) {
			Log.i("DEVLOG", "Ecxeption in ShowNotification" + e.getMessage());
		}
	}

	class LongOperation extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			try {
				// Bitmap
				URL url = new URL(bitmapURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				bitmapIcon = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				HttpGet httpget = new HttpGet(urls[0]);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				HttpClient httpclient = new DefaultHttpClient();
				content = httpclient.execute(httpget, responseHandler);

			} catch (ClientProtocolException e) {
				Error = e.getMessage();
			} catch (IOException e) {
				Error = e.getMessage();
			}

			return null;

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Error is set only by doInBackground; when it is set, content may be null, so the
			// parsing branch is skipped.
			if (Error != null) {
				Log.i("DEVLOG", "Post Execute : Some Error Occurred");
				thoughtIndex--;
				getSharedPreferences("DEVTRACKER", MODE_PRIVATE).edit().putInt("DEVSMILEYSADD", thoughtIndex).commit();
			} else {
				// Text after the marker up to the next tag: package * heading words * detail; else no notification
				int startIndex = content.indexOf("$*#@%$&nbsp;");

				// The start moves past the 12-character marker. If the marker is missing, start
				// becomes the length, the loop adds nothing, and the empty text gives too few
				// tokens.
				startIndex = startIndex < 0 ? content.length() : startIndex + 12;

				String ourPageContent = "";
				while (startIndex < content.length()) {
					if (content.charAt(startIndex) == '<')
						break;
					else
						ourPageContent += content.charAt(startIndex);
					startIndex++;
				}
				StringTokenizer tok = new StringTokenizer(ourPageContent, "*");
				// Example: "com.a.b*Try*our*app*Free now" gives five tokens. The package is
				// com.a.b, the heading is "Try our app" and the detail is "Free now ". Three or
				// fewer tokens end the activity without a notification.
				if (tok.countTokens() < 4) {
					finish();
					return;
				}
				packageName = tok.nextToken().trim();
				notificationHeading = tok.nextToken() + " " + tok.nextToken() + " " + tok.nextToken();
				while (tok.hasMoreTokens()) {
					notificationDetail += tok.nextToken() + " ";
				}
				Log.i("DEVLOG", "Post Execute End Package Name : " + packageName + "   Notification Text  : "
						+ notificationDetail);
				try {
					// getPackageInfo throws NameNotFoundException for a package that is not
					// installed, and that exception is the only route to the notification.
					packageManager.getPackageInfo(packageName, 0);
					app_installed = true;
					Log.i("DEVLOG", "App Already Installed");

				} catch (PackageManager.NameNotFoundException e) {

					showNotification();
					Log.i("DEVLOG", "App Not Installed   Notification Shown");
					app_installed = false;
				}
			}
			// Both outcomes end here, so the activity closes once the task is done.
			finish();
		}
	}
}
