/*
 * Shows a five-step picture guide in a ViewPager and plays a matching sound clip for each step,
 * whether the page changes by swipe, by the prev/next buttons (which wrap around), or by the timed
 * playauto chain. Page index pos always maps to sound key pos+1 in mSoundMap, which holds the
 * SoundPool sample IDs loaded in onCreate. A banner ad loads at start, and an interstitial is
 * shown five seconds after the last page view is created, if it has loaded by then. The options
 * menu saves the visible pager as a PNG under an app-named folder in external storage, shares that
 * file, opens the store listing or opens AboutActivity.
 */
package com.calviro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class Design3 extends Activity {

	/**
	 * Static, so it is shared by every instance; it is set in onCreate to mThumbId.length - 1.
	 */
	private static int LAST_IMAGE_INDEX;
	/**
	 * Holds only the page view created most recently; each instantiateItem call overwrites it.
	 */
	ImageView imageView;

	String fileName = null;
	ImageView imgprev;
	TextView txtheader;
	RelativeLayout rellayout;
	ImageView imgnext;
	ViewPager viewalpha;
	/**
	 * External storage root, a separator and the app name; SaveBackground writes into this folder
	 * and builds returned paths from it.
	 */
	StringBuilder folderPath;

	/**--------* sound_1   --------*/
	public static final int SOUND_1 = 1;
	/**
	 * Keys into mSoundMap; page index n plays the clip stored under key n+1.
	 */
	public static final int SOUND_2 = 2;
	public static final int SOUND_3 = 3;
	public static final int SOUND_4 = 4;
	public static final int SOUND_5 = 5;

	//Create a SoundPool
	SoundPool mSoundPool;
	/**
	 * Maps each SOUND_* key to the sample ID that SoundPool.load returned for it.
	 */
	HashMap<Integer, Integer> mSoundMap;
	/**
	 * Music stream volume as a fraction from 0 to 1, computed once in onCreate, so later volume
	 * changes are not picked up.
	 */
	float volume;
	/**
	 * Runs the delayed steps posted by playauto on the thread that created the activity.
	 */
	Handler handler;
	Runnable Update;

	/**
	 * Page index written by the buttons, and advanced and wrapped by playauto.
	 */
	private int currentPosition = 0;
	/**
	 * The order of these drawables is the page order, and the length is the page count returned by
	 * the adapter.
	 */
	private Integer[] mThumbId = { 
			R.drawable.d3step1, R.drawable.d3step2,
		    R.drawable.d3step3, R.drawable.d3step4, R.drawable.d3step5
	};

	boolean isplay = true;
	private AdView mAdView;
	private  InterstitialAd mInterstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.education_activity);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(adRequest);
		//interstiall ad
		mInterstitial = new InterstitialAd(Design3.this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_interstitial_id));
		mInterstitial.loadAd(new AdRequest.Builder().build());
		folderPath = new StringBuilder();	    
		folderPath.append(Environment.getExternalStorageDirectory()
				.toString()).append(File.separator)
				.append(getString(R.string.app_name));	    


		imgprev = (ImageView) findViewById(R.id.imageView1_prevbtn);
		imgnext = (ImageView) findViewById(R.id.imageView2_nextbtn);
		viewalpha = (ViewPager) findViewById(R.id.view_pageralpha);		
		txtheader = (TextView) findViewById(R.id.textView_header);
		rellayout = (RelativeLayout) findViewById(R.id.center_section);
		txtheader.setText(this.getString(R.string.menu_design3));
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		viewalpha.setAdapter(adapter);

		/*-----------Sound(1)-----------*/

		// Load the sound
		mSoundPool= new SoundPool(2, AudioManager.STREAM_MUSIC,100);
		mSoundMap = new HashMap<Integer, Integer>();			
		handler = new Handler();	
		if (mSoundPool!=null){

			// load decodes asynchronously and returns the sample ID at once; that ID is what play
			// and the map use.
			mSoundMap.put(SOUND_1, mSoundPool.load(this, R.raw.step1, 1));
			mSoundMap.put(SOUND_2, mSoundPool.load(this, R.raw.step2, 1));
			mSoundMap.put(SOUND_3, mSoundPool.load(this, R.raw.step3, 1));
			mSoundMap.put(SOUND_4, mSoundPool.load(this, R.raw.step4, 1));
			mSoundMap.put(SOUND_5, mSoundPool.load(this, R.raw.step5, 1));			
			
		}
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// For example, a current volume of 6 with a maximum of 15 gives 0.4, which is used for
		// both channels.
		volume = streamVolumeCurrent / streamVolumeMax;         	

		if (isplay==true){
			if (mSoundPool!=null){			
				// The arguments are left and right volume, priority 1, loop 0 (play once) and rate
				// 1f (normal speed).
				mSoundPool.play(mSoundMap.get(SOUND_1), volume, volume, 1, 0, 1f);
				isplay=true;	
				Log.e("isplay", "true");
			}
		}else{
			mSoundPool.stop(mSoundMap.get(SOUND_1));				
			isplay=false;
		}	

		// LAST_IMAGE_INDEX is one less than the count: five steps give 4. Wrap-around in
		// the prev/next buttons, the interstitial trigger and playauto all compare against this
		// index.
		LAST_IMAGE_INDEX = mThumbId.length - 1;

		viewalpha.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Fires for swipes and also when the buttons or playauto call setCurrentItem; pos 0 to
			// 4 selects SOUND_1 to SOUND_5, and any other pos plays nothing.
			public void onPageSelected(int pos) {

				if(isplay==true){
					if (mSoundPool!=null){		

						switch (pos) {
						case 0:

							mSoundPool.play(mSoundMap.get(SOUND_1), volume, volume, 1, 0, 1f);					 	
							break;

						case 1:

							mSoundPool.play(mSoundMap.get(SOUND_2), volume, volume, 1, 0, 1f);					 	
							break;

						case 2:
							mSoundPool.play(mSoundMap.get(SOUND_3), volume, volume, 1, 0, 1f);					 	
							break;
						case 3:
							mSoundPool.play(mSoundMap.get(SOUND_4), volume, volume, 1, 0, 1f);					 	
							break;
						case 4:
							mSoundPool.play(mSoundMap.get(SOUND_5), volume, volume, 1, 0, 1f);					 	
							break;					
						}
					}		
				}else{
					mSoundPool.stop(mSoundMap.get(pos+1));				
					isplay=false;
				}
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			public void onPageScrollStateChanged(int state) {}
		});		

		imgprev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the pager's current page rather than the field, so swipes are taken into
				// account; decrementing past 0 wraps, so from page 0 it goes to page 4.
				currentPosition = viewalpha.getCurrentItem();
				int i = currentPosition;
				if (--i < 0) {
					i = LAST_IMAGE_INDEX;
				}

				if(isplay==true){
					if (mSoundPool!=null){		

						switch (i) {
						case 0:

							mSoundPool.play(mSoundMap.get(SOUND_1), volume, volume, 1, 0, 1f);					 	
							break;

						case 1:

							mSoundPool.play(mSoundMap.get(SOUND_2), volume, volume, 1, 0, 1f);					 	
							break;

						case 2:
							mSoundPool.play(mSoundMap.get(SOUND_3), volume, volume, 1, 0, 1f);					 	
							break;
						case 3:
							mSoundPool.play(mSoundMap.get(SOUND_4), volume, volume, 1, 0, 1f);					 	
							break;
						case 4:
							mSoundPool.play(mSoundMap.get(SOUND_5), volume, volume, 1, 0, 1f);					 	
							break;					
						}
					}		
				}else{
					mSoundPool.stop(mSoundMap.get(i+1));				
					isplay=false;
				}
				// Changing the page also fires onPageSelected for the new index.
				viewalpha.setCurrentItem(i);				
			}
		});

		imgnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves forward one page, but from LAST_IMAGE_INDEX it wraps to 0: page 2 goes to
				// 3, and page 4 goes to 0.
				currentPosition = viewalpha.getCurrentItem();
				int i = currentPosition;
				i++;
				if (currentPosition == LAST_IMAGE_INDEX) {
					i = 0;
				}

				if(isplay==true){
					if (mSoundPool!=null){		

						switch (i) {
						case 0:

							mSoundPool.play(mSoundMap.get(SOUND_1), volume, volume, 1, 0, 1f);					 	
							break;

						case 1:

							mSoundPool.play(mSoundMap.get(SOUND_2), volume, volume, 1, 0, 1f);					 	
							break;

						case 2:
							mSoundPool.play(mSoundMap.get(SOUND_3), volume, volume, 1, 0, 1f);					 	
							break;
						case 3:
							mSoundPool.play(mSoundMap.get(SOUND_4), volume, volume, 1, 0, 1f);					 	
							break;
						case 4:
							mSoundPool.play(mSoundMap.get(SOUND_5), volume, volume, 1, 0, 1f);					 	
							break;					
						}
					}		
				}else{
					mSoundPool.stop(mSoundMap.get(i+1));				
					isplay=false;
				}
				viewalpha.setCurrentItem(i);		
			}
		});
	}

	/**
	 * Creates one full-size, stretched ImageView per step on demand and removes it when the pager
	 * discards that page.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		public int getCount() {
			return mThumbId.length;
		}

		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so identity comparison is enough.
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {

			imageView = new ImageView(Design3.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			imageView.setImageResource(mThumbId[position]);

			container.addView(imageView, 0);

			// The pager builds neighbouring pages ahead of time, so this can trigger while page 3
			// is on screen; each re-creation of the last page queues another delayed call.
			if(position==LAST_IMAGE_INDEX){			
				interstitialHandler.postDelayed(showInterstitial, 5000);				
			}
			return imageView;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}
	}

	/**
	 * Created during construction on the main thread, so showInterstitial runs on the UI thread.
	 */
	private Handler interstitialHandler = new Handler();

	private Runnable showInterstitial = new Runnable() {
		public void run() {
			// If the ad has not loaded yet, nothing is shown and no retry is scheduled.
			if(mInterstitial.isLoaded()){
				mInterstitial.show();
			}
		}
	};	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Save:
			// On failure SaveBackground has already shown its own toast, so no success message is
			// shown here.
			if (SaveBackground() == null) {
				return true;
			}
			Toast.makeText(this, "Image Save Sucessfull",
					Toast.LENGTH_SHORT).show();
			return true;

		case R.id.Share:
			// Each share writes a new PNG and sends it as a file URI through a chooser.
			String path = SaveBackground();
			if (path == null) {
				return true;
			}
			File imageFileToShare = new File(path);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(imageFileToShare));
			startActivity(Intent.createChooser(share, "Share Image"));

			return true;

		case R.id.RateApp:
			String appName = getPackageName();
			try {

				// The market scheme opens the store app; when no app handles it, the web listing
				// URL is opened instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appName)));
			} catch (ActivityNotFoundException anfe) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ appName)));
			}
			return true;

		case R.id.About:
			Intent intentabout = new Intent(getApplicationContext(), AboutActivity.class);
			startActivity(intentabout);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	protected int getItem(int number) {
		return 0;
	}

	//Call this when you want to start the sound
	public void playauto(){

		// Each run first calls playauto again, which posts a fresh Update two seconds later, so
		// the chain repeats every two seconds until it is removed. Update always holds the newest
		// runnable, which is the one onDestroy cancels. Example: at currentPosition 4 it plays
		// SOUND_5 and shows page 4, then 5 equals LAST_IMAGE_INDEX+1, so it resets to 0.
		Update=new Runnable() {
			public void run(){

				playauto();

				if (mSoundPool!=null){	

					switch (currentPosition) {
					case 0:
						mSoundPool.play(mSoundMap.get(SOUND_1), volume, volume, 1, 0, 1f);					
						viewalpha.setCurrentItem(currentPosition);
						break;
					case 1:
						mSoundPool.play(mSoundMap.get(SOUND_2), volume, volume, 1, 0, 1f);
						viewalpha.setCurrentItem(currentPosition);
						break;
					case 2:
						mSoundPool.play(mSoundMap.get(SOUND_3), volume, volume, 1, 0, 1f);
						viewalpha.setCurrentItem(currentPosition);
						break;
					case 3:
						mSoundPool.play(mSoundMap.get(SOUND_4), volume, volume, 1, 0, 1f);
						viewalpha.setCurrentItem(currentPosition);
						break;
					case 4:
						mSoundPool.play(mSoundMap.get(SOUND_5), volume, volume, 1, 0, 1f);
						viewalpha.setCurrentItem(currentPosition);
						break;					
					}
				}
				currentPosition++;
				if(currentPosition==LAST_IMAGE_INDEX+1){
					currentPosition=0;				
				}			
			}
		};

		// The first step runs two seconds after this call, not immediately.
		handler.postDelayed(Update, 2000);
	}

	public void onDestroy() {
		super.onDestroy();
		// Stops any pending autoplay step and interstitial call so they do not touch the pager,
		// sound pool or ad after the activity is gone, then frees the loaded sounds.
		handler.removeCallbacks(Update);
		interstitialHandler.removeCallbacks(showInterstitial);
		mSoundPool.release();
	}

	/**
	 * Saves the visible pager as a PNG in the app folder and returns its path, or tells the user
	 * and returns null if the file can't be opened.
	 */
	public String SaveBackground() {
		// The drawing cache must be enabled and built before getDrawingCache returns the pager's
		// pixels.
		viewalpha.invalidate();
		//Enable drawing the cache
		viewalpha.setDrawingCacheEnabled(true);

		//Convert the layout to a bitmap
		viewalpha.buildDrawingCache();
		//Get the height and width of the current window  
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// The bitmap is taken before the cache is disabled at the next steps.
		Bitmap bitmap= Bitmap.createBitmap(viewalpha.getDrawingCache()); 
		// Scales the capture to the full screen size. For example, a 1080x1500 pager on a
		// 1080x1920 screen is stretched to 1080x1920.
		Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);	

		viewalpha.setDrawingCacheEnabled(false);
		File file = new File(folderPath.toString());
		// Creates the app folder under external storage if it is missing. Its result is ignored:
		// if the folder can't be made, opening the file below fails.
		file.mkdir();
		FileOutputStream out = null;
		// The millisecond timestamp gives each save its own name, so earlier images are kept.
		String filename = "Kids" + "_" + "Education" + "_" + System.currentTimeMillis() + ".png";
		try {
			out = new FileOutputStream(new File(file, filename));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			Toast.makeText(this, "Image Save Failed", Toast.LENGTH_SHORT).show();
			return null;
		}
		// PNG is lossless, so the quality value 100 has no effect.
		resizedbitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		StringBuilder sbpath  = new StringBuilder();
		sbpath.append(folderPath.toString()).append(File.separator).append(filename);	       

		// Errors on flush or close are only logged, and the path is still returned.
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String[] paths = new String[] {"" + sbpath};

		// Scanning registers the new file with the media store so that gallery apps can list it;
		// the completion callback does nothing.
		MediaScannerConnection.scanFile(this, 
				paths, 
				null,
				new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) { }
		});	

		return "" + sbpath;
	}	
}
