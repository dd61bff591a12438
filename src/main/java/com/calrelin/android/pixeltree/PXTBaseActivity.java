/*
 * Provides the shared Android activity that hosts the native game engine. A static block loads the
 * native libraries and launches the engine before any instance exists. The constructor wires a
 * PlatformContext with the engine message handler, the billing manager and, when a subclass
 * enables it, the games-services manager. Each lifecycle callback forwards to DirectorJNI, the GL
 * surface view, the FMOD audio device and those managers, so the engine, renderer and audio follow
 * the activity's state. onCreate pushes device facts (screen density, app version, language, time
 * zone) into the native configs, and the class also schedules and cancels local notification
 * alarms.
 */
package com.calrelin.android.pixeltree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.calrelin.android.engine.AppConfigsJNI;
import com.calrelin.android.engine.DCEngineMsgHandler;
import com.calrelin.android.engine.DirectorJNI;
import com.calrelin.android.engine.PlatformContext;
import com.calrelin.android.engine.SDCardManager;
import com.calrelin.android.farawaykingdom.AlarmReceiver;
import com.calrelin.android.farawaykingdom.FKGLSurfaceView;
import com.calrelin.android.farawaykingdom.LauncherJNI;
import com.calrelin.android.pixeltree.devtest.R;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;
import java.util.TimeZone;

import org.fmod.FMODAudioDevice;
import org.json.JSONObject;

public abstract class PXTBaseActivity extends Activity {
	private GLSurfaceView mGLView;
	/**
	 * Created with the instance, started in onStart and stopped in onStop, so audio events are
	 * serviced only while the activity is started.
	 */
	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();

	private DCEngineMsgHandler mDceMsgHandler;
    /**
     * Raw API level and orientation values; onCreate compares the first with Build.VERSION.SDK_INT
     * and passes the portrait value to setRequestedOrientation.
     */
    public static final int ANDROID_BUILD_GINGERBREAD = 9;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
    public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;
    /**
     * Created with the activity; the constructor and onCreate fill its fields before it is handed
     * to the GL view and to every DirectorJNI call.
     */
    protected PlatformContext plCtx = new PlatformContext();
    /**
     * Number of alarm request codes, 0 up to alarmCount - 1, that cancelAlarms clears.
     */
    private static int alarmCount;


    static {
        // Runs once when the class loads, before any instance: both libraries must be loaded
        // before LauncherJNI.launch or any other native method can resolve.
        System.loadLibrary("fmodex");
        System.loadLibrary("kingdom");
        LauncherJNI.launch();
        alarmCount = 3;
    }

	protected IABManager getIABManager() {
		return plCtx.getIABManager();
	}
	
	/**
	 * getPGSManager returns whatever plCtx holds; the constructor sets it only when isPGSEnabled
	 * is true, so every caller here checks isPGSEnabled first.
	 */
	protected PGSManager getPGSManager() {
		return plCtx.getPGSManager();
	}
	 
	/**
	 * isPGSEnabled is called from the superclass constructor, so a subclass override runs before
	 * that subclass's own fields are initialised and must not depend on them.
	 */
	public PXTBaseActivity() {
		this.mDceMsgHandler = new DCEngineMsgHandler(plCtx, this);
		plCtx.dceMsgHandler = this.mDceMsgHandler;
		plCtx.setIABManager(new IABManager(this));
		if (isPGSEnabled()) {
			plCtx.setPGSManager(new PGSManager(this));
		}
	}
	
	public DCEngineMsgHandler GetDceMsgHandler() {
		return this.mDceMsgHandler;
	}

	protected abstract String GetHeyzapID();

	protected abstract boolean isPGSEnabled();

	public abstract String getIABPubKey();
	public abstract int getIABRequestKey();
	public abstract String[] getProductIDs();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registers Crashlytics together with its NDK kit, so crashes in the native engine code
        // are captured as well as Java ones.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        int buildTarget = DirectorJNI.getBuildTarget();
        int buildPub = DirectorJNI.getBuildPub();
        Log.d("MainActivity", "FK Build Target = " + buildTarget);
        Log.d("MainActivity", "FK Build Pub = " + buildPub);

        // On API 9 and above the screen is locked to sensor-driven portrait, which can flip
        // between upright and upside-down portrait.
        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
            this.setRequestedOrientation(
                    SCREEN_ORIENTATION_SENSOR_PORTRAIT); // Vertical
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        plCtx.mainActivity = this;

        plCtx.sdCardMgr = new SDCardManager();

        // The GL view receives plCtx, which is why mainActivity and sdCardMgr are set on it first.
        mGLView = new FKGLSurfaceView(plCtx, this);
        this.setContentView(mGLView);

        // Update/set DeviceConfigs
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Horizontal DPI is truncated to an int, so 320.6 becomes 320.
        DirectorJNI.setSystemInfo(plCtx, this.getApplicationContext(), (int)dm.xdpi);

        // Parts default to 0 and keep what was parsed before any failure: versionName "1.4" with
        // versionCode 57 yields 1, 4, 0, 57; "1.x" yields 1, 0, 0 and the code, since rev is read
        // before the split.
        int major = 0;
        int minor1 = 0;
        int minor2 = 0;
        int rev = 0;
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            rev = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String[] verNums = versionName.split("\\.");
            if (verNums.length >= 1)
                major = Integer.parseInt(verNums[0]);
            if (verNums.length >= 2)
                minor1 = Integer.parseInt(verNums[1]);
            if (verNums.length >= 3)
                minor2 = Integer.parseInt(verNums[2]);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        AppConfigsJNI.setVersionInBuildConfig(this.getApplicationContext(), major, minor1, minor2, rev);

        // Chinese is split by script: only the exact locale zh_TW becomes zh-Hant, every other zh
        // locale such as zh_HK becomes zh-Hans, and other languages pass their ISO code unchanged.
        String langCode = Locale.getDefault().getLanguage();
        if("zh".equals(langCode)) {
            if("zh_TW".equals(Locale.getDefault().toString()))
                langCode = "zh-Hant";
            else
                langCode = "zh-Hans";
        }
        AppConfigsJNI.setDefaultFontInDeviceConfig(this.getApplicationContext(), "sans"); // Use default Android font
        AppConfigsJNI.setLangCodeInDeviceConfig(this.getApplicationContext(), langCode);
        AppConfigsJNI.setPlatformInDeviceConfig(this.getApplicationContext(), "android");
        TimeZone tz = TimeZone.getDefault();
        // For UTC+5:30 the raw offset is 19800000 ms, giving 19800 seconds.
        int tzSecs = tz.getRawOffset() / 1000; // Use rawOffset instead of getOffset because getOffset is adjusted for daylight saving
        AppConfigsJNI.setTZSecondsFromGMTInDeviceConfig(this.getApplicationContext(), tzSecs);

        getIABManager().onCreate();
        
        if (isPGSEnabled()) {
        	getPGSManager().activityCreated();
        }
        
        // Starts the ad SDK with the subclass's publisher ID, registers reward and status
        // listeners that receive this activity, then prefetches incentivized ads for the two tags.
        HeyzapAds.start(GetHeyzapID(), this);

        IncentivizedAd.setOnIncentiveResultListener(new IncentiveRewardListener(this));
        IncentivizedAd.setOnStatusListener(new AdStatusListener(this));

        IncentivizedAd.fetch("hz-rain-now");
        IncentivizedAd.fetch("hz-cash-pigeon");
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		// The billing manager is released after the framework's own teardown.
		getIABManager().onDestroy();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // The engine is told of the start before games services and audio are started.
        DirectorJNI.onStart(plCtx, this.getApplicationContext());

        if (isPGSEnabled()) {
	        getPGSManager().activityStarted();
        }
        // Start listening for audio events
        mFMODAudioDevice.start();

        if (DirectorJNI.getBuildPub() == DirectorJNI.FK_PUB_GLOBAL) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL view is paused before the engine; onResume reverses the order, resuming the
        // engine before the view.
        mGLView.onPause();
        DirectorJNI.onPause(plCtx, this.getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        DirectorJNI.onStop(plCtx, this.getApplicationContext());

        if (isPGSEnabled()) {
        	getPGSManager().activityStopped();
        }

        // Stop listening for audio events
        mFMODAudioDevice.stop();
    }

    @Override
    protected void onRestart() {
    	
        super.onRestart();
        DirectorJNI.onRestart(plCtx, this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DirectorJNI.onResume(plCtx, this.getApplicationContext());
        mGLView.onResume();
        getIABManager().onResume();
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent event){
        super.onKeyDown(aKeyCode, event);
        // Only the menu key is reported as handled; the back key is queued to the engine as an
        // ANDROID_BACK_BUTTON event with an empty JSON payload and reported as unhandled.
        boolean willBeHandled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (aKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                DirectorJNI.enqueuePlatformEvent(plCtx, this.getApplicationContext(),
                        "ANDROID_BACK_BUTTON", new JSONObject());
            	break;
            case KeyEvent.KEYCODE_MENU:
            	willBeHandled = true;
            	break;
            }
        }
        return willBeHandled;
    }

    /**
     * Called after every call to startActivityForResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both managers see every result regardless of request code; the games-services one only
        // when enabled.
        getIABManager().onActivityResult(requestCode, resultCode, data);
        if (isPGSEnabled()) {
	        getPGSManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK gets the first chance to consume the back press; the default back handling
        // runs only if it declines.
        boolean handledByHeyzap = HeyzapAds.onBackPressed();
        if (!handledByHeyzap) {
            super.onBackPressed();
        }
    }

    public void quitApp() {
        // Finishes this activity and every activity below it in the task with the same affinity.
        this.finishAffinity();
    }
    public void testCall() {
        Log.d("MainActivity", "testCall");
    }

    public void scheduleAlarm(String strTitle, String strMessage, long alarmTime, int badgeCount, int alarmID)
    {
        Intent intent = new Intent(this.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("alarm_title", strTitle);
        intent.putExtra("alarm_message", strMessage);
        intent.putExtra("badgeCount", badgeCount);
        // Notification IDs: alarms 0 and 2 share 102, while alarm 1 and any other ID get 101.
        switch (alarmID)
        {
            case 0:
            case 2:
            {
                intent.putExtra("notiID", 102);
            }
            break;
            case 1:
            default:
            {

                intent.putExtra("notiID", 101);
            }
            break;
        }

        // The request code is alarmID, so scheduling again with the same ID replaces the earlier
        // alarm, and FLAG_UPDATE_CURRENT refreshes its extras; alarmTime is wall-clock
        // milliseconds and wakes the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    }

    public void cancelAlarms()
    {
        NotificationManager notificationMgr = (NotificationManager)this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not just alarm ones.
        notificationMgr.cancelAll();
        AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);

        // Rebuilds intents for request codes 0 to 2 without extras; PendingIntent matching ignores
        // extras, so each matches an alarm scheduled with that alarmID, and alarms with an ID of 3
        // or more are left in place.
        for (int i = 0; i < alarmCount; i++)
        {
            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(pi);
        }
    }
}
