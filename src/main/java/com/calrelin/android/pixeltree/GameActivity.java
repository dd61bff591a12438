/*
 * Runs the game as one GL surface over a native engine and ties it to billing, optional Play Games
 * services (PGS) and Heyzap rewarded ads through a shared PlatformContext. Subclasses supply the
 * game id, data version, asset paths, publisher id and whether PGS is used. The constructor
 * creates the managers. onCreate pushes device, language, time zone and version settings to
 * AppConfigsJNI and then starts billing, PGS and ads. Later callbacks relay start, stop, pause,
 * resume and restart to DirectorJNI, and pass key events and activity results on to the engine and
 * the managers.
 */
package com.calrelin.android.pixeltree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.calrelin.android.engine.AppConfigsJNI;
import com.calrelin.android.engine.DCEngineMsgHandler;
import com.calrelin.android.engine.DirectorJNI;
import com.calrelin.android.engine.PlatformContext;
import com.calrelin.android.engine.SDCardManager;
import com.calrelin.android.farawaykingdom.AlarmReceiver;
import com.calrelin.android.farawaykingdom.GameSurfaceView;
import com.calrelin.android.farawaykingdom.LauncherJNI;
import com.calrelin.android.pixeltree.release.R;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

import java.util.Locale;
import java.util.TimeZone;

import org.fmod.FMODAudioDevice;
import org.json.JSONObject;

public abstract class GameActivity extends Activity
{
    private GLSurfaceView glView;
    private FMODAudioDevice audioDevice = new FMODAudioDevice();
    /**
     * One PlatformContext is shared by the message handler, the billing and PGS managers, the GL
     * view and the DirectorJNI lifecycle calls, so they all work on the same state.
     */
    protected PlatformContext platformContext = new PlatformContext();
    private DCEngineMsgHandler msgHandler = new DCEngineMsgHandler(platformContext,this);

    /**
     * Runs once, when the class is first initialized and before any instance exists. Both native
     * libraries are therefore loaded, and LauncherJNI.launch has run, before onCreate calls
     * DirectorJNI and AppConfigsJNI.
     */
    static
    {
        System.loadLibrary("fmodex");
        System.loadLibrary("kingdom");
        LauncherJNI.launch();
    }

    public abstract String getGameId();
    public abstract int getDataVersion();
    public abstract String[] getAssetPaths();
    protected abstract String getPublisherId();
    protected abstract boolean isPgsEnabled();

    protected BillingManager getIabManager()
    {
        return platformContext.getIABManager();
    }

    protected GamesManager getPgsManager()
    {
        return platformContext.getPGSManager();
    }

    /**
     * The PGS manager is created only when isPgsEnabled() is true. Every getPgsManager() use in
     * this class sits behind the same check, so none of them runs when PGS is off.
     */
    public GameActivity()
    {
        platformContext.dceMsgHandler = msgHandler;
        platformContext.setIABManager(new BillingManager(this));
        if (isPgsEnabled())
            platformContext.setPGSManager(new GamesManager(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        b.a.a.a.f.a(this, new com.crashlytics.android.a_2(), new com.crashlytics.android.ndk.b_2());

        int nBuildTarget = DirectorJNI.getBuildTarget();
        int nBuildPub = DirectorJNI.getBuildPub();
        Log.d("MainActivity","FK Build Target = " + nBuildTarget);
        Log.d("MainActivity", "FK Build Pub = " + nBuildPub);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // ask the phone to not go to sleep
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        platformContext.mainActivity = this;
        platformContext.sdCardMgr = new SDCardManager();

        glView = new GameSurfaceView(platformContext,this);
        setContentView(glView);

        // Set the display information
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DirectorJNI.setSystemInfo(platformContext,getApplicationContext(), (int) metrics.xdpi);

        // Each part defaults to 0 when it can't be read. Splitting on literal dots turns
        // versionName "1.4.2" into 1, 4, 2, and "2.0" into 2, 0, 0. A non-numeric part such as
        // "1.x" throws inside the try, which leaves majorVer at 1 and minorVer and bugFixVer at 0.
        // versionCode is read before the split, so it keeps its value when versionName is bad or
        // null.
        int majorVer = 0;
        int minorVer = 0;
        int bugFixVer = 0;
        int versionCode = 0;
        try
        {
            String sVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            String[] split = sVersion.split("\\.");
            majorVer = (split.length >= 1) ? Integer.parseInt(split[0]) : 0;
            minorVer = (split.length >= 2) ? Integer.parseInt(split[1]) : 0;
            bugFixVer = (split.length >= 3) ? Integer.parseInt(split[2]) : 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        AppConfigsJNI.setVersionInBuildConfig(getApplicationContext(), majorVer, minorVer, bugFixVer, versionCode);

        // Chinese is mapped to a script tag: a default locale of exactly zh_TW becomes zh-Hant,
        // and any other zh locale, such as zh_CN or zh_HK, becomes zh-Hans. Other languages pass
        // their language code through unchanged.
        String langCode = Locale.getDefault().getLanguage();
        if ("zh".equals(langCode))
        {
            // Mobile devices can only either traditional or simplified chinese.
            if ("zh_TW".equals(Locale.getDefault().toString()))
                langCode = "zh-Hant";
            else
                langCode = "zh-Hans";
        }
        AppConfigsJNI.setDefaultFontInDeviceConfig(getApplicationContext(), "sans");
        AppConfigsJNI.setLangCodeInDeviceConfig(getApplicationContext(), langCode);
        AppConfigsJNI.setPlatformInDeviceConfig(getApplicationContext(),"android");
        // getRawOffset leaves out daylight saving, so this is the standard offset. For example,
        // UTC+05:30 gives 19800000 ms, which becomes 19800 seconds.
        int secondsFromGMT = TimeZone.getDefault().getRawOffset() / 1000;
        AppConfigsJNI.setTZSecondsFromGMTInDeviceConfig(getApplicationContext(), secondsFromGMT);

        // Start the in app billing manager
        getIabManager().setup();

        // PGS
        if (isPgsEnabled())
            getPgsManager().buildClient();

        // Heyzap Ads
        HeyzapAds.start(getPublisherId(),this);
        // Both listeners are set before the two fetches, so the callbacks for those fetches reach
        // them. The listeners log fetch outcomes and post ad show and finish events to the engine.
        IncentivizedAd.setOnIncentiveResultListener(new IncentiveRewardListener(this));
        IncentivizedAd.setOnStatusListener(new AdStatusListener(this));
        IncentivizedAd.fetch("hz-rain-now");
        IncentivizedAd.fetch("hz-cash-pigeon");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // dispose() here pairs with setup() in onCreate. onResume calls ensureSetup() each time
        // the activity comes back.
        getIabManager().dispose();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        DirectorJNI.onStart(platformContext,getApplicationContext());
        if (isPgsEnabled())
            getPgsManager().onStart2();
        audioDevice.a();
        if (DirectorJNI.getBuildPub() == DirectorJNI.FK_PUB_GLOBAL)
        {
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pause and resume mirror each other: the GL view pauses before the engine, and on resume
        // the engine resumes before the GL view.
        glView.onPause();
        DirectorJNI.onPause(platformContext,getApplicationContext());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        DirectorJNI.onStop(platformContext,getApplicationContext());
        if (isPgsEnabled())
            getPgsManager().onStop2();
        audioDevice.b();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        DirectorJNI.onRestart(platformContext,getApplicationContext());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        DirectorJNI.onResume(platformContext,getApplicationContext());
        glView.onResume();
        getIabManager().ensureSetup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        super.onKeyDown(keyCode, event);
        boolean bRet = false;

        // Only key-down actions are handled. Menu returns true, so the key counts as consumed.
        // Back is posted to the engine as ANDROID_BACK_BUTTON with an empty JSON object and, like
        // every other key, returns false. super.onKeyDown always runs first, and its result is
        // ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_MENU:
                    bRet = true;
                    break;
                case KeyEvent.KEYCODE_BACK:
                    DirectorJNI.enqueuePlatformEvent(platformContext,getApplicationContext(), "ANDROID_BACK_BUTTON", new JSONObject());
                    break;
            }
        }
        return bRet;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the billing manager, and also to the PGS manager when PGS is
        // enabled.
        getIabManager().handleActivityResult(requestCode,resultCode,data);
        if (isPgsEnabled())
            getPgsManager().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The default Back behaviour runs only when HeyzapAds.onBackPressed() returns false.
        if (!HeyzapAds.onBackPressed())
            super.onBackPressed();
    }

    public void finishAllActivities() {
        // finishAffinity finishes this activity and every activity below it in the current task
        // that shares its affinity.
        this.finishAffinity();
    }
}
