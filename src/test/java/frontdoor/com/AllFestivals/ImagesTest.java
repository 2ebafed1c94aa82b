package frontdoor.com.AllFestivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
	static final int[][] SECTIONS = { MainActivity.morning, MainActivity.night };
	static final Class<?>[] SCREENS = { GoodMorningFullImage.class, GoodNightFullImage.class };

	/** In the launcher, taps the section in the drawer and the image in the grid, then opens what it started. */
	static ActionBarActivity open(int section, int image) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, section, section);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		for (int i = 0; i < 3; i++)
			assertEquals(SECTIONS[section][i], grid.getAdapter().getItem(i));
		grid.performItemClick(null, image, image);
		Intent started = shadowOf(main).getNextStartedActivity();
		Class<? extends Activity> screen = SCREENS[section].asSubclass(Activity.class);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return (ActionBarActivity) Robolectric.buildActivity(screen, started).setup().get();
	}

	static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The centre colour of the section's image, decoded as the screens decode it. */
	static int centreOf(Activity screen, int section, int image) {
		return centre(BitmapFactory.decodeResource(screen.getResources(), SECTIONS[section][image]));
	}

	static void assertShows(ActionBarActivity screen, int section, int image) {
		ImageView view = (ImageView) screen.findViewById(R.id.full_image_view);
		assertEquals(centreOf(screen, section, image), centre(((BitmapDrawable) view.getDrawable()).getBitmap()));
	}

	static void swipe(Activity screen, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	/** The written file holds a JPEG of the image shown at the centre. */
	static void assertJpegOf(File file, ActionBarActivity screen, int section, int image) {
		int expected = centreOf(screen, section, image);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		int actual = centre(BitmapFactory.decodeFile(file.getPath()));
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	@Test
	public void launcherOpensTappedImageWithToolbarAndMenu() {
		for (int section = 0; section < 2; section++) {
			ActionBarActivity screen = open(section, 2);
			assertEquals(2, screen.getIntent().getIntExtra("id", -1));
			assertEquals(3, screen.getIntent().getIntExtra("length", -1));
			assertShows(screen, section, 2);
			Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar_actionbar);
			assertNotNull(screen.getSupportActionBar());
			ShadowLooper.idleMainLooper();
			assertEquals("Share", toolbar.getMenu().findItem(R.id.share).getTitle());
			assertEquals("Save", toolbar.getMenu().findItem(R.id.save).getTitle());
		}
	}

	@Test
	public void swipesStepThroughTheSectionAndStopAtBothEnds() {
		for (int section = 0; section < 2; section++) {
			ActionBarActivity screen = open(section, 0);
			swipe(screen, -150, 0);
			assertShows(screen, section, 1);
			swipe(screen, -150, 0);
			swipe(screen, -150, 0);
			assertShows(screen, section, 2);
			swipe(screen, 150, 0);
			assertShows(screen, section, 1);
			swipe(screen, 150, 0);
			swipe(screen, 150, 0);
			assertShows(screen, section, 0);
			swipe(screen, -150, 250);
			assertShows(screen, section, 0);
		}
	}

	@Test
	public void shareSendsAndSaveStoresTheShownImage() {
		for (int section = 0; section < 2; section++) {
			ActionBarActivity screen = open(section, 0);
			swipe(screen, -150, 0);
			ShadowLooper.idleMainLooper();
			Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar_actionbar)).getMenu();

			menu.performIdentifierAction(R.id.share, 0);
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
			assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), shared.getParentFile());
			assertJpegOf(shared, screen, section, 1);

			menu.performIdentifierAction(R.id.save, 0);
			assertEquals("Image Saved in Downloads folder", ShadowToast.getTextOfLatestToast());
			File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
			Arrays.sort(saved);
			assertJpegOf(saved[saved.length - 1], screen, section, 1);
		}
	}

	@Test
	public void failedWriteIsReportedAndNothingShared() throws Exception {
		// Both folders lead where no file can be written, not even by root.
		for (String folder : new String[] { Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS }) {
			File dir = Environment.getExternalStoragePublicDirectory(folder);
			assertTrue(dir.delete());
			Files.createSymbolicLink(dir.toPath(), Paths.get("/sys"));
		}
		for (int section = 0; section < 2; section++) {
			ActionBarActivity screen = open(section, 0);
			ShadowLooper.idleMainLooper();
			Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar_actionbar)).getMenu();
			menu.performIdentifierAction(R.id.share, 0);
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
			menu.performIdentifierAction(R.id.save, 0);
			assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
		}
	}
}
