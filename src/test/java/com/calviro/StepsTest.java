/*
 * Checks Design3's five-page pager: moving to a page, by setCurrentItem or by the previous and
 * next buttons, plays that page's sound from the activity's SoundPool, and both buttons wrap
 * around the ends. Time runs on the main looper's clock, so the delayed interstitial dialog and
 * playauto's steps are tested by idling a set number of seconds.
 */
package com.calviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {

	/**
	 * Entry i is the sound of page i; assertStep relies on this order.
	 */
	private static final int[] SOUNDS = { R.raw.step1, R.raw.step2, R.raw.step3, R.raw.step4, R.raw.step5 };

	private ActivityController<Design3> controller;
	private Design3 activity;
	private ViewPager pager;

	@Before
	public void launch() {
		// The controller is kept so a test can drive the activity on to destroy.
		controller = Robolectric.buildActivity(Design3.class).setup();
		activity = controller.get();
		pager = activity.findViewById(R.id.view_pageralpha);
	}

	private ShadowSoundPool sounds() {
		return shadowOf(activity.mSoundPool);
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Asserts that step is shown and that its sound, and only its, was played since the last check. */
	private void assertStep(int step) {
		assertEquals(step, pager.getCurrentItem());
		for (int i = 0; i < SOUNDS.length; i++) {
			// For step 2, only SOUNDS[2] may show as played, and each of the other four must not.
			assertEquals("sound " + (i + 1), i == step, sounds().wasResourcePlayed(SOUNDS[i]));
		}
		// Clearing makes each check cover only the sounds played since the one before.
		sounds().clearPlayed();
	}

	@Test
	public void launchShowsHeaderAndPlaysStep1() {
		assertEquals("Draw in 5 Steps", ((TextView) activity.findViewById(R.id.textView_header)).getText().toString());
		assertEquals(5, pager.getAdapter().getCount());
		assertStep(0);
	}

	@Test
	public void selectedPagePlaysItsSound() {
		sounds().clearPlayed();
		pager.setCurrentItem(2);
		assertStep(2);
	}

	@Test
	public void prevWrapsFromFirstToLast() {
		sounds().clearPlayed();
		activity.findViewById(R.id.imageView1_prevbtn).performClick();
		// Prev on page 0 wraps to page 4.
		assertStep(4);
		activity.findViewById(R.id.imageView1_prevbtn).performClick();
		assertStep(3);
	}

	@Test
	public void nextWrapsFromLastToFirst() {
		sounds().clearPlayed();
		activity.findViewById(R.id.imageView2_nextbtn).performClick();
		assertStep(1);
		pager.setCurrentItem(4);
		// Clears page 4's own sound, so only the sound from the wrap to page 0 counts.
		sounds().clearPlayed();
		activity.findViewById(R.id.imageView2_nextbtn).performClick();
		assertStep(0);
	}

	@Test
	public void interstitialShowsFiveSecondsAfterLastPageIsBuilt() {
		// Ten seconds pass with no dialog, because the delay starts only once the last page is
		// built.
		idle(10);
		assertNull(ShadowDialog.getLatestDialog());
		pager.setCurrentItem(4);
		idle(4);
		assertNull(ShadowDialog.getLatestDialog());
		// The fifth second after reaching page 4 brings the dialog up.
		idle(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void playautoAdvancesEveryTwoSecondsUntilDestroyed() {
		sounds().clearPlayed();
		activity.playauto();
		idle(2);
		// The first two seconds replay step 1's sound without moving; the next two move to page 1.
		assertStep(0);
		idle(2);
		assertStep(1);
		controller.pause().stop().destroy();
		// After destroy, ten more seconds must neither move the pager nor play step 3's sound.
		idle(10);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(sounds().wasResourcePlayed(SOUNDS[2]));
	}
}
