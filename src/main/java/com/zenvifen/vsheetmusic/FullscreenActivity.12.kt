package com.zenvifen.vsheetmusic

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.zenvifen.vsheetmusic.network.VsmApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {
    private var initiatedWorkOpenTransactions = false

    // Sends the stored open transactions to the server, retrying every 10 seconds while any of them fails
    fun workOpenTransactionsServer() {
        // Returns early while an earlier loop is still running. The flag is cleared at the normal
        // end of the loop and on any exception.
        if (initiatedWorkOpenTransactions) {
            return
        }

        val workOpenTransactionsJob = Job()
        val workOpenTransactionsScope = CoroutineScope(workOpenTransactionsJob + Dispatchers.IO)
        workOpenTransactionsScope.launch {
            try {
                setInitiatedWorkOpenTransactions(true)

                // allOk is set to true only here, before the first pass; nothing inside the loop
                // sets it back to true.
                var allOk = true
                while (true) {
                    fprintln("Start while loop open transactions...")
                    val allOpenTransactionsDB = database.getOpenTransactions()

                    fprintln("openTransactions: $allOpenTransactionsDB")

                    // A null list ends the loop. An empty list leaves allOk true, so the loop
                    // breaks after one pass.
                    if (allOpenTransactionsDB == null) {
                        break
                    }

                    for (rw in allOpenTransactionsDB) {
                        fprintln("Here are the open transactions: $rw")

                        // Without a connection the row is skipped, not deleted, and allOk is
                        // cleared so the pass is repeated.
                        if (!isOnline(applicationContext)) {
                            allOk = false
                            continue
                        }

                        fprintln("Ok, we got connection, work this via API...")

                        var item = rw.item_id
                        var email = rw.email
                        // An empty stored email falls back to the logged-in user's email.
                        if (email == "") {
                            email = userLoggedEmail
                        }

                        var purchaseDataToSend = createJsonRequestBodyPurchase(
                            "appID" to "VSMMobileApp",
                            "action" to "catalogItemPurchase",
                            "item_id" to item,
                            "email" to email,
                            "trans_id" to rw.order_id,
                            "trans_time" to rw.tempo.toString()
                        )

                        // Membership and renewal rows go out under their own action with an empty
                        // item_id. item keeps the key used to delete the row.
                        if (rw.item_id == "membership") {
                            purchaseDataToSend = createJsonRequestBodyPurchase(
                                "appID" to "VSMMobileApp",
                                "action" to "membership",
                                "email" to email,
                                "item_id" to "",
                                "trans_id" to rw.order_id,
                                "trans_time" to rw.tempo.toString()
                            )
                            item = "membership"
                        } else if (rw.item_id == "renewal") {
                            purchaseDataToSend = createJsonRequestBodyPurchase(
                                "appID" to "VSMMobileApp",
                                "action" to "renewal",
                                "email" to email,
                                "item_id" to "",
                                "trans_id" to rw.order_id,
                                "trans_time" to rw.tempo.toString()
                            )
                            item = "renewal"
                        }

                        val sendResult = VsmApi.retrofitService.storePurchase(purchaseDataToSend)

                        fprintln("sendResult: $sendResult - purchaseDataToSend: $purchaseDataToSend")
                        // Error codes 0, 2, 4 and 7 end the transaction and remove the row. Any
                        // other code keeps the row, and it is sent again on the next pass.
                        if (sendResult.errorCode == "0" || sendResult.errorCode == "4" || sendResult.errorCode == "2" || sendResult.errorCode == "7") {
                            fprintln("Transaction finished, deleted! Error code: ${sendResult.errorCode}")
                            // Rows are deleted by item id, so every open row with the same item id
                            // goes at once.
                            database.deleteOpenTransaction(item)

                            // Only catalog items are fetched and recorded as purchased. A "web"
                            // display item also posts 4 to purchaseInitiated.
                            if (item != "membership" && item != "renewal") {
                                //Get items from API...
                                val arrItem: ArrayList<String> = arrayListOf()
                                arrItem.add(item)
                                GetItemsFromApi(arrItem, applicationContext, true, false, true, true, false)

                                createInsertPurchasedItems(arrItem)

                                val dataF = database.get(item)
                                if(dataF?.item_display == "web") {
                                    purchaseInitiated.postValue(4)
                                }
                            }
                        } else {
                            allOk = false
                        }
                    }

                    if (allOk) {
                        break
                    }
                    fprintln("Wait 10 seconds open transactions...")
                    // 10000 ms is 10 seconds between passes.
                    delay(10000)
                }

                fprintln("End while loop open transactions...")
                setInitiatedWorkOpenTransactions(false)
            } catch (e: Exception) {
                fprintln("Failure storePurchaseAPIJob: " + e.message)
                payError(true, 1)

                setInitiatedWorkOpenTransactions(false)
            }
        }
    }

    private lateinit var runnable: Runnable
    private var runnableCallbackFlag = false

    fun synchBackgroundStart() {
        fprintln("Setup synchBackgroundStart...")

        //Start sync process
        runnable = Runnable {
            fprintln("------Synch background start!")
            triggerSync(applicationContext, listOf())

            //"Loop" again...
            handler.postDelayed(runnable, 5 * 60 * 1000) //5 min
            runnableCallbackFlag = true
        }
        handler.postDelayed(runnable, 5 * 60 * 1000) //5 min
        runnableCallbackFlag = true
    }

    fun checkAlmeLiaBtWarn() {
        //First check if at least one is connected
        val hasBtKb = checkBtKeyboard(this)

        // The warning check runs only when no Bluetooth keyboard is connected.
        if (!hasBtKb) {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                checkAlmeLiaBtWarnCoroutine()
            }
        }
    }

    fun sendDebug(variable: String, value: String) {
        // Debug values are dropped silently while offline.
        if (!isOnline(applicationContext)) {
            return
        }
        CoroutineScope(Job() + Dispatchers.Main).launch {
            sendDebugCoroutine(variable, value)
        }
    }

    fun openFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        val chooseFile = intent
        openActivityForResult(chooseFile)
    }

    /**
     * Registered during construction because AndroidX requires registration before the activity is
     * started.
     */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onStartForResult(result)
        }

    fun openActivityForResult(intent: Intent) {
        startForResult.launch(intent)
    }

    private fun onStartForResult(result: ActivityResult) {
        // If the picker is cancelled or returns no URI, nothing is imported.
        if (result.resultCode == RESULT_OK) {
            val intent: Intent? = result.data
            fprintln("FF: Result here???: $intent")
            if (intent != null) {
                intent.data?.let {
                    importFile(it) // Import the file's content URI from the incoming Intent
                }
            }
        }
    }

    companion object {
        /**
         * A single handler on the main looper is shared by every instance of this activity.
         */
        private val handler: Handler =
            Handler(Looper.getMainLooper())
    }
}
