// Stand-in for Play Billing's ktx suspend calls (billing-ktx), answering from the stand-in
// BillingClient: products are listed, purchases exist only after a paid launchBillingFlow.
package com.android.billingclient.api

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

private val ok = BillingResult(BillingClient.BillingResponseCode.OK, "")

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams) =
    SkuDetailsResult(ok, params.skusList.map { SkuDetails(it, params.skuType) })

suspend fun BillingClient.queryPurchasesAsync(skuType: String) =
    PurchasesResult(ok, BillingClient.owned.toList())

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult {
    val purchase = BillingClient.owned.firstOrNull { it.purchaseToken == params.purchaseToken }
        ?: return ConsumeResult(BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), null)
    BillingClient.owned.remove(purchase)
    return ConsumeResult(ok, purchase.purchaseToken)
}
