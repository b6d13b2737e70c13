package com.zenvifen.vsheetmusic.mymusic.items

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.LinearLayoutManagerWrapper
import com.zenvifen.vsheetmusic.MySwipeHelper
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.GetItemsFromApi
import com.zenvifen.vsheetmusic.callOnAreYouSureFolderDialog
import com.zenvifen.vsheetmusic.areYouSureDialogResult
import com.zenvifen.vsheetmusic.editButtonClicked
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.hideKeyboard
import com.zenvifen.vsheetmusic.isDialogClosed
import com.zenvifen.vsheetmusic.isItemsFragmentPaused
import com.zenvifen.vsheetmusic.updateLocationMainActivity
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicItemsBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class MyMusicItemsFragment : Fragment() {
    lateinit var myMusicItemsViewModel: MyMusicItemsViewModel
    private lateinit var adapter: MyMusicItemsAdapter
    private lateinit var binding: FragmentMyMusicItemsBinding
    private lateinit var swipe: MySwipeHelper
    val sharedViewModel: SharedViewModel by activityViewModels()
    private val selectedIdToOpenLocal = MutableLiveData<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // initialize the binding object as a reference to the fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_my_music_items, container, false
        )

        // get a reference to the app's dataBase
        val application = requireNotNull(this.activity).application
        val dataBase = VsmDatabase.getInstance(application)
        val dataBaseDao = dataBase.vsmDatabaseDao

        // initialize a MyMusicItemsViewModelFactory with the dataBase Dao and application as arguments
        val viewModelFactory = MyMusicItemsViewModelFactory(dataBaseDao, application)

        // initialize the MyMusicItemsViewModel as a reference to the fragment linked to the ViewModel
        // and ViewModelFactory
        myMusicItemsViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(MyMusicItemsViewModel::class.java)

        // tracks whether the search field currently has focus
        var searchFieldFocused = false
        // The pending copy-into-new-folder list is emptied every time this view is created.
        sharedViewModel.hereDataToCopyIntoNewFolder.value = arrayListOf()
        binding.myMusicItemsViewModel = myMusicItemsViewModel

        // the lifecycle owner of this view becomes this fragment
        binding.lifecycleOwner = this

        fprintln("Adapter initialized here...")

        // setup the items view layout
        fun setupItemsViewLayout( clickedString: String) {
            binding.itemList.visibility = View.VISIBLE
            binding.itemListPlaceholder.visibility = View.GONE
            binding.noFolderContent.visibility = View.GONE
            binding.itemListLoading.visibility = View.VISIBLE
            // When myMusicUsedLayout is false, the back-navigation bar is shown with the clicked
            // id as its title, and the tablet edit button is hidden.
            if (sharedViewModel.myMusicUsedLayout.value == false) {
                binding.itemsViewBackNavigation.visibility = View.VISIBLE
                binding.backNavigationTitleText = clickedString
                binding.itemEditTablet.visibility = View.GONE
                val params = binding.itemsSearch.layoutParams as ConstraintLayout.LayoutParams
                params.marginEnd = 2
                binding.itemsSearch.layoutParams = params
            }
        }

        // perform operations when search cancel button is clicked
        fun performSearchCancel() {
            binding.itemsSearch.clearFocus()
            binding.itemSearchCancel.visibility = View.GONE
            hideKeyboard()
            searchFieldFocused = false
        }

        // instantiate the adapter of the recyclerview
        adapter = MyMusicItemsAdapter(
            selectedItemsCount
            {
                // pass the listeners to the adapter
                myMusicItemsViewModel.returnSelectedItems(it)
            },
            selectedItemToOpen
            {
                // The shared value is posted for other screens, while the local copy is set
                // synchronously and drives the item opening observed below.
                sharedViewModel.selectedIdToOpen.postValue(it)
                selectedIdToOpenLocal.value = it
            }
        )

        // pass the custom LayoutManagerWrapper to the recyclerview
        binding.itemList.layoutManager = LinearLayoutManagerWrapper(FullscreenActivity.applicationContext())

        // pass the adapter to the recyclerview
        binding.itemList.adapter = adapter

        // These hold per-view state shared by the observers below. They start fresh each time the
        // view is created.
        val lastFolderId = Ref.ObjectRef<String>()
        lastFolderId.element = ""
        val lastItemIdsArr = arrayListOf<String>()

        // swipe gesture
        swipe = MyMusicItemsSwipeHelper(
            fragment = this,
            lastFolderId = lastFolderId,
            context = requireContext(),
            recyclerView = binding.itemList,
            sharedViewModel = sharedViewModel
        )

        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding.itemList.addItemDecoration(dividerItemDecoration)

        // observe the LiveData *selectedItems* of the ViewModel and submit its items to the adapter
        myMusicItemsViewModel.selectedItems
            .observe(viewLifecycleOwner, Observer { itemList ->
                // if the items value is not null
                itemList?.let {
                    fprintln("**lastFolderId: ${lastFolderId.element}")
                    // Submissions are ignored until a regular or smart folder has been selected,
                    // because lastFolderId is set only by those two observers. It is never
                    // cleared, so a later "emptylist" submission is still shown once any folder
                    // has been opened.
                    if (lastFolderId.element!="") {
                        fprintln("Items submission to adapter... $itemList")
                        fprintln("Inside new preSubmitListToAdapter observer!")
                        // The id list is rebuilt on every submission, and pull-to-refresh reads
                        // it. An empty folder leaves it empty, so a refresh then shows the
                        // placeholder instead of the no-content view.
                        lastItemIdsArr.clear()
                        // check if there are items to display or not
                        if (itemList.size == 0) {
                            // in case the folder has no items make items progress bar invisible
                            binding.itemListLoading.visibility = View.INVISIBLE
                            // in case the folder has no items make recyclerview invisible and search bar,
                            // and VISIBLE the placeholder no items
                            binding.itemList.visibility = View.INVISIBLE
                            binding.itemsSearchContainer.visibility = View.INVISIBLE
                            binding.noFolderContent.visibility = View.VISIBLE
                            binding.itemListPlaceholder.visibility = View.GONE
                            fprintln("Empty folder in submitadapter! ${lastItemIdsArr}")
                        } else {
                            // in case the folder has items make placeholder invisible and edit and search
                            // button visible
                            itemList.forEach {
                                lastItemIdsArr.add(it.item_id)
                            }
                            // If even one item lacks its small icon, every id in the current
                            // folder is requested again, not only the ids with missing icons.
                            if (itemList.any { it.item_small_icon == "" }) {
                                GetItemsFromApi(lastItemIdsArr, requireContext(), false, false, false, false, false)
                            }
                            // make loading items progress bar invisible
                            binding.itemListLoading.visibility = View.INVISIBLE
                            // display items search bar
                            binding.itemsSearchContainer.visibility = View.VISIBLE
                            if (sharedViewModel.myMusicUsedLayout.value == false) {
                                binding.itemEditPhone.visibility = View.VISIBLE
                            }
                            fprintln("Submit list!!!???!!")
                            fprintln("------------------------------------------------")
                            adapter.submitList(itemList)
                            fprintln("After Submit list!!!???!!")
                            // The previous folder's search text is cleared so its filter does not
                            // carry over. Passing false means onQueryTextSubmit is not called.
                            binding.itemsSearch.setQuery("", false)
                            binding.itemsSearch.clearFocus()
                            binding.itemSearchCancel.visibility = View.GONE

                        }
                    }
                }
            })

        // this observer is triggered when a folder is selected
        sharedViewModel.folderIdSelected.observe(viewLifecycleOwner) { itemSelected ->
            itemSelected?.let {
                fprintln("------------------------------------------------")
                fprintln("Selected folder here???!")
                // Opening a regular folder clears the smart-folder selection. navigateToFolders
                // checks that value to decide which screen back navigation returns to.
                sharedViewModel.smartFolderDrillSelected.value = null
                lastFolderId.element = it
                setupItemsViewLayout(it)
                // A swipePosition of -1 means no row is swiped open. An open row is queued for
                // recovery before the new folder's list replaces the rows.
                if (swipe.swipePosition > -1) {
                    fprintln("QUISI: ${swipe.swipePosition}")

                    swipe.removerQueue.add(swipe.swipePosition)
                    swipe.swipePosition = -1
                    swipe.recoverSwipeItem()
                }
                // An empty type marks a regular folder. Smart folders pass their own type, and a
                // reset passes "emptylist".
                myMusicItemsViewModel.preSubmitListToAdapter("", it)
            }
        }

        sharedViewModel.resetPreviouslySelectedFolder.observe(viewLifecycleOwner) {
            // in this trigger the adapter list to be submitted has to be erased
            // EMPTY LIST
            it?.let {
                if(it == true){
                    fprintln("Submitted empty list from fragment for login/logout!")
                    // The flag is posted back to false straight away so the reset acts once.
                    // Otherwise a re-created view would receive the stored true again and empty
                    // the list a second time.
                    sharedViewModel.resetPreviouslySelectedFolder.postValue(false)
                    myMusicItemsViewModel.preSubmitListToAdapter("emptylist", "")
                }
            }
        }
        // this observers *smartFolderDrillSelected* is set when a smart folder is opened
        sharedViewModel.smartFolderDrillSelected.observe(viewLifecycleOwner) { smartFolderDrillSelected ->
            smartFolderDrillSelected?.let {
                lastFolderId.element = smartFolderDrillSelected.id
                setupItemsViewLayout(smartFolderDrillSelected.id)
                myMusicItemsViewModel.preSubmitListToAdapter(smartFolderDrillSelected.type, smartFolderDrillSelected.id)

            }
        }

        // this is an observer that is triggered to navigate back to the folders view
        myMusicItemsViewModel.navigateToFolders.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    val navController = findNavController()
                    if (sharedViewModel.smartFolderDrillSelected.value != null) {
                        fprintln("From smart folder! $it")
                        val directions = MyMusicItemsFragmentDirections.actionMyMusicItemsFragment2ToMyMusicSmartFoldersFragment()
                        navController.navigate(directions)
                    } else {
                        val directions = MyMusicItemsFragmentDirections.actionMyMusicItemsFragment2ToMyMusicFoldersFragment2()
                        navController.navigate(directions)
                    }
                    myMusicItemsViewModel.onFoldersNavigated()


                }
            }
        })

        sharedViewModel.cancelSearchObserver.observe(viewLifecycleOwner) {
            it?.let {
                // The search is cancelled only while the field has focus. A true is then posted
                // back to false, so the next true is seen as a change.
                if ((it == true) && searchFieldFocused) {
                    fprintln("****Perform search cancel")
                    performSearchCancel()
                }
                if (it == true) sharedViewModel.cancelSearchObserver.postValue(false)
            }
        }

        myMusicItemsViewModel.searchCancelButton.observe(viewLifecycleOwner) {
            it?.let {
                if (it == true) {
                    performSearchCancel()
                }
            }
        }


        myMusicItemsViewModel.editButton.observe(viewLifecycleOwner) {
            it?.let {
                // Edit mode is left when the global flag is already set or the value is false. The
                // swipe button width goes back to 200 on exit and to 0 on entry, so rows cannot be
                // swiped while selecting.
                if (editButtonClicked || (it == false)) {
                    editButtonClicked = false
                    binding.itemEditTablet.text = "Edit"
                    binding.itemEditPhone.text = "Edit"
                    binding.bottomSelector.visibility = View.GONE
                    MyMusicItemsAdapter.unSelectAll()
                    swipe.buttonWidth = 200
                } else if (!editButtonClicked && (it == true)) {
                    editButtonClicked = true
                    binding.itemEditTablet.text = "Done"
                    binding.itemEditPhone.text = "Done"
                    binding.bottomSelector.visibility = View.VISIBLE
                    binding.selectAll.visibility = View.VISIBLE
                    binding.remove.visibility = View.GONE
                    binding.copy.visibility = View.GONE
                    swipe.buttonWidth = 0
                }
                // Every row is redrawn because selection state changes for all rows at once.
                adapter.notifyDataSetChanged()
                isDialogClosed.postValue(true)
                fprintln("Adapter for items notified!")
            }
        }
        // select all clicked
        myMusicItemsViewModel.selectAllButton.observe(viewLifecycleOwner) {
            it?.let {
                fprintln("Select All clicked in fragment: $it")
                // selectAll returns the number of selected rows, and both labels are set from that
                // number directly.
                val countSelected = MyMusicItemsAdapter.selectAll()
                binding.selectAll.visibility = View.GONE
                binding.remove.visibility = View.VISIBLE
                binding.copy.visibility = View.VISIBLE
                binding.remove.text = "Remove (${countSelected})"
                binding.copy.text = "Copy (${countSelected})"
                adapter.notifyDataSetChanged()
                // Cleared once handled, so a recreated view does not select all again.
                myMusicItemsViewModel.selectAllButton.value = null
            }
        }

        // here the content of the counts are modified
        myMusicItemsViewModel.selectionCount.observe(viewLifecycleOwner) {
            it?.let {
                val currentSelection = it
                // Any count above zero swaps Select All for Remove and Copy labelled with the
                // count. Zero restores Select All and the plain labels.
                if (currentSelection > 0) {
                    binding.selectAll.visibility = View.GONE
                    binding.remove.visibility = View.VISIBLE
                    binding.copy.visibility = View.VISIBLE
                    binding.remove.text = "Remove (${currentSelection})"
                    binding.copy.text = "Copy (${currentSelection})"
                } else {
                    binding.selectAll.visibility = View.VISIBLE
                    binding.remove.visibility = View.GONE
                    binding.copy.visibility = View.GONE
                    binding.remove.text = "Remove"
                    binding.copy.text = "Copy"
                }
            }
        }

        // item removal observer
        myMusicItemsViewModel.removeButton.observe(viewLifecycleOwner) {
            it?.let {
                if (it == true) {
                    // Cleared once handled, so a recreated view does not ask again.
                    myMusicItemsViewModel.removeButton.value = null
                    // Both id lists and the folder id are read before the dialog opens. The
                    // deletion therefore uses the selection made at the moment of the click.
                    val selectedItems = MyMusicItemsAdapter.selectedListIds
                    // these are the selected items' mapped ids, not the actual metadata ids (i.e. could be "file000001")
                    val selectedMappedIds = MyMusicItemsAdapter.selectedListItems
                    val folderId = sharedViewModel.folderIdSelected.value
                    // alert for whether the user is sure about removing the selected items
                    callOnAreYouSureFolderDialog(
                        activity = activity,
                        folderId = folderId,
                        items = selectedMappedIds
                    )
                    fprintln("Clicked remove in fragment list: $selectedItems - folderId: $folderId")
                    // A new observer is attached for each remove click. On YES it resets the
                    // result to false and detaches before deleting, so a later true value cannot
                    // repeat this deletion. A fresh LiveData leaves the observers of a cancelled
                    // dialog on the old one, so they never fire.
                    areYouSureDialogResult = MutableLiveData(false)
                    areYouSureDialogResult.observe(
                        viewLifecycleOwner
                    ) { result ->
                        if (result == true) {
                            fprintln("Clicked YES!")
                            areYouSureDialogResult.postValue(false)
                            areYouSureDialogResult.removeObservers(viewLifecycleOwner)

                            // The deletion runs on the IO dispatcher in its own scope. That scope
                            // is not tied to this view, so it keeps running if the view is
                            // destroyed first.
                            CoroutineScope(Job() + Dispatchers.IO).launch {
                                removeItemsFromFolder(
                                    this@MyMusicItemsFragment,
                                    folderId,
                                    selectedItems,
                                    selectedMappedIds
                                )
                            }
                        }

                    }
                }
            }
        }


        sharedViewModel.editingDone.observe(viewLifecycleOwner) {
            it?.let {
                fprintln("DismissEditButton command here: $it")
                myMusicItemsViewModel.dismissEditButton()
            }
        }

        myMusicItemsViewModel.copyButton.observe(viewLifecycleOwner) {
            it?.let {
                if (it == true) {
                    myMusicItemsViewModel.copyButton.value = null
                    // the on-screen location of the copy button is passed along with the ids
                    val idsList = MyMusicItemsAdapter.selectedListIds
                    // The array receives the button's on-screen x and y, in that order.
                    val location = IntArray(2)
                    binding.copy.getLocationOnScreen(location)
                    (activity as FullscreenActivity).copyItemsMain(idsList, location, false, false)
                }
            }
        }

        

        selectedIdToOpenLocal.observe(viewLifecycleOwner) {
            it?.let {
                fprintln("OBSERVER FIRST itemToOpen inside BottomSheet! $it")
                // Cleared once handled, so a recreated view does not open the item again.
                selectedIdToOpenLocal.value = null
                binding.itemsSearch.clearFocus()
                hideKeyboard()
                // An empty id opens nothing, but focus and the keyboard are still cleared.
                if (it!=""){
                    fprintln("itemToOpen inside BottomSheet! $it")
                    (activity as FullscreenActivity).openMusicItem(it, false)

                }
            }
        }


        binding.itemListRefresh.setOnRefreshListener {
            if (!editButtonClicked) {
                fprintln("Refresh pulled for: ${lastFolderId.element}")
                fprintln("lastItemIdsArr: ${lastItemIdsArr}")
                // With no known ids there is nothing to refresh yet, so the loading placeholder
                // replaces the no-content view.
                if (lastItemIdsArr.size == 0) {
                    fprintln("Size zero!!")
                    binding.noFolderContent.visibility = View.GONE
                    binding.itemListPlaceholder.visibility = View.VISIBLE

                }
                GetItemsFromApi(lastItemIdsArr, requireContext(), false, true, false, false, false)
                // The spinner stops at once rather than waiting for the fetch to finish. In edit
                // mode a pull does nothing but stop the spinner.
                binding.itemListRefresh.isRefreshing = false
            } else {
                binding.itemListRefresh.isRefreshing = false
            }
        }

        // initialize and add listeners to the search view
        binding.itemsSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                performSearchCancel()
                // Filtering already happens on every text change, so submitting only closes the
                // search. Returning false leaves the default SearchView handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // connect the search bar *newText* with the adapter to display its results
                adapter.filter.filter(newText)
                return false
            }
        })
        binding.itemsSearch.setOnQueryTextFocusChangeListener { _, queryTextFocused ->
            if (queryTextFocused) {
                fprintln("Focuse?")
                searchFieldFocused = true
                sharedViewModel.showAlmeLiaWarning.postValue(true)

                binding.itemSearchCancel.visibility = View.VISIBLE
                val params = binding.itemsSearch.layoutParams as ConstraintLayout.LayoutParams
                // The margin is in pixels. It widens while focused to leave room for the cancel
                // button; setupItemsViewLayout sets it to 2.
                params.marginEnd = 40
                binding.itemsSearch.layoutParams = params
            } else {
                binding.itemSearchCancel.visibility = View.GONE
            }
        }

        return binding.root
    } // end of onCreateView

    override fun onPause() {
        super.onPause()
        fprintln("Paused???")
        // Pausing posts myMusicItemsFragmentOn and sets the global paused flag that onResume
        // clears.
        sharedViewModel.myMusicItemsFragmentOn.postValue(true)
        isItemsFragmentPaused = true
    }

    override fun onResume() {
        super.onResume()
        fprintln("Resumed???")
        isItemsFragmentPaused = false
        // Edit mode is always dismissed when the screen returns to the foreground.
        myMusicItemsViewModel.dismissEditButton()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change may come before onCreateView, when swipe is not yet initialized.
        if ( ::swipe.isInitialized) {
            swipe.removerQueue.add(swipe.swipePosition)
            swipe.swipePosition = -1
            swipe.recoverSwipeItem()
        }
        updateLocationMainActivity.postValue(true)
    }

}
