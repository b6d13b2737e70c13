/*
 * Lists the groups inside one smart folder (title letters, ratings, publication-date ranges,
 * genres, composers and other kinds) and moves the user to the matching items or back to the
 * folders. The activity-scoped SharedViewModel carries the state: `smartFolderIdSelected` picks
 * which database query to load, and `myMusicUsedLayout` picks between nav-graph navigation and a
 * direct fragment swap. `submitList` takes one result from that query, regroups or reformats the
 * rows by their `drillTitle`, and hands them to the adapter. A row tap goes through the fragment's
 * view model, whose `navigateToDrillDetail` event stores the chosen drill in the shared view model
 * and then opens the items screen.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicSmartFoldersBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.mymusic.MyMusicFragmentDirections
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersFragment
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersFragmentDirections

/**
 * Each part of the screen is wired in `onCreateView`: the binding, view model, adapter and
 * observers. The system back handler is registered earlier, in `onCreate`.
 */
class MyMusicSmartFoldersFragment : Fragment() {
    /**
     * Scoped to the activity, so the smart folder chosen elsewhere and the drill chosen here are
     * seen by the other My Music fragments.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, because the fragment returns `binding.root` itself at
        // the end of this method.
        val binding: FragmentMyMusicSmartFoldersBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_my_music_smart_folders, container, false)
        // `requireNotNull` throws if the fragment is not attached to an activity when the view is
        // created.
        val application = requireNotNull(this.activity).application
        val dataSource = VsmDatabase.getInstance(application).vsmDatabaseDao
        val viewModelFactory = MyMusicSmartFoldersViewModelFactory(dataSource, application)
        // The provider is scoped to this fragment, so the factory runs only when no view model
        // exists yet for it.
        val myMusicSmartFoldersViewModel =
            ViewModelProvider(this, viewModelFactory).get(MyMusicSmartFoldersViewModel::class.java)
        binding.myMusicSmartFoldersViewModel = myMusicSmartFoldersViewModel
        // Lets the layout's binding expressions observe LiveData with this fragment's lifecycle.
        binding.lifecycleOwner = this
        // The tap passes the row's id together with the current smart folder name; if that name is
        // null, `toString()` yields "null".
        val adapter = MyMusicSmartFoldersAdapter(SmartFoldersDrillListener { folderId ->
            myMusicSmartFoldersViewModel.onSmartFolderClicked(folderId, sharedViewModel.smartFolderIdSelected.value.toString())
        })
        binding.smartFolderList.layoutManager = LinearLayoutManager(FullscreenActivity.applicationContext())
        // Set the adapter
        binding.smartFolderList.adapter = adapter
        binding.smartFolderList.addItemDecoration(DividerItemDecoration(binding.smartFolderList.context, DividerItemDecoration.VERTICAL))
        // One-shot event: it is reset to null after handling, so a second delivery, for example to
        // a recreated view, does not navigate back again.
        myMusicSmartFoldersViewModel.navigateToFolders.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                getBackToFolderFragment()
                myMusicSmartFoldersViewModel.navigateToFolders.value = null
            }
        })
        // The drill id and type go into the shared view model before navigating, and
        // `folderIdSelected` is cleared at the same time. `onSmartFolderDrillNavigated` runs even
        // when no navigation happened, so the event is always consumed.
        myMusicSmartFoldersViewModel.navigateToDrillDetail.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                fprintln("Drilled?? $it")
                sharedViewModel.smartFolderDrillSelected.value = SmartFolderDrillDone(it.id, it.type)
                sharedViewModel.folderIdSelected.value = null
                // Only when `myMusicUsedLayout` is exactly false; null or true store the selection
                // but do not navigate.
                if (sharedViewModel.myMusicUsedLayout.value == false) {
                    val navController = findNavController()
                    // The label of the nav host's current destination decides which generated
                    // action is legal, since this screen can be shown from several destinations. A
                    // null label skips navigation.
                    val currentLabel = Navigation.findNavController(requireActivity(), R.id.myNavHostFragment).currentDestination?.label
                    if (currentLabel == "MyMusicSmartFoldersFragment") {
                        navController.navigate(
                                MyMusicSmartFoldersFragmentDirections.actionMyMusicSmartFoldersFragmentToMyMusicItemsFragment2()
                        )
                    } else if (currentLabel == "MyMusicFragment") {
                        navController.navigate(
                                MyMusicFragmentDirections.actionMyMusicFragmentToMyMusicItemsFragment2()
                        )
                    } else if (currentLabel != null) {
                        navController.navigate(
                                MyMusicFoldersFragmentDirections.actionMyMusicFoldersFragment2ToMyMusicItemsFragment2()
                        )
                    }
                }
                myMusicSmartFoldersViewModel.onSmartFolderDrillNavigated()
            }
        })
        // Each new selection sets the back-bar title and loads its query. Any name not listed,
        // including "Composer", falls through to the composers query.
        sharedViewModel.smartFolderIdSelected.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                binding.smartBackNavigationTitleText = it
                fprintln("SmartFolder selected: $it")
                when (it) {
                    "Titles" -> {
                        submitList(adapter, database.getTitlesSmartFolder())
                    }
                    "Ratings" -> {
                        submitList(adapter, database.getRatingsSmartFolder())
                    }
                    "Publication Dates" -> {
                        submitList(adapter, database.getPublicationDatesSmartFolder())
                    }
                    "Skill Levels" -> {
                        submitList(adapter, database.getSkillLevelsSmartFolder())
                    }
                    "Instruments" -> {
                        submitList(adapter, database.getInsrumentsSmartFolder())
                    }
                    "Genres" -> {
                        submitList(adapter, database.getGenresSmartFolder())
                    }
                    else -> {
                        // Composer
                        submitList(adapter, database.getComposersSmartFolder())
                    }
                }
            }
        })
        return binding.root
    }

    /**
     * Takes only the first emission: the observer removes itself at once, so later database
     * changes do not resubmit. Every new selection adds a fresh one-shot observer. A null first
     * emission still removes the observer and leaves the list unchanged.
     */
    private fun submitList(
            adapter: MyMusicSmartFoldersAdapter,
        list: LiveData<List<SmartFolderDrillSql>>,
    ) {
        list.observe(viewLifecycleOwner, Observer {
            list.removeObservers(viewLifecycleOwner)
            it?.let {
                // The branch is chosen by the first test that matches, in this order: any Genres
                // row, any Publication Dates row, any Ratings row, any Titles row with text.
                // Everything else, such as skill levels and instruments, goes to the last branch.
                val sorted = when {
                    // Genres and Publication Dates this requires special sorting
                    it.any { item ->
                    item.drillTitle == "Genres"
                    } -> {
                        // Two passes. The first collects trimmed genre names in first-seen order.
                        // The second adds each row's count to every collected genre the row lists.
                        // Example: "Jazz, Blues" with 2 and "Blues" with 3 give Jazz 2 and Blues
                        // 5. The output is one row per genre, sorted by name.
                        val result = mutableListOf<SmartFolderDrillSql>()
                        val uniqueGenres = mutableListOf<String>()
                        var genreCount = mutableMapOf<String, Int>()
                        // Get unique genres. Organize it.
                        for (item in it) {
                            if (item.drillTitle == "Genres") {
                                // Genres can be more than one per item, separated by a comma.
                                for (genre in item.drill.split(",")) {
                                    val genreItem = genre.trim() // Remove surrounding spaces.
                                    if (genreItem != "" && !uniqueGenres.contains(genreItem)) { uniqueGenres.add(genreItem) }
                                }
                            }
                        }
                        for (item in it) {
                            if (item.drillTitle == "Genres") {
                                val itemFiltered = item.drill
                                for (unique in uniqueGenres) {
                                    // Counting matches whole genres of the row's drill string,
                                    // ignoring case. A row adds its item count to every unique
                                    // genre that it lists. For example "Jazz, Blues" adds its
                                    // count to both "Jazz" and "Blues", but not to "Blue".
                                    if (listsGenre(itemFiltered, unique)) {
                                        if (genreCount[unique] != null) {
                                            // `itemCount` must hold a whole number here; `toInt()`
                                            // throws otherwise.
                                            genreCount[unique] = genreCount[unique]!! + item.itemCount.toInt()
                                        } else {
                                            genreCount[unique] = item.itemCount.toInt()
                                        }
                                    }
                                }
                            }
                        }
                        for (entry in genreCount) {
                            // Only values above 1 are pluralised, so 1 gives "1 item", and 0 would
                            // give "0 item".
                            val itemCount = if (entry.value > 1) "${entry.value} items" else "${entry.value} item"
                            result.add(
                                SmartFolderDrillSql(
                                    entry.key, itemCount, "Genres", entry.key
                                )
                            )
                        }
                        result.sortedBy { drillSql ->
                            drillSql.drill
                        }
                    }
                    it.any{ item -> item.drillTitle == "Publication Dates" } -> {
                        val result = mutableListOf<SmartFolderDrillSql>()
                        val uniqueDates = mutableListOf<String>()
                        val dateCount = mutableMapOf<String, Int>()
                        // This branch does not check `drillTitle`: every row's `drill` must be
                        // epoch seconds, because `toLong()` throws on anything else.
                        for (item in it) {
                            // Seconds since publication
                            val current = (System.currentTimeMillis() / 1000L) -
                                item.drill.toLong() // Old date
                            // 2592000 s is 30 days, 7776000 s is 90 days and 31104000 s is 360
                            // days. A row 40 days old (3456000 s) lands in "Last 2-3 months". A
                            // future date gives a negative age and lands in "Last month".
                            val lessThanOneMonth = current < 2592000 // 30 days
                            val lessThanThreeMonths = current < 7776000 //  3 months
                            val lessThanOneYear = current < 31104000 // 1 year
                            val realDate = if (lessThanOneMonth){
                                "Last month"
                            } else if (lessThanThreeMonths) {
                                "Last 2-3 months"
                            } else if (lessThanOneYear) {
                                "Last 4-12 months"
                            } else {
                                "Over 12 months"
                            }
                            if (!uniqueDates.contains(realDate)) {
                                uniqueDates.add(realDate)
                                fprintln("Added: $realDate")
                            }
                        }
                        for (item in it) {
                            // Seconds since publication
                            val current = (System.currentTimeMillis() / 1000L) -
                                    item.drill.toLong() // Should be old date
                            for (unique in uniqueDates) {
                                // The bounds match the first pass, so each row adds its count to
                                // exactly one range.
                                if ((unique == "Last month" && current < 2592000) ||
                                    (unique == "Last 2-3 months" && current >= 2592000 && current < 7776000) ||
                                    (unique == "Last 4-12 months" && current >= 7776000 && current < 31104000) ||
                                    (unique == "Over 12 months" && current >= 31104000)) {
                                    if (dateCount[unique] != null) {
                                        dateCount[unique] = dateCount[unique]!! + item.itemCount.toInt()
                                    } else {
                                        dateCount[unique] = item.itemCount.toInt()
                                    }
                                }
                            }
                        }
                        for (entry in dateCount) {
                            val itemCount = if (entry.value > 1) "${entry.value} items" else "${entry.value} item"
                            fprintln("Key here: ${entry.key}")
                            // Maps the range key to the shown title; here the two are the same
                            // string.
                            val drillItem = when (entry.key) {
                                "Last month" -> {
                                    // less than one month
                                    "Last month"
                                }
                                "Last 2-3 months" -> {
                                    "Last 2-3 months"
                                }
                                "Last 4-12 months" -> {
                                    "Last 4-12 months"
                                }
                                else -> {
                                    "Over 12 months"
                                }
                            }
                            result.add(
                                SmartFolderDrillSql(
                                drillItem, itemCount, "Publication Dates", entry.key
                                )
                            )
                        }
                        // This is a plain string sort, so the order is "Last 2-3 months", "Last
                        // 4-12 months", "Last month", then "Over 12 months".
                        result.sortedBy { drillSql ->
                            drillSql.origDrill
                        }
                    }
                    it.any { item ->
                        item.drillTitle == "Ratings"
                    } -> {
                        val result = mutableListOf<SmartFolderDrillSql>()
                        val ratingCount = mutableMapOf<String, Int>()
                        // Ratings of 0 or below are dropped, and `drill` must parse as an integer.
                        // The counts are not summed: a later row with the same rating replaces the
                        // earlier count.
                        for (item in it) {
                            if (item.drillTitle == "Ratings") {
                                val ratingsFiltered = item.drill.toInt()
                                if (ratingsFiltered > 0) {
                                    val ratingsFilteredItemCount = item.itemCount.toInt()
                                    ratingCount[item.drill] = ratingsFilteredItemCount
                                }
                            }
                        }
                        for (entry in ratingCount) {
                            result.add(
                                SmartFolderDrillSql(
                                    entry.key, entry.value.toString(), "Ratings", entry.key
                                )
                            )
                        }
                        // Not sorted: `mutableMapOf` keeps insertion order, so ratings appear in
                        // query order.
                        result
                    }
                    it.any { item ->
                        item.drillTitle == "Titles" && item.drill.isNotEmpty()
                    } -> {
                        // Groups titles by first letter, uppercased, so "bach" with 2 and "Brahms"
                        // with 1 become one "B" row with "3 items", sorted by letter.
                        val result = mutableListOf<SmartFolderDrillSql>()
                        val uniqueLetters = mutableListOf<String>() // Ordered Letters
                        val letterCount = mutableMapOf<String, Int>()
                        // Get unique letters first. Organize it.
                        for (item in it) {
                            if (item.drillTitle == "Titles") {
                                val title = item.drill
                                if (title.isNotEmpty()) {
                                        val letterItem = title.substring(0, 1).uppercase() // First letter
                                        if (!uniqueLetters.contains(letterItem)) {
                                            // Add unique letters
                                            uniqueLetters.add(letterItem)
                                        }
                                }
                            }
                        }
                        for (item in it) {
                            if (item.drillTitle == "Titles") {
                                val itemFiltered = item.drill
                                for (unique in uniqueLetters) {
                                    if (itemFiltered.isNotEmpty() &&
                                        itemFiltered.substring(0, 1).uppercase() == unique
                                    ) {
                                        if (letterCount[unique] != null) {
                                            letterCount[unique] = letterCount[unique]!! + item.itemCount.toInt()
                                        } else {
                                            letterCount[unique] = item.itemCount.toInt()
                                        }
                                    }
                                }
                            }
                        }
                        for (entry in letterCount) {
                            val itemCount = if (entry.value > 1) "${entry.value} items" else "${entry.value} item"
                            result.add(
                                SmartFolderDrillSql(
                                    entry.key, itemCount, "Titles", entry.key
                                )
                            )
                        }
                        result.sortedBy { drillSql ->
                            drillSql.drill
                        }
                    }
                    else -> { // Composers
                        // Changes the delivered rows in place instead of building new ones. Only
                        // Titles rows, which reach this branch only when their text is empty, are
                        // left untouched.
                        it.forEach { smartFolderDrillSql ->
                            // Titles without a first letter are left as they are
                            if (smartFolderDrillSql.drillTitle == "Titles") return@forEach
                            if (smartFolderDrillSql.drillTitle == "Composer") {
                                // Moves the last word to the front. "Johann Sebastian Bach"
                                // becomes "Bach, Johann Sebastian " with a trailing space. A
                                // one-word name stays as it is.
                                val item = smartFolderDrillSql.drill.split(" ")
                                if (item.count() > 1) {
                                    var drillItem = "${item[item.count() - 1]}, "
                                    item.forEachIndexed { index, s ->
                                        if (index <= item.count() - 2) {
                                            drillItem += "$s "
                                        }
                                    }
                                    smartFolderDrillSql.drill = drillItem
                                }
                            }
                            // Appends the unit to the numeric count of every row that is not a
                            // Titles row, so the count must still be a bare number at this point.
                            if (smartFolderDrillSql.itemCount.toInt() > 1) {
                                smartFolderDrillSql.itemCount += " items"
                            } else {
                                smartFolderDrillSql.itemCount += " item"
                            }

                        }
                        // Sorting uses the rewritten drill, so composers are ordered by surname.
                        it.sortedBy {
                                smartFolderDrillSql ->
                            smartFolderDrillSql.drill
                        }
                    }
                }
                // Every branch ends here with the regrouped list; an empty query result still
                // submits an empty list.
                adapter.addHeaderAndSubmitList(sorted)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing `this` as lifecycle owner keeps the callback active only while this fragment is
        // started. While it is active, system back runs the folder return below instead of the
        // default pop.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            fprintln("System back button tapped!")
            getBackToFolderFragment()
        }
    }

    /**
     * Shared by the back handler and the `navigateToFolders` event. It returns to the folders view
     * either through the nav graph or by swapping fragments in the tablet container.
     */
    fun getBackToFolderFragment() {
        if (sharedViewModel.myMusicUsedLayout.value == false) {
            val navController = findNavController()
            // Any label other than this fragment's, including null, uses the MyMusicFragment
            // action.
            val currentLabel = Navigation.findNavController(requireActivity(), R.id.myNavHostFragment).currentDestination?.label
            fprintln("currentFragmentBACCCK: $currentLabel")
            if (currentLabel == "MyMusicSmartFoldersFragment") {
                navController.navigate(
                    MyMusicSmartFoldersFragmentDirections.actionMyMusicSmartFoldersFragmentToMyMusicFoldersFragment2()
                )
            } else {
                navController.navigate(
                    MyMusicFragmentDirections.actionMyMusicFragmentToMyMusicFoldersFragment2()
                )
            }
        } else {
            // Used when `myMusicUsedLayout` is true or null. A new folders fragment replaces the
            // tablet container's content.
            val folderFragmentToReturn = MyMusicFoldersFragment()
            // Safe calls: if the fragment has no activity, the whole transaction is skipped.
            val transaction = activity?.supportFragmentManager?.beginTransaction()
            transaction?.setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            transaction?.replace(R.id.mymusic_folders_fragment_tablet,
                folderFragmentToReturn)
            transaction?.setReorderingAllowed(true)
            // Adding the swap to the back stack lets back reverse it.
            transaction?.addToBackStack(null)
            transaction?.commit()
        }

    }
}

/**
 * True when the comma-separated genres list genre whole, ignoring case: "Jazz, Blues" lists "Blues"
 * but not "Blue". The genre counts and the genre drill both use it, so they list the same rows.
 */
fun listsGenre(genres: String, genre: String) = genres.split(",").any { it.trim().equals(genre, ignoreCase = true) }
