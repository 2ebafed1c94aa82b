/*
 * Shows one image from MainActivity.night full screen, starting at the "id" extra, and moves
 * through the array on sideways flings. dispatchTouchEvent passes every touch to a GestureDetector
 * whose SwipeDetector updates position, the ImageView and mBitmap in step. The share and save menu
 * items each write mBitmap as a JPEG into a new timestamped file. Share then passes the file to an
 * ACTION_SEND chooser, and save reports the result in a toast.
 */
package frontdoor.com.AllFestivals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoodNightFullImage extends ActionBarActivity 
{
	ImageView imageView;
	/**
	 * position indexes MainActivity.night; max, taken from the "length" extra, caps forward swipes
	 * at max - 1.
	 */
	int position, max;
	int height, width;
	private Toolbar mToolbar;

	Display display;
	private GestureDetector gestureDetector;
	/**
	 * Vertical drift, in pixels, beyond which a fling is not treated as a swipe.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 200;
	MotionEvent evenT;
	/**
	 * The image currently shown, decoded so share() and save() have something to compress.
	 */
	Bitmap mBitmap;
	Animation animAlpha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);

		mToolbar= (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		animAlpha= AnimationUtils.loadAnimation(this,R.anim.anim_alpha);

		Intent i = getIntent();

		Toast.makeText(this,"Slide screen left or right to move to the next image",Toast.LENGTH_LONG).show();
		// Selected image id
		position = i.getExtras().getInt("id");
		max = i.getExtras().getInt("length");

		imageView = (ImageView) findViewById(R.id.full_image_view);
		imageView.setImageResource(MainActivity.night[position]);
		// setImageResource returns no Bitmap, so the same resource is decoded again for sharing
		// and saving.
		mBitmap= BitmapFactory.decodeResource(getResources(),MainActivity.night[position]);
		// Built last in onCreate; dispatchTouchEvent guards against it still being null.
		gestureDetector = new GestureDetector(new SwipeDetector());

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_new_year_full_image,menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean pressActionBar = true;
		int id = item.getItemId();

		if(id==R.id.share)
		{
			View v0 = getWindow().getDecorView();
			View v1 = v0.findViewById(android.R.id.content);
			// The content root is passed so the fade animation runs over the whole screen after
			// sharing starts.
			share(v1);
		}
		else if(id==R.id.save)
		{
			save();
		}
		else
		{
			// Home and any other item fall back to the default handling.
			pressActionBar = super.onOptionsItemSelected(item);
		}

		return pressActionBar;
	}

	void share(View v)
	{

		Intent share =new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// The current time in the name makes every share a separate file in Pictures; mkdirs
		// creates the folder when missing.
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"share_image_"+System.currentTimeMillis()+".jpg");
		f.getParentFile().mkdirs();

		try{
			FileOutputStream fo=new FileOutputStream(f);
			// compress returns false instead of throwing on failure, so that result is turned into
			// an IOException to share the error path.
			boolean written=mBitmap.compress(Bitmap.CompressFormat.JPEG,60,fo); // bmp is your Bitmap instance
			fo.close();
			if(!written)
				throw new IOException("JPEG not written");
		}
		catch (Exception e){
			Toast.makeText(getApplicationContext(),"Image could not be shared",Toast.LENGTH_LONG).show();
			// Stops before building the share intent, so a failed write never reaches another app.
			return;
		}
		Uri uri= Uri.fromFile(f);
		share.putExtra(Intent.EXTRA_STREAM,uri);
		startActivity(Intent.createChooser(share, "Share via"));

		// The fade runs only after a successful write and chooser launch.
		v.startAnimation(animAlpha);
	}

	void save()
	{
		// Same JPEG at quality 60 as share(), but written to Downloads, with a toast as the only
		// result.
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"share_image_"+System.currentTimeMillis()+".jpg");
		f.getParentFile().mkdirs();

		try{
			FileOutputStream fo=new FileOutputStream(f);
			boolean written=mBitmap.compress(Bitmap.CompressFormat.JPEG,60,fo); // bmp is your Bitmap instance
			fo.close();
			if(!written)
				throw new IOException("JPEG not written");
		}
		catch (Exception e){
			Toast.makeText(getApplicationContext(),"Image could not be saved",Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getApplicationContext(),"Image Saved in Downloads folder",Toast.LENGTH_LONG).show();
	}


	private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// A fling whose vertical travel exceeds 200 px is rejected before any horizontal test.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// Moving left by more than 70 px advances; for example, x from 600 to 480 passes
			// because 600 > 550.
			if (e1.getX() > e2.getX() + 70) {


				// At the last image a forward swipe is swallowed and position is left at max - 1.
				if (GoodNightFullImage.this.position == max-1) {
					return true;
				}
				GoodNightFullImage.this.position = GoodNightFullImage.this.position + 1;
				imageView.setImageResource(MainActivity.night[GoodNightFullImage.this.position]);
				mBitmap= BitmapFactory.decodeResource(getResources(),MainActivity.night[GoodNightFullImage.this.position]);

			}

			// Moving right by more than 70 px goes back one image.
			if (e2.getX() > e1.getX() + 70) {

				// At the first image a backward swipe is swallowed, so position never drops below
				// 0.
				if (GoodNightFullImage.this.position == 0) {
					return true;
				}
				GoodNightFullImage.this.position = GoodNightFullImage.this.position - 1;
				imageView.setImageResource(MainActivity.night[GoodNightFullImage.this.position]);
				mBitmap= BitmapFactory.decodeResource(getResources(),MainActivity.night[GoodNightFullImage.this.position]);


			}

			// After an image change, false lets the event carry on to the views.
			return false;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (gestureDetector != null) {
			// When the detector reports an edge fling as handled, the event stops here.
			if (gestureDetector.onTouchEvent(ev))
				return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {

		evenT = event;

		// Touches left over by the child views are fed to the same detector.
		return gestureDetector.onTouchEvent(event);
	}

}
