package com.zenvifen.vsheetmusic

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.zenvifen.vsheetmusic.database.FoldersItems
import com.zenvifen.vsheetmusic.database.OpenTransactions
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {
    var initiatedPurchaseLocal = false
    lateinit var sharedViewModel: SharedViewModel
    lateinit var billingClient: BillingClient

    var itemIdPurchased: String = ""



    fun checkMissedPurchases(){
        if(billingClient.isReady){
            fprintln("*=*=*=BillinCLient ready!")
            CoroutineScope(Job() + Dispatchers.IO).launch {
                try {
                    val purchasesResult = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
                    if(purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        fprintln("*=*=*=Here is the purchase list on resume/create: "+purchasesResult)
                        if(purchasesResult.purchasesList.size>0) {
                            consumePurchase(purchasesResult.purchasesList)
                        }
                    } else {
                        fprintln("*=*=*=Problem getting purchases: "+purchasesResult.billingResult.debugMessage)
                    }
                } catch(e: Exception) {
                    fprintln("*=*=*=Failure purchaseTwoJob: "+e.message)
                    payError(true, 1)
                }
            }
        }
    }
    private fun consumePurchase(list: List<Purchase>) {
        for(item1 in list){
            fprintln("*=*=*=Process this item: "+itemIdPurchased+" --- "+item1)

            CoroutineScope(Job() + Dispatchers.IO).launch {
                try {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(item1.purchaseToken)
                        .build()
                    val consumeResult = billingClient.consumePurchase(consumeParams)
                    fprintln("*=*=*=consumePurchaseResult: " + consumeResult)

                    if (consumeResult.purchaseToken != null && consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                        fprintln("*=*=*=OK, product consumed! We can store this purchase on our server! itemIdPurchased: " + itemIdPurchased)
                        initiatedPurchaseLocal = false
                        if (database.checkOpenTransaction(itemIdPurchased)) {
                            database.updateOpenTransaction(
                                itemIdPurchased,
                                consumeResult.purchaseToken!!,
                                item1.orderId
                            )
                        } else {
                            val openTransactions = OpenTransactions().copy(
                                product = itemIdPurchased,
                                email = userLoggedEmail,
                                token = consumeResult.purchaseToken!!,
                                order = item1.orderId
                            )
                            database.insertOpenTransaction(openTransactions)
                        }
                        if (itemIdPurchased == "renewal") {
                            fprintln("Perform renewal for this user locally and server side!")
                            purchaseInitiated.postValue(2)
                            sharedViewModel.membershipRenewalTrigger.postValue(2)
                            // New expiration date is one year (365 days) from now
                            val mNow = System.currentTimeMillis()
                            val millisInYear : Long = 365L * 24 * 60 * 60 * 1000
                            val newDate = mNow + millisInYear
                            val sdf = SimpleDateFormat("MMMM d, yyyy")
                            val dateString = sdf.format(Date(newDate))
                            fprintln("Date now: expDate: "+dateString)
                            userActiveMember = true
                            userExpirationDate = dateString

                            database.updateUserInfo(
                                userLoggedEmail,
                                1,
                                1,
                                1,
                                userExpirationDate
                            )

                            getWindowsize(this@FullscreenActivity)
                            createGeneralWarningDialog(this@FullscreenActivity, "DONE", "Thank you for your Membership Renewal!\nKeep enjoying great music!", "LET'S GO!", "renewal")


                        } else if (itemIdPurchased == "membership") {
                            fprintln("Perform membership for this user locally and server side!")
                            purchaseInitiated.postValue(2)
                            if(sharedViewModel.membershipRenewalTrigger.value == 1){
                                sharedViewModel.membershipRenewalTrigger.postValue(2)
                            }
                            // New expiration date is one year (365 days) from now
                            val newExp = SimpleDateFormat("MMMM d, yyyy")
                                .format(Date(System.currentTimeMillis() + 31536000000L))
                            userMember = true
                            userActiveMember = true
                            userExpirationDate = newExp

                            database.updateUserInfo(
                                userLoggedEmail,
                                1,
                                1,
                                1,
                                userExpirationDate
                            )
                            getWindowsize(this@FullscreenActivity)
                            createGeneralWarningDialog(this@FullscreenActivity, "DONE", "Thank you for your Membership!\nEnjoy the great music!", "LET'S GO!", "membership")

                        } else {
                            database.setItemPurchasedInapp(itemIdPurchased)
                            val checkId =
                                database.checkFolderItem("Purchased", itemIdPurchased)
                            if (checkId == 0L) {
                                //Store purchase on local DB
                                val foldersItems = FoldersItems().copy(
                                    foldername = "Purchased",
                                    filename = itemIdPurchased
                                )
                                database.insertFolderItemsNoSus(foldersItems)
                            }

                            purchaseInitiated.postValue(2)
                        }
                        workOpenTransactionsServer()
                    } else {
                        if(consumeResult.purchaseToken != null){
                            makeSnackBar.postValue("Please, wait until your transaction is completely processed...")
                            fprintln("#=#=#=Response code: " + consumeResult.billingResult.responseCode)
                            CoroutineScope(Job() + Dispatchers.Main).launch {
                                waitForTransactionCompletion(this@FullscreenActivity)
                            }
                        }
                        else {
                            fprintln("Other payment error extra 2")
                            payError(true, 1)
                        }
                    }
                } catch (e: Exception) {
                    fprintln("Failure purchaseTwoJob: " + e.message)
                    payError(true, 1)
                }
            }
        }
    }

    fun performPurchase(data: SharedViewModel.purchaseStuff) {
        fprintln("Inside performPurchase: "+initiatedPurchaseLocal+" - "+data)
        if(data.initiate && !initiatedPurchaseLocal) {
            initiatedPurchaseLocal = true
            startPayConnection(false, false)
        }

    }

}
