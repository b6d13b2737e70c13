/*
 * Reacts to the result of connecting the Play billing client: on success it either checks missed
 * purchases or starts a purchase. A purchase reads the chosen item from the activity's shared view
 * model and builds a product id from it. It then queries that id's details in a coroutine and
 * launches the billing flow. Every failure on the purchase side ends in activity.payError. A lost
 * connection is handed to the activity's retry routine.
 */
package com.zenvifen.vsheetmusic

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * justCheck selects between only checking missed purchases and running a purchase; firstCall
 * matters only when setup fails.
 */
class PayConnectionListener(val justCheck: Boolean,
                            private val activity: FullscreenActivity,
                            private val firstCall: Boolean
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            fprintln("*=*=*=Ready to query purchase! justCheck: $justCheck")
            if (justCheck) {
                activity.checkMissedPurchases()
            } else {
                val incomingParams = activity.sharedViewModel.initiatePurchase.value
                val updateChoice = incomingParams?.itemId
                val purchaseItemData = incomingParams?.itemData
                // Both the item id and its data must be present; if either is missing, the
                // purchase stops with payError(true, 1) and Play is never queried.
                if (updateChoice != null && purchaseItemData != null) {
                    // Membership and renewal map straight to their own id, so "renewal" gives
                    // "item.ainappt_renewal"; other items use their iOS purchase tier, so a tier
                    // of 3 gives "item.ainappt_3".
                    val skuij = if (updateChoice == "renewal" || updateChoice == "membership") {
                        "item.ainappt_$updateChoice"
                    } else {
                        "item.ainappt_${purchaseItemData.item_iOSInAppPurchaseTier}"
                    }
                    fprintln("*=*=*=sku: $skuij")
                    val purchaseJob = Job()
                    // The suspending query runs in a new scope on the main dispatcher, which keeps
                    // the later activity and launchBillingFlow calls on the UI thread.
                    val purchaseScope = CoroutineScope(purchaseJob + Dispatchers.Main)
                    purchaseScope.launch {
                        try {
                            val skuDetailsResult = activity.querySkuDetails(skuij)
                            fprintln("*=*=*=result: $skuDetailsResult")
                            val skuDetailsList = skuDetailsResult.skuDetailsList
                            // Process the result.
                            if (skuDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                // Check if VR is allowed!
                                val featureSupportResult =
                                    activity.billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR)
                                //response ok, go ahead with purchase
                                val updateAllowed = if (updateChoice == "renewal" || updateChoice == "membership") {
                                    false //Allow purchase of membership or renewal regardless
                                } else {
                                    // For other items, a true answer from
                                    // database.checkItemAuthorized sends the purchase to payError
                                    // below.
                                    database.checkItemAuthorized(updateChoice)
                                }
                                // Any of three conditions aborts: the authorization flag is true,
                                // no product details came back, or the VR in-app feature is
                                // unsupported; the billing flow starts only when all three pass.
                                if (updateAllowed || skuDetailsList == null || featureSupportResult.responseCode != BillingClient.BillingResponseCode.OK) {
                                    fprintln("PayError 1")
                                    activity.payError(true, 1)
                                } else {
                                    activity.sendDebug("billingLog", "purchase initiated")
                                    // The chosen item id is saved on the activity before the flow
                                    // is launched; the flow's own response code is only logged.
                                    activity.itemIdPurchased = updateChoice
                                    val skuDetails = skuDetailsList[0]
                                    val flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build()
                                    val responseCode =
                                        activity.billingClient.launchBillingFlow(activity, flowParams)
                                    fprintln("*=*=*=skuDetails: $skuDetails")
                                    fprintln("*=*=*=responseCode: ${responseCode.responseCode}")
                                }
                            } else {
                                fprintln("PayError 2")
                                // Error code 2 is reported only for SERVICE_UNAVAILABLE with
                                // exactly this debug message; any other failed query gives code 1.
                                if (skuDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                                    && skuDetailsResult.billingResult.debugMessage == "An internal error occurred."
                                ) {
                                    activity.payError(true, 2)
                                } else {
                                    activity.payError(true, 1)
                                }
                            }
                        } catch (ex: Exception) {
                            fprintln("Failure purchaseJob: ${ex.message}")
                            // An exception from the query or the flow launch ends the same way as
                            // a refused query.
                            activity.payError(true, 1)
                        }
                    }
                } else {
                    fprintln("Other payment error extra")
                    activity.payError(true, 1)
                }
            }
        } else {
            fprintln("*=*=*=Error? response: ${billingResult.responseCode}")
            fprintln("*=*=*=justCheck second: $justCheck")
            // The login warning appears only for a purchase attempt that is a first call or got
            // BILLING_UNAVAILABLE, and payError then gets false; other purchase failures get true
            // with no dialog, and a justCheck failure reports nothing.
            if ((firstCall || billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) && !justCheck) {
                activity.sendDebug("billingError", "device not enabled")
                getWindowsize(activity)
                createGeneralWarningDialog(
                    activity,
                    "Unable to Purchase",
                    "It looks like you need to log into Google Play to be able to purchase or your device is not enabled for in-app purchases.",
                    "OK",
                    "billingError"
                )
                activity.payError(false, 1)
            } else if (!justCheck) {
                activity.payError(true, 1)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        fprintln("*=*=*=Purchase process disconnected! Try again!")
        activity.retryBillingServiceConnectionWithExponentialBackoff(justCheck)
    }
}
