/*
 * Builds its views in code, makes one status per network in NetworkAdapter.NETWORKS, then feeds
 * itself an empty config at once instead of waiting for one to load.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.abstr.BannerWrapper;
import com.heyzap.mediation.abstr.NetworkAdapter;
import com.heyzap.mediation.config.MediationConfig;
import com.heyzap.sdk.mediation.testactivity.NetworkStatus;

import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * Stand-in for Heyzap's mediation test screen: a plain screen that joins the SDK's handlers. It
 * lists the networks once the ad server's info has come, and per network offers a choice of ad
 * unit with Fetch, Show, Show Banner and Destroy Banner.
 */
public class MediationTestActivity extends Activity {
    FrameLayout mainContentView;
    final TreeMap<String, NetworkStatus> currentNetworks = new TreeMap<String, NetworkStatus>();
    BannerWrapper bannerWrapper;
    /**
     * Runs each task by posting it to a Handler on the main looper.
     */
    final Executor uiThreadExecutorService = new Handler(Looper.getMainLooper())::post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainContentView = new FrameLayout(this);
        TextView loading = new TextView(this);
        loading.setText("Loading networks");
        mainContentView.addView(loading);
        setContentView(mainContentView);
        for (NetworkAdapter adapter : NetworkAdapter.NETWORKS) {
            currentNetworks.put(adapter.getName(), new NetworkStatus(adapter));
        }
        new ConfigLoadedListener(this).onConfigLoaded(new MediationConfig());
    }

    Constants.AdUnit getAdUnit(String adUnitText) {
        return Constants.AdUnit.valueOf(adUnitText);
    }

    void assembleUI(boolean infoLoaded) {
        ListView listView = new ListView(this);
        NetworkListAdapter adapter = new NetworkListAdapter(this, this,
                currentNetworks.keySet().toArray(new String[0]), currentNetworks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, adapter));
        runOnUiThread(new ContentViewUpdater(this, listView));
    }

    void makeSecondaryUI(String networkName) {
        NetworkStatus status = currentNetworks.get(networkName);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(networkName);
        layout.addView(title);

        RadioGroup radioGroup = new RadioGroup(this);
        RadioButton bannerButton = null;
        for (Constants.AdUnit unit : Constants.AdUnit.values()) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(unit.name());
            radioGroup.addView(button);
            if (unit == Constants.AdUnit.BANNER) {
                bannerButton = button;
            }
        }
        // Checks the first ad unit by default, so AdUnit needs at least one value.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        layout.addView(radioGroup);

        Button fetch = addButton(layout, "Fetch");
        // The SDK's handlers give Show nothing to do on this screen.
        Button show = addButton(layout, "Show");
        Button showBanner = addButton(layout, "Show Banner");
        Button destroyBanner = addButton(layout, "Destroy Banner");
        showBanner.setVisibility(View.GONE);
        destroyBanner.setVisibility(View.GONE);
        fetch.setOnClickListener(new FetchClickListener(this, radioGroup, status));
        showBanner.setOnClickListener(new BannerShowClickListener(this, radioGroup, status));
        destroyBanner.setOnClickListener(new BannerDestroyClickListener(this, radioGroup));
        bannerButton.setOnCheckedChangeListener(new VisibilityToggler(this, fetch, show, showBanner, destroyBanner));

        mainContentView.removeAllViews();
        mainContentView.addView(layout);
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }
}
