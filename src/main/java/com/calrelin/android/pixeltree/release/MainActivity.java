/*
 * Supplies the release configuration for the base activity: the ad publisher ID, games services
 * switched on, and the billing key, request code and product IDs. The billing public key is
 * reassembled from constant fragments in the fixed order S, A, N, G, W, O, H, Y, E, M. On top of
 * the base lifecycle it initialises the Facebook SDK on each creation and Parse once per process
 * from string resources. It also reports activation to the Facebook event logger on resume and
 * deactivation on pause.
 */
package com.calrelin.android.pixeltree.release;

import android.os.Bundle;

import com.calrelin.android.pixeltree.PXTBaseActivity;
import com.calrelin.android.pixeltree.devtest.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.parse.Parse;

public class MainActivity extends PXTBaseActivity {

	@Override
	protected String GetHeyzapID() {
		return "YOUR_HEYZAP_PUBLISHER_ID";
	}

    @Override
	protected boolean isPGSEnabled() {
    	// Returning true makes the base constructor create a games-services manager and every base
    	// lifecycle hook forward to it.
    	return true;
    }

    // The key is stored in shuffled fragments, each with a 3-character prefix to strip
    public String getIABPubKey() {
    	// The key is correct only with this exact append order, which differs from the order the
    	// fragment fields are declared in.
    	StringBuilder sb = new StringBuilder();
    	sb.append(pubKeyS.substring(3));
    	sb.append(pubKeyA.substring(3));
    	sb.append(pubKeyN.substring(3));
    	sb.append(pubKeyG.substring(3));
    	sb.append(pubKeyW.substring(3));
    	sb.append(pubKeyO.substring(3));
    	sb.append(pubKeyH.substring(3));
    	sb.append(pubKeyY.substring(3));
    	sb.append(pubKeyE.substring(3));
    	sb.append(pubKeyM.substring(3));
    	String pubKey = sb.toString();
		return pubKey;
	}

    public int getIABRequestKey() {
    	return IAB_REQUEST_CODE;
    }
    public String[] getProductIDs() {
        return IAB_PRODUCT_IDS;
    }

	/**
	 * Passed to the billing manager through getIABRequestKey; the base onActivityResult hands it
	 * every request code.
	 */
	static final int IAB_REQUEST_CODE = 7373773;

	/**
	 * Static, so it outlives an activity that is destroyed and recreated within the same process.
	 */
	private static boolean parseInitialized = false;

	
	/**
	 * Six product IDs, returned by getProductIDs as this same array rather than a copy.
	 */
	static final String[] IAB_PRODUCT_IDS = {
		"com.calrelin.pxt.google.inapp.hard1",
		"com.calrelin.pxt.google.inapp.hard2",
		"com.calrelin.pxt.google.inapp.hard3",
		"com.calrelin.pxt.google.inapp.hard4",
		"com.calrelin.pxt.google.inapp.hard5",
		"com.calrelin.pxt.google.inapp.hard6"
	};
	
	static final String[] IAB_PRODUCT_TEST_IDS = {
		"android.test.purchased",
		"android.test.purchased",
		"android.test.purchased",
		"android.test.purchased",
		"android.test.purchased",
		"android.test.purchased"
	};

	private static final String pubKeyA  = "eweAQEAhHFikgj19YR4VoDclHar2zjN1uaNkJ640ROI";
	private static final String pubKeyE  = "npeHv/m+hgeq4TG4juGIkxPRRgNaDnmpI7RWg1Jmmj0";
    private static final String pubKeyG  = "omyS+t/XkNOo0VIqggMUMDRQiP7Lkzq+2/pHdTz1YaE";
    private static final String pubKeyH  = "rre09dMKVRL6kn5n2c/iBniepe5alroF3T/7v/Rw+uH";	
    private static final String pubKeyM  = "acehCmvpuoG37ht/jpHY+K/f82MbwIDAQAB";
    private static final String pubKeyN  = "lltuWQ+Tk3qSJ14SBYU8miDG+sbH2XbWA/jfkC+K9pv";
    private static final String pubKeyO  = "theXpsSVos9lstkmpaXfvZhO+F9giIvGkvxs9cnQsvp";
    private static final String pubKeyS  = "farMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC";
    private static final String pubKeyW  = "farAZfMml9/z1mYytRZz2eYxek8OsaOaUNtulmzgdAx";
    private static final String pubKeyY  = "sti1JTwBBhSWwJKpYsli20tO/wXl+d5I7RHbsgUsqYC";

    
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Runs on every creation, after the base onCreate has built the engine view and started
		// billing.
		FacebookSdk.sdkInitialize(getApplicationContext());

		// Parse may be initialized once per process, and an activity can be created again in it.
		if (!parseInitialized) {
			Parse.initialize(new Parse.Configuration.Builder(getApplicationContext())
					.applicationId(getString(R.string.parse_app_id))
					.clientKey(getString(R.string.parse_client_key))
					.server(getString(R.string.parse_server_url))
					.build());
			parseInitialized = true;
		}
    }
	
	 @Override
	    protected void onPause() {
	        super.onPause();
		 
		 // Runs after the base pause has already paused the GL view and the engine.
		 AppEventsLogger.deactivateApp(this);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
		 // Mirrors onPause: the base resume runs first, then activation is reported.
		 AppEventsLogger.activateApp(this);
	    }
}
