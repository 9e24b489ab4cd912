/*
 * Drives Design3's options menu under Robolectric: each test launches the activity, fills a
 * RoboMenu through onCreateOptionsMenu, then fires items by id through onOptionsItemSelected. Save
 * and Share are judged by the PNG files they leave in the "Drawing Steps" folder of external
 * storage, the paths handed to the media scanner, the chooser intent and the latest toast, while
 * Rate App and About are judged by the intent the activity starts. Native graphics mode makes
 * drawing produce real pixels, so a saved PNG can be decoded with ImageIO and sampled.
 */
package com.calviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	private Design3 activity;
	/**
	 * Holds the items that onCreateOptionsMenu adds, so select can find them by id without a real
	 * action bar.
	 */
	private RoboMenu menu;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(Design3.class).setup().get();
		menu = new RoboMenu(activity);
		// Called by hand because RoboMenu is not wired to the activity; without it findItem
		// returns null for every id.
		activity.onCreateOptionsMenu(menu);
	}

	private void select(int id) {
		// The activity must report the item as handled; an id it ignores fails the test here.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
	}

	private File[] saved() {
		// listFiles returns null when the folder is missing, so call this only after a save has
		// made it; sorting by name gives a stable order.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Drawing Steps").listFiles();
		Arrays.sort(files);
		return files;
	}

	@Test
	public void saveWritesVisibleStepAsPng() throws IOException {
		((ViewPager) activity.findViewById(R.id.view_pageralpha)).setCurrentItem(3, false);
		// Runs the work the page change posted on the main looper, so the save sees page 3 in
		// place.
		shadowOf(Looper.getMainLooper()).idle();
		select(R.id.Save);
		// A second save must yield a new file name rather than overwrite the first, as the
		// assertions below check.
		select(R.id.Save);
		File[] files = saved();
		assertEquals(2, files.length);
		assertTrue(files[0].getName().matches("Kids_Education_\\d+\\.png"));
		assertNotEquals(files[0].getName(), files[1].getName());
		BufferedImage png = ImageIO.read(files[0]);
		// The centre pixel must match this exact ARGB value, which a blank bitmap would not.
		assertEquals(0xFF1E88E5, png.getRGB(png.getWidth() / 2, png.getHeight() / 2));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(
				Arrays.asList(files[0].getPath(), files[1].getPath())));
		assertEquals("Image Save Sucessfull", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsFreshCopy() {
		// Share writes its own file first; the stream below must point at that file.
		select(R.id.Share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.fromFile(saved()[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAndShareFailWhenFolderCannotBeMade() throws IOException {
		// A plain file with the folder's name stops the folder from being made, so both actions
		// must fail.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Drawing Steps").createNewFile());
		select(R.id.Save);
		assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
		// Cleared so the next check reads Share's toast, not the one left by Save.
		ShadowToast.reset();
		select(R.id.Share);
		assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rateAppOpensStoreElseWebPage() {
		// Robolectric does not check by default whether anything can handle an intent, so the
		// market link counts as started.
		select(R.id.RateApp);
		assertEquals("market://details?id=com.calviro",
				shadowOf(activity).getNextStartedActivity().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.calviro"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With checking on, the market link, which nothing handles, makes startActivity throw, so
		// the activity must fall back to the web link registered above.
		shadowOf(activity.getApplication()).checkActivities(true);
		select(R.id.RateApp);
		assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutOpensAboutScreen() {
		select(R.id.About);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(activity, AboutActivity.class), intent.getComponent());
		Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("Drawing Steps\nVersion 1.0",
				((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}
}
