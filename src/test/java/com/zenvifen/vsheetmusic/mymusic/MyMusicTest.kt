/*
 * Drives the My Music screens end to end under Robolectric. Each test seeds a ShopServer account,
 * clears the local tables, launches the splash and main activities, and waits for the startup
 * syncs before clicking through folder lists, smart folders, item lists and dialogs. Rows are
 * found by laying out the decor view at 1080 by 4000 and reading their texts, and dialogs by their
 * fragment tags. Swipe buttons are driven through the fragment's private swipe helper, reached by
 * reflection. Assertions check what the rows show as well as what the database and the server
 * account hold, and waiting is done by polling with until.
 */
package com.zenvifen.vsheetmusic.mymusic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.*
import android.widget.*
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.*
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonParser
import com.zenvifen.vsheetmusic.*
import com.zenvifen.vsheetmusic.database.*
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersFragment
import com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.net.*
import java.util.concurrent.TimeUnit.MILLISECONDS

/** J4–J9: My Music from the start, on what the server stand-in's sync and lookups bring and the bundled items. */
@RunWith(RobolectricTestRunner::class)
class MyMusicTest {
    /**
     * Kept so that end and the rotation tests can pause, recreate and destroy the same activity.
     */
    private lateinit var ctrl: org.robolectric.android.controller.ActivityController<FullscreenActivity>
    private lateinit var act: FullscreenActivity
    private val db get() = getDatabase()
    private val email = "mymusic@test.example"

    /**
     * Runs database work off the main thread and returns its result, so the predicates passed to
     * until can read rows.
     */
    private fun <T> io(b: suspend () -> T) = runBlocking(Dispatchers.IO) { b() }
    /**
     * Sleeps first so background work can post its results, then runs main-looper tasks due within
     * 40 ms.
     */
    private fun idle() { Thread.sleep(40); ShadowLooper.idleMainLooper(40, MILLISECONDS) }
    /**
     * Polls up to 300 times, about 12 s of sleeps plus idling; on failure it reports what was
     * awaited.
     */
    private fun until(what: String, cond: () -> Boolean) { repeat(300) { if (cond()) return; idle() }; fail(what) }
    /**
     * Sorted so comparisons do not depend on row order.
     */
    private fun folder(name: String) = io { db.getFolderItems(name).map { it.item_id }.sorted() }
    private fun folders() = io { db.getCustomFolders()!!.map { it.folder_name } }

    /** The server holds two folders and one purchase; the stored user is logged in, so the start syncs them. */
    private fun start() {
        // Returns the base URL that the registration request below is built on.
        val base = ShopServer.start()
        // Registers over HTTP only when the account does not exist yet, so later tests reuse one
        // account.
        if (ShopServer.account(email) == null) (URL(base + "iphone/account.php").openConnection() as HttpURLConnection).run {
            doOutput = true; outputStream.write("""{"action":"registration","email":"$email","password":"secret1"}""".toByteArray()); inputStream.readBytes() }
        // t0 is the account timestamp before this start's syncs; the last wait needs the app's
        // sync timestamp to pass it.
        val a = ShopServer.account(email); val t0 = a.timestamp
        // Resets what earlier tests left behind: one purchase, 1002, no folders, and main
        // auto-sync on in the server settings.
        a.purchased.clear(); a.purchased.add("1002"); a.folders.clear(); a.userSettings.addProperty("isMainAutoSyncOn", true)
        // Studies has an empty id list, so it arrives as an empty folder.
        for ((t, ids) in listOf("Waltzes" to "1001,1003,1005", "Studies" to ""))
            a.folders[t] = JsonParser.parseString("""{"uniqueID":"$t","attributes":15,"title":"$t","type":30,"musicItemUniqueIDs":"$ids"}""").asJsonObject
        // The local side starts from empty tables with a logged-in user who has auto-sync on.
        io { VsmDatabase.getInstance(PusherApplication.applicationContext()).clearAllTables(); db.insertUserInfo(UserInfo(email = email, is_user_logged = 1, isMainAutoSyncOn = 1)) }
        val ctx = RuntimeEnvironment.getApplication()
        // Starts the splash from the package's launcher intent, then idles 500 ms so it can start
        // the next activity.
        val splash = Robolectric.buildActivity(SplashScreen::class.java, ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)).setup().get()
        ShadowLooper.idleMainLooper(500, MILLISECONDS)
        // The main activity is built from the intent the splash started.
        ctrl = Robolectric.buildActivity(FullscreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        act = ctrl.get()
        act.findViewById<View>(R.id.myMusicBtn).performClick()
        // Synced means Waltzes holds its three items, item 1005 was fetched with its title, and a
        // Purchased folder exists.
        until("synced") { folder("Waltzes").size == 3 && io { db.getNoSus("1005")?.item_title } == "Interactive Scales" && "Purchased" in folders() }
        until("second sync call done") { syncTimeStamp > t0 && !autoSyncRunning } // its answer would undo earlier edits
    }

    /** A pull on the refresh layout: its listener, as the layout calls it once the spinner settles. */
    private fun pull(v: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * Measures and lays out the whole window at a fixed size, so the RecyclerViews attach child
     * views for the rows the tests read.
     */
    private fun layout() {
        val v = act.window.decorView
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
    }

    /**
     * Collects TextView texts depth-first. CompoundButton is matched first because it is a
     * TextView subclass, so checkbox labels are left out.
     */
    private fun texts(v: View): List<String> = when (v) {
        is CompoundButton -> listOf()
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * The folder picker's recyclerView is searched for only inside the selection bottom sheet;
     * every other id is searched for across the whole window.
     */
    private fun list(id: Int): RecyclerView? { layout(); return (if (id == R.id.recyclerView) act.findViewById<View>(R.id.selectionBottomSheet) else act.window.decorView).findViewById(id) }
    /**
     * One entry per attached row, its first text; an empty list when the list is absent.
     */
    private fun rows(id: Int) = list(id)?.let { l -> (0 until l.childCount).map { texts(l.getChildAt(it)).first() } } ?: listOf()
    /**
     * The holder of the first attached row that has the text anywhere in its views; it throws if
     * there is none.
     */
    private fun row(id: Int, text: String) = list(id)!!.let { l -> l.getChildViewHolder((0 until l.childCount).map { l.getChildAt(it) }.first { text in texts(it) }) }
    /**
     * Waits for the row to appear before clicking, then idles so the click's effects run.
     */
    private fun tap(id: Int, text: String) { until("row $text") { text in rows(id) }; row(id, text).itemView.performClick(); idle() }
    private fun click(id: Int) { layout(); act.findViewById<View>(id).performClick(); idle() }

    private fun fm() = act.supportFragmentManager
    /**
     * Searches child fragment managers depth-first for the first fragment of class c.
     */
    private fun frag(c: Class<*>, m: FragmentManager = fm()): Fragment? =
        m.fragments.firstOrNull { c.isInstance(it) } ?: m.fragments.firstNotNullOfOrNull { frag(c, it.childFragmentManager) }

    /**
     * Waits until the DialogFragment with this tag is showing, then returns its dialog's decor
     * view for lookups.
     */
    private fun dialog(tag: String): View {
        val d = { (fm().findFragmentByTag(tag) as DialogFragment?)?.dialog }
        until(tag) { d()?.isShowing == true }
        return d()!!.window!!.decorView
    }
    /**
     * Optionally types a folder name, presses OK or Cancel, then waits until the fragment with
     * that tag is removed.
     */
    private fun answer(tag: String, ok: Boolean, name: String? = null) {
        val d = dialog(tag)
        name?.let { d.findViewById<EditText>(R.id.folder_name_input).setText(it) }
        d.findViewById<View>(if (ok) R.id.btn_ok else R.id.btn_cancel).performClick()
        until("$tag closed") { fm().findFragmentByTag(tag) == null }
    }

    /**
     * Reads the fragment's private swipe field by reflection.
     */
    private fun swipeHelper(f: Fragment) = f.javaClass.getDeclaredField("swipe").apply { isAccessible = true }.get(f) as MySwipeHelper
    /** Presses a row's swipe button (0 Delete, 1 Rename) through the callbacks the fragment registers. */
    private fun swipe(f: Fragment, id: Int, text: String, button: Int) {
        val h = row(id, text)
        val helper = swipeHelper(f)
        // instantiateMySwipe fills the list with the row's buttons, which are then indexed as
        // described above.
        val b = mutableListOf<SwipeButtons>().also { helper.instantiateMySwipe(h, it) }[button]
        // The button is drawn into a 9 by 9 box at the row's position before being clicked at (1,
        // 1), a point inside that box.
        b.onDraw(Canvas(), RectF(0f, 0f, 9f, 9f), h.adapterPosition)
        b.onClick(1f, 1f)
        idle()
    }

    /** What [look] reads of row [to] as a fresh holder shows it, and as a holder that showed row [from] first shows it. */
    private fun <T> recycled(l: RecyclerView, from: Int, to: Int, look: (View) -> T): List<T> {
        // The cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        @Suppress("UNCHECKED_CAST") val a = l.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val fresh = a.createViewHolder(l, a.getItemViewType(to)).also { a.bindViewHolder(it, to) }
        val reused = a.createViewHolder(l, a.getItemViewType(from)).also { a.bindViewHolder(it, from); a.bindViewHolder(it, to) }
        return listOf(look(fresh.itemView), look(reused.itemView))
    }
    private fun pos(id: Int, text: String) = list(id)!!.getChildAdapterPosition(row(id, text).itemView)

    @After
    fun end() { ctrl.pause().stop().destroy() } // its observers of the app's shared values go with it

    @Test
    fun folderListShowsFoldersCreateRowAndSmartFolders() {
        start()
        until("list") { "Waltzes" in rows(R.id.folder_list) }
        // Expected order: the folders header, Local Content and Purchased, the custom folders
        // alphabetically, Create New Folder, then the smart-browsing header and its seven smart
        // folders.
        assertEquals(listOf("MUSIC FOLDERS", "Local Content", "Purchased", "Studies", "Waltzes", "Create New Folder", "SMART BROWSING",
            "Composers", "Genres", "Instruments", "Publication Dates", "Ratings", "Skill Levels", "Titles"), rows(R.id.folder_list))
        // The account's one purchase, 1002, lands in Purchased.
        assertEquals(listOf("1002"), folder("Purchased"))
        // Pull to refresh syncs: a folder the server got since shows up.
        ShopServer.account(email).folders["N"] = JsonParser.parseString("""{"uniqueID":"N","attributes":15,"title":"Nocturnes","musicItemUniqueIDs":"1003"}""").asJsonObject
        pull(act.findViewById(R.id.folder_list_refresh)); idle()
        until("refreshed") { "Nocturnes" in rows(R.id.folder_list) && folder("Nocturnes") == listOf("1003") }
        tap(R.id.folder_list, "Local Content")
        // Local Content lists the two bundled items.
        until("bundled items listed") { rows(R.id.item_list).size == 2 }
    }

    @Test
    fun folderIsCreatedRenamedAndDeletedAndACancelDeletesNothing() {
        start()
        val server = { title: String -> ShopServer.account(email).folders.values.filter { it["title"].asString == title } } // by uniqueID
        tap(R.id.folder_list, "Create New Folder")
        answer("CreateRenameFolderFragment", true, "Scales")
        // The server's copy of the new folder has attributes 15, the same value start seeds for
        // its folders.
        until("created and synced") { "Scales" in rows(R.id.folder_list) && server("Scales").singleOrNull()?.get("attributes")?.asInt == 15 }
        val f = frag(MyMusicFoldersFragment::class.java)!!
        swipe(f, R.id.folder_list, "Scales", 1)
        // The rename dialog opens prefilled with the current name.
        assertEquals("Scales", dialog("CreateRenameFolderFragment").findViewById<EditText>(R.id.folder_name_input).text.toString())
        answer("CreateRenameFolderFragment", true, "Sonatas")
        until("renamed") { "Sonatas" in rows(R.id.folder_list) && "Scales" !in folders() }
        // Delete, cancelled: nothing goes, neither now nor when a later delete is confirmed.
        swipe(f, R.id.folder_list, "Sonatas", 0)
        answer("createAreYouSureFolderFragment", false)
        swipe(f, R.id.folder_list, "Waltzes", 0)
        answer("createAreYouSureFolderFragment", true)
        // The deleted folder stays on the server with attributes 16399 while it disappears
        // locally.
        until("deleted") { "Waltzes" !in rows(R.id.folder_list) && folder("Waltzes").isEmpty() && server("Waltzes").single()["attributes"].asInt == 16399 }
        repeat(60) { idle() } // the sync answers: the old name does not come back
        // The message shows the local folder names if the check fails.
        assertTrue(folders().toString(), "Sonatas" in folders() && "Scales" !in folders() + rows(R.id.folder_list) && "Waltzes" !in folders())
        // Exactly one server folder is titled Sonatas and none Scales, so the rename changed a
        // title rather than adding a folder.
        assertEquals(listOf(1, 0), listOf(server("Sonatas").size, server("Scales").size))
    }

    @Test
    fun folderDialogsAreRebuiltWithWhatTheyShowAfterARotation() {
        start()
        swipe(frag(MyMusicFoldersFragment::class.java)!!, R.id.folder_list, "Studies", 1)
        dialog("CreateRenameFolderFragment")
        // recreate replaces the activity instance, so act is read again before any lookup.
        ctrl.recreate(); act = ctrl.get()
        val rename = dialog("CreateRenameFolderFragment")
        // The rebuilt dialog is in rename mode and still holds the folder's name.
        assertEquals("Rename Music Folder", rename.findViewById<TextView>(R.id.folder_dialog_title).text.toString())
        assertEquals("Studies", rename.findViewById<EditText>(R.id.folder_name_input).text.toString())
        answer("CreateRenameFolderFragment", false)
        click(R.id.myMusicBtn)
        swipe(frag(MyMusicFoldersFragment::class.java)!!, R.id.folder_list, "Studies", 0)
        dialog("createAreYouSureFolderFragment")
        ctrl.recreate(); act = ctrl.get()
        // The confirmation text survives the rebuild.
        assertTrue("This cannot be undone." in texts(dialog("createAreYouSureFolderFragment")))
    }

    @Test
    fun swipeButtonsCentreTheirIconOpenByAShareOfTheRowAndCloseWhenScrolledAway() {
        start()
        var at: Pair<Float, Float>? = null
        // Records where drawBitmap puts the icon.
        val canvas = object : Canvas() { override fun drawBitmap(b: Bitmap, left: Float, top: Float, p: Paint?) { at = left to top } }
        val icon = ContextCompat.getDrawable(act, R.drawable.mymusic_folder)!!
        SwipeButtons(act, "Delete", 17, R.drawable.mymusic_folder, Color.RED, object : SwipeButtonsClickListener { override fun onClick(pos: Int) {} })
            .onDraw(canvas, RectF(0f, 0f, 200f, 100f), 0)
        // The icon is centred in the 200 by 100 rect: for a 48 px icon, left is 100 - 24 = 76 and
        // top is 50 - 24 = 26. Half sizes use integer division.
        assertEquals(100f - icon.intrinsicWidth / 2 to 50f - icon.intrinsicHeight / 2, at)

        val helper = swipeHelper(frag(MyMusicFoldersFragment::class.java)!!)
        until("list") { "Waltzes" in rows(R.id.folder_list) }
        val l = list(R.id.folder_list)!!
        val h = row(R.id.folder_list, "Waltzes")
        // A 300 px drag to the left with both buttons opens the row; onSwiped then records it as
        // the swiped row.
        helper.onChildDraw(Canvas(), l, h, -300f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true) // Delete and Rename
        helper.onSwiped(h, ItemTouchHelper.LEFT)
        // Expected threshold is half of two 200 px buttons over the row width; for a 1080 px row
        // that is 200/1080, about 0.185.
        assertEquals(0.5f * 2 * 200 / h.itemView.width, helper.getSwipeThreshold(h), 0.0001f)
        // The open row scrolls off the list; dragging the list again then closes it.
        l.scrollToPosition(l.adapter!!.itemCount - 1)
        l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        l.layout(0, 0, 1080, 100)
        assertNull(l.findViewHolderForAdapterPosition(helper.swipePosition))
        // A press followed by two upward moves makes a drag on the list, after which swipePosition
        // is reset to -1.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 90f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_MOVE to 10f))
            l.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        assertEquals(-1, helper.swipePosition)
    }

    @Test
    fun eachSmartFolderListsItsValuesAndDrillsIntoExactlyTheirItems() {
        start()
        // An item whose composer and instruments hold another item's value in a longer string.
        io { db.insert(Items(item_id = "T1", item_title = "Lied", item_author = "Ludwig van Beethoven, arr.", item_instruments = "Piano, Voice", stored = true)) }
        // Each case gives the smart folder, the value row, its count text, then the sorted titles
        // of that value's items. The Lied item must appear under neither the Beethoven composer
        // row nor Piano.
        val cases = listOf(
            listOf("Composers", "Beethoven, Ludwig van ", "1 item", "Ode to Joy"),
            listOf("Genres", "Baroque", "2 items", "Canon in D", "Minuet in G"),
            listOf("Instruments", "Piano", "2 items", "Interactive Scales", "Ode to Joy"),
            listOf("Publication Dates", "Over 12 months", "7 items", "", "", "Canon in D", "Interactive Scales", "Lied", "Minuet in G", "Ode to Joy"),
            listOf("Ratings", "5", "2", "Canon in D", "Ode to Joy"),
            listOf("Skill Levels", "Beginner", "2 items", "Interactive Scales", "Ode to Joy"),
            listOf("Titles", "C", "1 item", "Canon in D"))
        for (c in cases) {
            tap(R.id.folder_list, c[0])
            until(c[0]) { c[1] in rows(R.id.smart_folder_list) }
            // The count is the row's second text.
            assertEquals(c[0], c[2], texts(row(R.id.smart_folder_list, c[1]).itemView)[1]) // its count
            tap(R.id.smart_folder_list, c[1])
            // Compared sorted, so drill order does not matter.
            until(c[1]) { rows(R.id.item_list).sorted() == c.drop(3) }
            // back_button returns to the value list, and text_view2 returns to the folder list.
            click(R.id.back_button)
            until("back to ${c[0]}") { c[1] in rows(R.id.smart_folder_list) }
            click(R.id.text_view2)
            until("back to folders") { "Titles" in rows(R.id.folder_list) }
        }
    }

    @Test
    fun itemListFiltersSelectsRemovesCopiesAndOpensAnItem() {
        start()
        tap(R.id.folder_list, "Waltzes")
        until("items") { rows(R.id.item_list).sorted() == listOf("Canon in D", "Interactive Scales", "Ode to Joy") }
        // Filters as typed; nothing is submitted.
        act.findViewById<SearchView>(R.id.items_search).setQuery("ode", false)
        until("filtered") { rows(R.id.item_list) == listOf("Ode to Joy") }
        act.findViewById<SearchView>(R.id.items_search).setQuery("", false)
        until("unfiltered") { rows(R.id.item_list).size == 3 }
        // Edit mode: select one and remove it; select all and copy into a folder, then into a new one.
        click(R.id.item_edit_phone)
        // Checkboxes are clicked directly, since texts skips them.
        row(R.id.item_list, "Canon in D").itemView.findViewById<View>(R.id.item_checkbox).performClick()
        // The Remove label counts the selection.
        assertEquals("Remove (1)", act.findViewById<TextView>(R.id.remove).text.toString())
        click(R.id.remove)
        answer("createAreYouSureFolderFragment", true)
        // Removing Canon in D takes 1003 out of Waltzes.
        until("removed") { folder("Waltzes") == listOf("1001", "1005") && rows(R.id.item_list).size == 2 }
        click(R.id.item_edit_phone)
        click(R.id.select_all)
        assertEquals("Copy (2)", act.findViewById<TextView>(R.id.copy).text.toString())
        click(R.id.copy)
        // Tapping a folder in the picker copies the selection into it.
        tap(R.id.recyclerView, "Studies")
        until("copied") { folder("Studies") == listOf("1001", "1005") }
        click(R.id.item_edit_phone)
        click(R.id.select_all)
        click(R.id.copy)
        // Create New Folder in the picker opens the create dialog, and the selection is copied
        // into the new folder.
        tap(R.id.recyclerView, "Create New Folder")
        answer("CreateRenameFolderFragment", true, "Duets")
        until("copied into a new folder") { folder("Duets") == listOf("1001", "1005") }
        // Button 0 is Delete.
        swipe(frag(MyMusicItemsFragment::class.java)!!, R.id.item_list, "Interactive Scales", 0)
        answer("createAreYouSureFolderFragment", true)
        until("swipe-deleted") { folder("Waltzes") == listOf("1001") && rows(R.id.item_list) == listOf("Ode to Joy") }
        tap(R.id.item_list, "Ode to Joy")
        // Opening an item sets the shared view model's selected id and expands the viewer sheet.
        until("viewer") { act.sharedViewModel.selectedIdToOpen.value == "1001" }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(act.findViewById<View>(R.id.musicViewerBottomSheet)).state)
    }

    @Test
    fun itemRemovalAfterACancelledDialogTakesOnlyTheConfirmedItem() {
        start()
        tap(R.id.folder_list, "Waltzes")
        until("items") { rows(R.id.item_list).size == 3 }
        val check = { t: String -> row(R.id.item_list, t).itemView.findViewById<View>(R.id.item_checkbox).performClick() }
        click(R.id.item_edit_phone)
        check("Canon in D"); click(R.id.remove)
        answer("createAreYouSureFolderFragment", false)
        // Canon in D stays selected after the cancel, so checking it again deselects it and only
        // Ode to Joy, 1001, is removed.
        check("Canon in D"); check("Ode to Joy"); click(R.id.remove)
        answer("createAreYouSureFolderFragment", true)
        until("removed") { folder("Waltzes") == listOf("1003", "1005") && rows(R.id.item_list).size == 2 }
        val f = frag(MyMusicItemsFragment::class.java)!!
        // A cancelled swipe on Canon in D followed by a confirmed one on Interactive Scales leaves
        // only 1003.
        swipe(f, R.id.item_list, "Canon in D", 0)
        answer("createAreYouSureFolderFragment", false)
        swipe(f, R.id.item_list, "Interactive Scales", 0)
        answer("createAreYouSureFolderFragment", true)
        until("swipe-deleted") { folder("Waltzes") == listOf("1003") && rows(R.id.item_list) == listOf("Canon in D") }
        // Its sync lands before the next start resets the server.
        until("synced") { !autoSyncRunning && ShopServer.account(email).folders.values.single { it["title"].asString == "Waltzes" }["musicItemUniqueIDs"].asString == "1003" }
    }

    @Test
    fun smartFolderCountsPutEachItemInItsOwnDateBucketAndGenres() {
        start()
        val now = System.currentTimeMillis() / 1000; val day = 86400L
        // Three items aged 10, 60 and 200 days, one per date bucket. Their genres are Rock with a
        // trailing comma, Folk Rock, which contains Rock, and Jazz.
        io { listOf("Rock," to 10, "Folk Rock" to 60, "Jazz" to 200).forEachIndexed { i, (g, age) ->
            db.insert(Items(item_id = "G$i", item_title = "Song $i", item_genres = g, item_pubDate = now - age * day, stored = true)) } }
        for ((sf, counts) in listOf("Publication Dates" to listOf("Last month", "Last 2-3 months", "Last 4-12 months"), "Genres" to listOf("Rock", "Folk Rock", "Jazz"))) {
            tap(R.id.folder_list, sf)
            until(sf) { counts.all { it in rows(R.id.smart_folder_list) } }
            // Every bucket and every genre counts exactly one item, so Song 0 is not also counted
            // under Folk Rock.
            assertEquals(sf, counts.map { "1 item" }, counts.map { texts(row(R.id.smart_folder_list, it).itemView)[1] })
            // No value row may be empty, including from the trailing comma.
            assertFalse(sf, "" in rows(R.id.smart_folder_list))
            if (sf == "Genres") { // and the drill lists the same rows
                tap(R.id.smart_folder_list, "Rock")
                // Drilling into Rock lists Song 0 alone.
                until("Rock items") { rows(R.id.item_list) == listOf("Song 0") }
                click(R.id.back_button)
                until("back to Genres") { "Rock" in rows(R.id.smart_folder_list) }
            }
            click(R.id.text_view2)
            until("back to folders") { "Titles" in rows(R.id.folder_list) }
        }
    }

    @Test
    fun aRecycledFolderPickerRowShowsItsOwnFolder() {
        start()
        tap(R.id.folder_list, "Waltzes")
        until("items") { rows(R.id.item_list).size == 3 }
        click(R.id.item_edit_phone)
        click(R.id.select_all)
        click(R.id.copy)
        until("picker") { "Create New Folder" in rows(R.id.recyclerView) }
        // Reads the picker row's image visibility and title gravity.
        val look = { v: View -> v.findViewById<View>(R.id.folder_selection_image).visibility to v.findViewById<TextView>(R.id.folder_selection_title).gravity }
        // A holder bound to Create New Folder and then to Studies must look like a freshly bound
        // Studies row.
        recycled(list(R.id.recyclerView)!!, pos(R.id.recyclerView, "Create New Folder"), pos(R.id.recyclerView, "Studies"), look).let { assertEquals(it[0], it[1]) }
    }

    @Test
    fun aRecycledRatingRowShowsItsOwnStars() {
        start()
        tap(R.id.folder_list, "Ratings")
        until("ratings") { listOf("3", "5").all { it in rows(R.id.smart_folder_list) } }
        // Counts the visible stars out of five.
        val stars = { v: View -> listOf(R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3, R.id.rating_star_4, R.id.rating_star_5).count { v.findViewById<View>(it).visibility == View.VISIBLE } }
        // A holder that showed rating 5 and then rating 3 must show 3 stars, as a fresh one does.
        assertEquals(listOf(3, 3), recycled(list(R.id.smart_folder_list)!!, pos(R.id.smart_folder_list, "5"), pos(R.id.smart_folder_list, "3"), stars))
    }
}
