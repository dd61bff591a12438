/*
 * Turns the network names into list rows, building each row fresh as a RelativeLayout. The name
 * sits on the left, and on the right is an on/off badge taken from that network's status. In debug
 * builds each row also gets a checkbox that shows whether the network is enabled in
 * MediationTestActivityDisabledNetworks and toggles it through NetworkToggleClickListener.
 * Statuses are found by display name in the activity's currentNetworks map.
 */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyzap.internal.Utils;
import com.heyzap.sdk.mediation.testactivity.NetworkStatus;

import java.util.Map;
import java.util.TreeMap;

class NetworkListAdapter
        extends ArrayAdapter<String> {
    final MediationTestActivity activity;
    Context context;
    String[] networkNames;
    TreeMap<String, NetworkStatus> networkStatuses;
    boolean debugMode;

    public NetworkListAdapter(MediationTestActivity activity, Context context, String[] networkNames, TreeMap<String, NetworkStatus> networkStatuses) {
        // -1 is passed as the item layout because getView builds every row itself and never calls
        // the superclass to inflate one.
        super(context, -1, networkNames);
        this.activity = activity;
        this.context = context;
        this.networkNames = networkNames;
        this.networkStatuses = networkStatuses;

        // Debug mode is read once here, so checkboxes either appear or are left out for the whole
        // life of this adapter.
        this.debugMode = Utils.isDebug(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is built on every call.
        RelativeLayout rl = new RelativeLayout(this.context);
        rl.setMinimumHeight(Utils.dpToPx(this.context, 50));
        int padding = Utils.dpToPx(this.context, 15);

        // The position indexes networkNames directly, which is the same array handed to
        // ArrayAdapter.
        String networkName = this.networkNames[position];
        NetworkStatus status = findNetworkStatus(networkName);

        // The canonical name is what the checkbox reads and writes in the disabled-network list;
        // the display name is only shown.
        String networkCanonicalName = getNetworkCanonicalName(networkName);

        TextView viewDisplay = new TextView(this.context);
        viewDisplay.setText(networkName);
        viewDisplay.setGravity(Gravity.CENTER_VERTICAL);
        viewDisplay.setTextSize(18.0F);
        viewDisplay.setPadding(padding, 0, 0, 0);
        viewDisplay.setFocusable(false);
        viewDisplay.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams viewDisplayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewDisplayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        viewDisplayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(viewDisplay, viewDisplayParams);

        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView text = new TextView(this.context);
        // A true status shows a green "on" badge; a false one shows a red "off" badge.
        text.setText(status.getNetworkStatus() ? "on" : "off");
        int pixelPadding = Utils.dpToPx(this.context, 2);

        text.setBackgroundColor(status.getNetworkStatus() ? Color.GREEN : Color.RED);
        text.setTextColor(Color.BLACK);
        // setBackgroundColor has just installed a color drawable, so getBackground is not null
        // here. Its alpha is 130 of 255 for on and 180 for off.
        text.getBackground().setAlpha(status.getNetworkStatus() ? 130 : 180);
        text.setTextSize(12.0F);
        text.setTypeface(null, Typeface.BOLD);
        text.setGravity(Gravity.CENTER);

        // The badge is 30dp wide and fills the row's height, with the 15dp padding as its right
        // margin. At 2x density that is 60px wide with a 30px margin.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(this.context, 30), ViewGroup.LayoutParams.MATCH_PARENT);
        textLayoutParams.setMargins(0, 0, padding, 0);
        layout.addView(text, textLayoutParams);

        // The checkbox is not focusable, so tapping elsewhere in the row still reaches the list's
        // item click handler.
        if (this.debugMode) {
            CheckBox cb = new CheckBox(this.context);
            cb.setGravity(Gravity.CENTER_VERTICAL);
            cb.setFocusable(false);
            cb.setFocusableInTouchMode(false);
            cb.setPadding(padding, padding, padding, padding);
            // The box is checked when the network's canonical name is not in the disabled list.
            cb.setChecked(!MediationTestActivityDisabledNetworks.isNetworkDisabled(this.context, networkCanonicalName));
            cb.setOnClickListener(new NetworkToggleClickListener(this, networkCanonicalName));

            LinearLayout.LayoutParams cbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(cb, cbLayoutParams);
        }
        rl.addView(layout, layoutParams);

        return rl;
    }

    private String getNetworkCanonicalName(String networkName) {
        NetworkStatus status = findNetworkStatus(networkName);

        // Returns null when no status matches the name; otherwise it returns the canonical name of
        // that status's adapter.
        return status == null ? null : status.getNetworkAdapter().getCanonicalName();
    }

    private NetworkStatus findNetworkStatus(String networkName) {
        NetworkStatus status = null;

        for (Map.Entry<String, NetworkStatus> entry : this.activity.currentNetworks.entrySet()) {
            // The loop scans every entry and never breaks, so if several statuses share a name,
            // the last one in the map's iteration order is returned. If none matches, the result
            // is null.
            status = entry.getValue().getName().equals(networkName) ? entry.getValue() : status;
        }

        return status;
    }
}
