/*
 * Bridges Google Play in-app billing to the native engine through IabHelper. onCreate builds the
 * helper and starts setup, and the setup callback starts a background inventory query; onCreate
 * must run first because onResume, purchaseProduct and consumePurchase use mHelper without a null
 * check. Purchase results, failures and owned purchases reach the engine as JSON platform events
 * named "BUY_CASH_FAIL" or "PROC_IAB_ORDER". The iabSetupDone flag gates purchasing,
 * activity-result forwarding and the inventory query. Purchases are tracked in two places: the
 * queried inventory and the iabPurchases map, and consumePurchase checks them in that order.
 */
package com.calrelin.android.pixeltree;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.calrelin.android.engine.DirectorJNI;
import com.calrelin.android.engine.PlatformContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IABManager {
	
	/**
	 * Purchases completed through the purchase flow in this session, keyed by SKU; a second
	 * purchase of the same SKU replaces the first entry, and a successful consume removes it.
	 */
	private HashMap<String, Purchase> iabPurchases; 
	private PXTBaseActivity pxtBaseActivity;
	
	
	private Context getContext() {
		return this.pxtBaseActivity;
	}
	
	/**
	 * Written by the background query thread and read from others, hence volatile; it stays null
	 * until a query succeeds, and being non-null is what isProductReady reports.
	 */
	private volatile Inventory iabProductsOrNull;

	private IabHelper mHelper;

	/** Has setup completed successfully */
	private volatile boolean iabSetupDone;

	/**
	 * Asks the activity on every call, so the loops below fetch the array once per iteration.
	 */
	private String[] getProductIDs() {
		return pxtBaseActivity.getProductIDs();
	}

	public IABManager(final PXTBaseActivity pxtBaseActivity) {
		this.pxtBaseActivity = pxtBaseActivity;
		
		iabSetupDone=false;
		iabPurchases = new HashMap<String, Purchase>();
	}
	

	/**
	 * Uses the application context, whereas the purchase listener passes the activity itself.
	 */
	public void enqueuePltEvt(final String eventName, final JSONObject jsValues) {
		DirectorJNI.enqueuePlatformEvent( pxtBaseActivity.plCtx, 
				pxtBaseActivity.getApplicationContext(),
				eventName, 
				jsValues);
	}
	
	public void onCreate() {
		
    	
        // initialize IAB
    	
		final PlatformContext plCtx = pxtBaseActivity.plCtx;
		
		final String base64EncodedPublicKey = pxtBaseActivity.getIABPubKey();

		final int RC_REQUEST = pxtBaseActivity.getIABRequestKey();
		
		final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			        // Response codes 1 and -1005 add "cancelled", 3 adds "billNotAvail", and any
			        // other code sends only "errMsg"; for example, code 3 yields {"errMsg":...,
			        // "billNotAvail":true}.
			        if (result.isFailure()) {
			            Log.d("IABManager", "Error purchasing: " + result);
			            final JSONObject jsObj = new JSONObject();
			            
						try {
							jsObj.put("errMsg", result.getMessage());
							// 1 and -1005 mean the user cancelled, 3 means billing is unavailable
							if (result.getResponse() == 1 || 
									result.getResponse() == -1005) {
								jsObj.put("cancelled", true);
							} else if (result.getResponse() == 3) {
								jsObj.put("billNotAvail", true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			            DirectorJNI.enqueuePlatformEvent(plCtx, getContext(), 
		            			"BUY_CASH_FAIL", 
		            			jsObj);
			            
			            return;
			        }
			        else {
			            Log.i("MainActivity", "Purchase Finished: " + result);

			            // Stored before the engine is notified so that consumePurchase can still
			            // find this purchase when the inventory does not list it.
			            iabPurchases.put(purchase.getSku(), purchase);
			            processOrder(purchase);
			        }
			    }
		};
		
	
		mHelper = new IabHelper(getContext(), base64EncodedPublicKey, mPurchaseFinishedListener, RC_REQUEST, 
				"inapp");
		

    	mHelper.startSetup(new 
    			IabHelper.OnIabSetupFinishedListener() {
			   public void onIabSetupFinished(IabResult result) {
			      if (!result.isSuccess()) {
			         Log.e("MainActivity", "Problem setting up In-app Billing: " + result);
			      } else {
			    	  iabSetupDone=true;
			      }
			      
			      // Runs whether or not setup succeeded; on failure the thread skips the query,
			      // the inventory stays null and a later call can try again.
			      requestProductData();
			      
			      // Only development test builds consume the fixed test purchase.
			      if (DirectorJNI.getBuildTarget() == DirectorJNI.FK_T_DEVTEST) {
						try {
							// consume the static test purchase so it can be bought again
						    String json = "{\"packageName\":\"com.your.package\",\"orderId\":\"transactionId.android.test.purchased\",\"productId\":\"android.test.purchased\",\"developerPayload\":\"123\",\"purchaseTime\":0,\"purchaseState\":0,\"purchaseToken\":\"inapp:com.your.package:android.test.purchased\"}";
						    final Purchase pur = new Purchase("inapp",json,"");
							mHelper.consumeAsync(pur, new IabHelper.OnConsumeFinishedListener() {
								   public void onConsumeFinished(Purchase purchase, IabResult result) {
								      Log.d("TAG", "Result: "+result);
								   }
								});
						} catch (JSONException e) {
							e.printStackTrace();
						}
			      }
			   }
			});
		
	}
	
	
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.d("onActivityResult", "IabDebug - onActivityResult - requestCode = " + requestCode 
				+ ", iabSetupDone " + iabSetupDone);
		// Pass on the activity result to the helper for handling
		if(iabSetupDone) {
			
			if (mHelper.handleActivityResult(requestCode, resultCode, data)) {

				Log.d("onActivityResult", "IabDebug - handleActivityResult done");
			}
		}
	}
	
	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		// After this, any further call that uses the helper finds it null.
		mHelper = null;
	}
	
	/**
	 * Retries setup that failed earlier, but this listener does not request product data, so a
	 * success here leaves the inventory unqueried until requestProductData runs again.
	 */
	public void onResume() {
		if (!this.iabSetupDone) {
			mHelper.startSetup(new
					IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						iabSetupDone = true;
					}		
				}
			});
		}
		
	}
	
	/**
	 * The guard checks only for a missing inventory, so each call made before the first query
	 * finishes starts another thread.
	 */
	public void requestProductData() {
		//it trigger again the process only if it is needed 
		if (iabProductsOrNull == null) {
			final Thread thread = new Thread() {
				@Override
				public void run() {
					final List<String>additionalSkuList = new ArrayList<String>();
								
					for (int i = 0 ; i < getProductIDs().length ; i++) {
						additionalSkuList.add(getProductIDs()[i]);
					}
					
					//only query once the setup has concluded successfully
					if(iabSetupDone) {
						try {
							// The true flag asks for SKU details as well as owned purchases;
							// getProductID and getPriceTag read those details.
							final Inventory inventory = mHelper.queryInventory(true, additionalSkuList);
							iabProductsOrNull = inventory;
							
							// Each owned product is reported through processOrder, so unconsumed
							// purchases from earlier sessions are sent to the engine again.
							for(int i = 0 ; i < getProductIDs().length ; i++) {
								if (inventory.hasPurchase(getProductIDs()[i])) {
				            		final Purchase purchase = inventory.getPurchase(getProductIDs()[i]);
				            		processOrder(purchase);
				            	}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			};
			thread.start();
		}
	}
	
	
	
	public boolean isProductReady() {
		return iabProductsOrNull != null;
	}
	
	/**
	 * Returns "" when the index is past the ID list, the inventory is missing or it has no details
	 * for that SKU; with three IDs, idx 3 gives "".
	 */
	public String getProductID(final int idx) {
		return idx < getProductIDs().length && iabProductsOrNull != null 
					&& iabProductsOrNull.hasDetails(getProductIDs()[idx]) ? 
				iabProductsOrNull.getSkuDetails(getProductIDs()[idx]).getSku() :
				"";
		
	}
	
	/**
	 * Returns the price string from the SKU details, or "" when the inventory is missing or lacks
	 * that product.
	 */
	public String getPriceTag(final String productID) {
		return iabProductsOrNull != null && iabProductsOrNull.hasDetails(productID) ? 
				iabProductsOrNull.getSkuDetails(productID).getPrice() : "";
	}
	
	public String getPriceTag(final int idx) {
		return idx < getProductIDs().length && iabProductsOrNull != null 
				&& iabProductsOrNull.hasDetails(getProductIDs()[idx]) ? 
			iabProductsOrNull.getSkuDetails(getProductIDs()[idx]).getPrice() :
			"";
	}

	
	/**
	 * The ticket becomes the developer payload {"rn": ticket}, which processOrder later returns to
	 * the engine as "jsonPayload".
	 */
	public void purchaseProduct(final String productID, final String rnTicket) {
		final JSONObject jsPayload = new JSONObject();
		try {
			jsPayload.put("rn", rnTicket);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (iabSetupDone) {
			mHelper.launchPurchaseFlow(pxtBaseActivity, productID, 
		    		jsPayload.toString());
		} else {
			// Without completed setup the flow is never launched; the engine gets the same failure
			// event it would get for billing being unavailable.
			final JSONObject jsObj = new JSONObject();
			try {
				jsObj.put("errMsg", "Purchase Failed");
				jsObj.put("billNotAvail", true);
			} catch (JSONException e) {
				//do nothing
			}
			enqueuePltEvt("BUY_CASH_FAIL", jsObj);
		}
		
		
	}
	
	/**
	 * Needs the inventory even when the purchase exists only in iabPurchases; the inventory is
	 * searched first, then the session map.
	 */
	public void consumePurchase(final String productID) {
		if (this.iabProductsOrNull == null) {
			Log.e("MainActivity", "consumePurchase - iabProductsOrNull is null");
		} else {
			Purchase purchase = iabProductsOrNull.getPurchase(productID); 
			if (purchase == null) {
				purchase = this.iabPurchases.get(productID);
			}
			
			final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
			new IabHelper.OnConsumeFinishedListener() {
			   public void onConsumeFinished(Purchase purchase, IabResult result) {
				   if (result.isSuccess()) {
					   Log.i("MainActivity", "Purchase Consumed " + purchase.getOrderId() + " - " + purchase.getSku());
						   // Only one store is cleared: the inventory entry if present, otherwise
						   // the session map entry.
						   if (iabProductsOrNull.hasPurchase(purchase.getSku())) {
							   iabProductsOrNull.erasePurchase(purchase.getSku());
					       } else if (iabPurchases.containsKey(purchase.getSku())) {
					    	   iabPurchases.remove(purchase.getSku());
					       }
				   } else {
					   Log.e("MainActivity", "Consumed Failed" + purchase.getOrderId() + " - " + purchase.getSku());
						   
				   }
			   }
			};
			if(purchase != null) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else {
				Log.e("MainActivity", "Purchase to consume doesn't exists " + productID);
			}
		}
	}
	
	
	/**
	 * Copies the order ID, SKU, developer payload, original JSON and signature into one JSON
	 * object for the engine's order handling.
	 */
	private void processOrder(final Purchase purchase) {
		
		 final JSONObject jsObj = new JSONObject();
		 
		 try {
			 jsObj.put("orderID", purchase.getOrderId());
			 jsObj.put("productID", purchase.getSku());
			 jsObj.put("jsonPayload", purchase.getDeveloperPayload());
			 jsObj.put("orgjs", purchase.getOriginalJson());
			 jsObj.put("sign", purchase.getSignature());
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 
		  enqueuePltEvt("PROC_IAB_ORDER", jsObj);
 
	}

}
