package com.zenvifen.vsheetmusic.notifications

import com.zenvifen.vsheetmusic.database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Temporary scratch (W1): runs PushTest's cases, printing the bundled items' state between them.
@RunWith(RobolectricTestRunner::class)
class W1Scratch {
    private fun state(tag: String) = println("W1STATE $tag " + runBlocking(Dispatchers.IO) {
        listOf(database.checkItem("900001"), database.checkFolder("Local Content"), database.getFolderItems("Local Content").map { it.item_id }, database.checkFolderItemPresent("900001"))
    })
    @Test fun a() { state("a0"); PushTest().messagesShowTheirNotificationFromAColdServiceAndFromTheStart(); state("a1") }
    @Test fun b() { state("b0"); PushTest().urlMessagesAndUrlIntentsPutTheStoreOnTheirUrl(); state("b1") }
    @Test fun c() { state("c0"); PushTest().aNewTokenReachesTheServerOnce(); state("c1") }
}
