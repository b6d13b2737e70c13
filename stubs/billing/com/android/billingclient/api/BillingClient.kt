// Stand-in for Google Play Billing (com.android.billingclient.api), which can't be had in a version
// holding what the app calls: only the members the app calls. It answers unpaid: the connection is
// OK and products are listed, but nothing can be bought (launchBillingFlow ends in ITEM_UNAVAILABLE).
// Test code alone may set paidOrderId: the next launchBillingFlow then buys with that order id.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_NOT_OWNED = 8
    }

    object FeatureType {
        const val IN_APP_ITEMS_ON_VR = "inAppItemsOnVr"
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    companion object {
        fun newBuilder(context: Context) = Builder()

        /** Test hook, set by test code only: the order id of the next purchase; null = unpaid. */
        @Volatile
        var paidOrderId: String? = null

        /** Bought and not yet consumed (what queryPurchasesAsync lists). */
        internal val owned = CopyOnWriteArrayList<Purchase>()
    }

    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, "")) }
    }

    fun isFeatureSupported(feature: String) = BillingResult(BillingResponseCode.OK, "")

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val order = paidOrderId
        paidOrderId = null
        val purchase = order?.let { Purchase(it, "token-$it", listOf(params.skuDetails.sku)) }
        val result = if (purchase == null) {
            BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Nothing can be bought here (billing stand-in).")
        } else {
            owned.add(purchase)
            BillingResult(BillingResponseCode.OK, "")
        }
        main.post { listener?.onPurchasesUpdated(result, purchase?.let { mutableListOf(it) }) }
        return result
    }
}

data class BillingResult(val responseCode: Int, val debugMessage: String)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

data class Purchase(val orderId: String, val purchaseToken: String, val skus: List<String>)

data class SkuDetails(val sku: String, val type: String)

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type = ""
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
