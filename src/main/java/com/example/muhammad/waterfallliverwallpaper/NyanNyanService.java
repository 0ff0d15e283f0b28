/*
 * A live wallpaper that plays an animated Movie, decoded from a raw resource picked by the
 * "listpref_bg" preference and scaled to the surface, and can loop a water sound when "watersound"
 * is set. Each engine draws through nyan(), which advances the clock with tick(), draws one frame
 * and reposts its mNyanNyan runnable every 40 ms while visible. That runnable also starts or
 * pauses the sound as the screen turns on or off. The MediaPlayer and the flags onetime and
 * app_chk_on_another_app_open are static, so every engine and the phone listener share them. A
 * change to any preference reruns changeBackground(), which resets both the movie and the sound.
 */
package com.example.muhammad.waterfallliverwallpaper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class NyanNyanService extends WallpaperService {

    static final String TAG = "NYAN";
    /**
     * Milliseconds between frames posted by nyan(), so at most 1000 / 40 = 25 frames per second.
     */
    static final int NYAN_DELAY = 40;
    public static  String SHARED_PREFS_NAME;
    int visina = 0;
    int sirina = 0;
    public float scale  ,scaleBrzina;
    public float  scaleRotacija;
    public static boolean klik = false;
    /**
     * 1 lets the frame runnable start the sound once the screen is on. It is set to 0 after that
     * start and back to 1 when the screen goes off.
     */
    static int onetime=1;
    /**
     * Set to 1 when a visibility check starts the sound and to 0 when one pauses it. The phone
     * listener resumes playback after a call only while it is 1.
     */
    static int app_chk_on_another_app_open = 0;
    /**
     * Looping water sound shared by all engines, or null while the sound preference is off.
     */
    static MediaPlayer mediaPlayer;

    boolean firstTime=false;
        Ads ads;int height;
        int width;
        double inches=0.0;
    Random randomGenerator;
    SurfaceHolder holder;
    BitmapFactory.Options options;
    private final Handler mHandler = new Handler();
    private boolean mVisible;
    /**
     * Each engine's constructor assigns the default shared preferences here, and every engine
     * reads them.
     */
    private SharedPreferences mPrefs;

    public void onCreate()
    {
        // Building Ads starts a load. The immediate showInterstitial(1) shows the ad only if it
        // has already loaded, and otherwise requests another load.
        ads= new Ads(this);
        ads.showInterstitial(1);
        super.onCreate();
    }

    // The player is shared by every engine, so it is released only when the last of them is gone.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public Engine onCreateEngine() {
          try {
            // Pauses the shared sound while the phone rings or a call is active, and resumes it
            // when idle if the last visibility check started it. The null checks cover the sound
            // being turned off.
            PhoneStateListener phoneStateListener = new PhoneStateListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {

                    if (state == TelephonyManager.CALL_STATE_RINGING){
                Log.e("checkingCALL_STATE_RINGING","CALL_STATE_RINGING");
                      if (mediaPlayer != null) {
                          mediaPlayer.pause();
                      }

                }else if(state == TelephonyManager.CALL_STATE_IDLE){
                        Log.e("checkingCALL_STATE_IDLE","CALL_STATE_IDLE");

                    if (mediaPlayer != null && app_chk_on_another_app_open == 1) {
                        mediaPlayer.start();
                    }

                }else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                      if (mediaPlayer != null) {
                          mediaPlayer.pause();
                      }

                }
                super.onCallStateChanged(state, incomingNumber);
                  }
            };
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if(mgr != null) {
                // Call-state events are only received when a telephony manager exists.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        NyanEngine engine = new NyanEngine();
        // Stored on the engine so its onDestroy can pass the same listener with LISTEN_NONE.
        engine.phoneStateListener = phoneStateListener;
        return engine;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by all engines. Each engine posts and removes only its own runnable, so engines do
     * not cancel each other's frames.
     */
    static final Handler mNyanHandler = new Handler();
    static final Handler mNyanHandler2 = new Handler();

    /**
     * Owns its decoded movie, scale factors and animation clock. It listens to the shared
     * preferences so that a settings change rebuilds the background and the sound.
     */
    class NyanEngine extends Engine
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    float brzinaRainDrops;
    /**
     * -1 until the first tick, then the movie position in ms, from 0 to duration minus 1.
     */
    int mWhen;
    /**
     * Uptime at the first tick. Later positions are measured from this point.
     */
    long mStart;
        InputStream is;
        private Movie mNyan = null;
    private int mNyanDuration = 0;
      /**
       * Surface size divided by movie size, set in onSurfaceChanged and applied on every draw.
       */
      float mScaleX;
      float mScaleY;
    private Runnable mNyanNyan = null;
    private Runnable sound_runable = null;
    PhoneStateListener phoneStateListener;

        private final Paint mPaint = new Paint();

        Runnable waterdrops;

        /**
         * "Bkg" + i selects rawdata[i - 1], so i runs from 1 to 7.
         */
        Integer[] rawdata = {

                R.raw.g1,
                R.raw.g2,
                R.raw.g3,
                R.raw.g4,
                R.raw.g5,
                R.raw.g6,
                R.raw.g7
        };

        NyanEngine() throws IOException {
            super();

            // Create Prefs Settings.

            mPrefs = PreferenceManager.getDefaultSharedPreferences(NyanNyanService.this);
            // Register OnSharedPreferenceChangeListener
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // Loads the movie before any surface callback can use mNyan. An IOException here
            // leaves onCreateEngine without an engine.
            changeBackground();
          // -1 makes the first tick() reset the clock to the start of the movie.
          mWhen = -1;

            // Runs once per frame. It syncs the sound with the screen state, then calls nyan(),
            // which schedules the next run.
            mNyanNyan = new Runnable()
            {
                public void run()
                {

                    Log.e("inRunnableloop2","inRunnableloop2");

                    try {
                        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                        boolean isScreenOn = pm.isScreenOn();
                        if (isScreenOn) {
                            Boolean watersound = mPrefs.getBoolean("watersound", false);

                            if (watersound) {
                                // Starts the sound once per screen-on period, because onetime
                                // stays 0 until the screen turns off.
                                if (onetime == 1) {
                                    onetime = 0;
                                    mediaPlayer.start();
                                    Log.e("inRunnableIF", "inRunnableIF");

                                }
                            }

                        } else {
                            onetime = 1;
                            Log.e("inRunnableElse", "inRunnableElse");

                            mediaPlayer.pause();
                        }

                    }
                    catch (Exception e)
                    {

                    }
                    nyan();
                }
            };
        }

        @SuppressLint("LongLogTag")
        void changeBackground() throws IOException {
            Log.e("inRunnablecalling","incalling");

            Boolean watersound = mPrefs.getBoolean("watersound", false);
            Boolean ifmediaPlayernotnull;


            try {
                // A null player throws here, and the catch turns that into false. A non-null
                // player never equals a string, so the flag becomes true.
                ifmediaPlayernotnull   = !mediaPlayer.equals("null");
            }
            catch (Exception e)
            {
                ifmediaPlayernotnull = false;
            }
            try {
                // Creates the player only when sound is on and none exists yet, so later engines
                // and repeated preference changes reuse the shared one.
                if (watersound && !ifmediaPlayernotnull) {
                    Log.e("inRunnablechangeBackgroundIF","inRunnablechangeBackgroundIF");

                    mediaPlayer = MediaPlayer.create(NyanNyanService.this, R.raw.water_flow);

                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                } else if (!watersound) {
                    try {
                        Log.e("inRunnablechangeBackgroundElse","inRunnablechangeBackgroundElse");

                        mediaPlayer.reset();
                        mediaPlayer.stop();
                        mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {

            }

            // An unset preference reads as "", which falls back to g1 below.
            String str = mPrefs.getString("listpref_bg", "");

            is = null;
            // The first match wins. For example, "Bkg3" opens rawdata[2], which is g3.
            for (int i = 1; i<8; i++)
            {
                if (str.equals("Bkg"+i)){

                    Log.e("looping","looping"+str);
                    is =  getResources().openRawResource(rawdata[i-1]);
                    break;
                }

            }
            if (str.equals(""))
                is =  getResources().openRawResource(R.raw.g1);

             // Any other value leaves the stream null. That throws, and when called from a
             // preference change the error is only printed.
             if (is== null)
                 throw new IOException("Unable to open R.raw.nyan");
             try {
               mNyan = Movie.decodeStream(is);
               mNyanDuration = mNyan.duration();
             } finally {
               is.close();
             }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mNyanHandler.removeCallbacks(mNyanNyan);
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            Log.e("onVisibilityChanged","onVisibilityChanged");
            Boolean watersound = mPrefs.getBoolean("watersound", false);
            // Get Current Foreground App
              ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            // Above KITKAT_WATCH, the first running app process is taken as the foreground app.
            // Older versions read the top activity of the most recent task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {


                List<ActivityManager.RunningAppProcessInfo> pids
                        = am.getRunningAppProcesses();
                String pkg_name_main = pids.get(0).processName;
                if (pkg_name_main.contains("com.free.waterfall.live.hd.wallpaperapp") && watersound)
                {
                    // Each call while this package matches flips the sound: flag 0 starts it and
                    // sets 1, and flag 1 pauses it and sets 0.
                    if (app_chk_on_another_app_open == 0  ) {

                        app_chk_on_another_app_open=1;
                        mediaPlayer.start();
                    }
                    else
                    {
                        mediaPlayer.pause();
                        app_chk_on_another_app_open=0;
                    }
                }

            }


            else
            {
                try {
                    ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
                    String pkg_name = foregroundTaskInfo.topActivity.getPackageName();

                    Log.e("pkg_name","pkg_name"+pkg_name);

                    // Since && binds tighter than ||, watersound only applies to the launcher
                    // package. The first two packages match whether or not the sound is on.
                    if (pkg_name.contains("com.free.waterfall.live.hd.wallpaperapp") || pkg_name.contains("com.android.wallpaper.livepicker") || (pkg_name.contains("com.sec.android.app.launcher") && watersound))
                    {
                        Log.e("pkg_name_main_If","pkg_name_main_If"+pkg_name);

                        // Starts only if the flag shows the sound has not already been started by
                        // this check.
                        if (app_chk_on_another_app_open == 0) {
                            Log.e("pkg_name_inner_If","pkg_name_inner_If"+pkg_name);

                            app_chk_on_another_app_open = 1;


                            mediaPlayer.start();
                        }
                    }
                    else
                    {
                        // Any other foreground package clears the flag and pauses, so the phone
                        // listener will not resume the sound after a call.
                        app_chk_on_another_app_open=0;
                        Log.e("pkg_name_main_Else","pkg_name_main_Else"+pkg_name);


                        mediaPlayer.pause();
                    }
                }
                catch (Exception e)
                {

                }
            }


            super.onVisibilityChanged(visible);

            // Visible starts the draw loop again. Hidden cancels the pending frame, and the loop
            // does not repost itself either while invisible.
            if (visible)
            {
                nyan();
            }
            else
            {
                mNyanHandler.removeCallbacks(mNyanNyan);
            }

        }
        @Override
        @SuppressLint("LongLogTag")
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {

            super.onSurfaceChanged(holder, format, width, height);
            Log.e("onVisibilityonSurfaceChangedChanged","onVisibilityonSurfaceChanged");

            // For example, a 1080-wide surface and a 540-wide movie give a scale of 2.0.
            mScaleX = (float)width / mNyan.width();
            mScaleY = (float)height / mNyan.height();


            nyan();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {

            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);

            // Redraws on scroll. The movie is always drawn at the origin, so the offsets do not
            // move it.
            nyan();
        }

        /**
         * Advances the clock, draws one frame and schedules the next. If lockCanvas returns null
         * because the surface is not ready, the frame is skipped but still rescheduled.
         */
        void nyan() {
            tick();
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    nyanNyan(c);
                }
            } finally {
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }

            // Removing before posting keeps at most one pending frame per engine, even when
            // several callbacks call nyan().
            mNyanHandler.removeCallbacks(mNyanNyan);
            if (isVisible()) {
                mNyanHandler.postDelayed(mNyanNyan, NYAN_DELAY);
            }


        }

        void tick() {
            if (mWhen == -1) {
                mWhen = 0;
                mStart = SystemClock.uptimeMillis();
            } else {
                long diff = SystemClock.uptimeMillis() - mStart;
                // Wraps elapsed time into the movie's length. For example, with a 2000 ms
                // duration, 4500 ms elapsed gives mWhen = 500.
                mWhen = (int)(diff % mNyanDuration);

            }
        }

        void nyanNyan(Canvas c) {
            // Scales so that the movie's own pixel size fills the surface, then draws the frame
            // for mWhen at the top-left corner.
            c.scale(mScaleX, mScaleY);

            mNyan.setTime(mWhen);
            mNyan.draw(c, 0.0f, 0.0f);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            try {
                // Runs for every changed key, so any setting change rebuilds both the sound state
                // and the movie.
                changeBackground();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
