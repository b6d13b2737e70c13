/*
 * Shows the user's music folders in a list and turns taps and swipes on its rows into navigation,
 * dialogs and database changes. onCreateView wires everything. The adapter's three listeners pass
 * ids to a fragment-scoped view model, which exposes them as LiveData events observed here. The
 * observers write the selection into the activity-scoped SharedViewModel. When myMusicUsedLayout
 * is false they navigate through the nav graph; otherwise a smart folder is swapped into a
 * container with a fragment transaction. Deleting waits for a confirmation dialog whose answer
 * arrives on the global areYouSureDialogResult, then syncs and deletes on an IO coroutine. A
 * rotation closes any swiped row.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.MySwipeHelper
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.SwipeButtons
import com.zenvifen.vsheetmusic.SwipeButtonsClickListener
import com.zenvifen.vsheetmusic.areYouSureDialogResult
import com.zenvifen.vsheetmusic.callOnCreateNewFolder
import com.zenvifen.vsheetmusic.collectFoldersInfo
import com.zenvifen.vsheetmusic.createAreYouSureFolderDialog
import com.zenvifen.vsheetmusic.createNewFolderDialog
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicFoldersBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.importedFolderExists
import com.zenvifen.vsheetmusic.mymusic.MyMusicFragmentDirections
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.smartfolders.MyMusicSmartFoldersFragment
import com.zenvifen.vsheetmusic.purchasedFolderExists
import com.zenvifen.vsheetmusic.triggerSync
import com.zenvifen.vsheetmusic.updateLocationMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyMusicFoldersFragment : Fragment() {


    /**
     * Assigned only in onCreateView, so onConfigurationChanged must check isInitialized before
     * using it.
     */
    private lateinit var swipe: MySwipeHelper
    /**
     * Scoped to the activity, so sibling fragments that use activityViewModels() read the same
     * folder and smart-folder selections posted here.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        val binding: FragmentMyMusicFoldersBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_my_music_folders, container, false
        )

        // Throws IllegalStateException if the fragment is not attached to an activity when the
        // view is created.
        val application = requireNotNull(this.activity).application
        val dataSource = VsmDatabase.getInstance(application).vsmDatabaseDao
        val viewModelFactory = MyMusicFoldersViewModelFactory(dataSource, application)
        // Keyed to this fragment, so the same view model and its pending events survive view
        // recreation.
        val myMusicFoldersViewModel =
            ViewModelProvider(this, viewModelFactory).get(MyMusicFoldersViewModel::class.java)
        binding.myMusicFoldersViewModel = myMusicFoldersViewModel
        binding.lifecycleOwner = this


        // Each listener only forwards its id or action to the view model; the resulting LiveData
        // events are handled by the observers further down.
        val adapter = MyMusicFoldersAdapter(FoldersListener { folderId ->
            myMusicFoldersViewModel.onFolderClicked(
                folderId
            )
        },
            SmartFoldersListener { smartFolderId ->
                myMusicFoldersViewModel.onSfFolderClicked(
                    smartFolderId
                )
            },
            CreateNewFolderListener { action ->
                myMusicFoldersViewModel.onCreateNewFolderClicked(
                    action
                )
            })

        binding.folderList.layoutManager = LinearLayoutManager(FullscreenActivity.applicationContext())
        binding.folderList.adapter = adapter

        // instantiateMySwipe fills buffer with the buttons for the swiped row; it adds nothing for
        // the protected leading rows.
        swipe = object : MySwipeHelper(requireContext(), binding.folderList, 200, sharedViewModel) {
            override fun instantiateMySwipe(
                viewHolder: RecyclerView.ViewHolder,
                buffer: MutableList<SwipeButtons>
            ) {

                fprintln("***Prepollo")
                val pos = viewHolder.adapterPosition
                val viewType = viewHolder.itemViewType
                // The number of leading rows that never get buttons: 1, plus one for each of the
                // purchased and imported folders that exists. With only the imported folder
                // present it is 2, so position 3 is the first row that gets Delete and Rename.
                var startPosIndex = 1
                if (purchasedFolderExists && importedFolderExists) {
                    startPosIndex = 3
                } else if (purchasedFolderExists.not() && importedFolderExists.not()) {
                    startPosIndex = 1
                } else {
                    startPosIndex = 2
                }

                // Both tests must pass, so a row past the leading block still gets no buttons
                // unless its view type equals ITEM_VIEW_TYPE_ITEM.
                if (pos > startPosIndex && viewType == ITEM_VIEW_TYPE_ITEM) {


                    buffer.add(
                        SwipeButtons(
                            requireContext(),
                            "Delete",
                            17,
                            0,
                            Color.parseColor("#FB2118"),
                            object :
                                SwipeButtonsClickListener {
                                // pos is the swiped row's adapter position. Deletion waits for the
                                // dialog's answer instead of happening here.
                                override fun onClick(pos: Int) {
                                    fprintln("Clicked on delete: " + pos)

                                    getWindowsize(activity)
                                    fprintln("Created are sure dialog?!")
                                    createAreYouSureFolderDialog(activity, 0)
                                    // A new observer is attached on every Delete click. It acts
                                    // only on a true result. A fresh LiveData leaves the observers
                                    // of a cancelled dialog on the old one, so they never fire.
                                    areYouSureDialogResult = MutableLiveData(false)
                                    areYouSureDialogResult.observe(
                                        viewLifecycleOwner,
                                        { value ->
                                            if (value == true) {
                                                // Resetting to false and dropping observers stops a
                                                // later true value from deleting this folder a
                                                // second time.
                                                areYouSureDialogResult.postValue(false)
                                                areYouSureDialogResult.removeObservers(
                                                    viewLifecycleOwner
                                                )
                                                // This scope is not tied to the view's lifecycle, so
                                                // the sync and deletes carry on even if the view is
                                                // destroyed first.
                                                CoroutineScope(IO + Job()).launch {
                                                    try {
                                                        // allFolders is indexed one below the adapter
                                                        // position; swiping position 4 deletes
                                                        // allFolders[3]. The !! throws if allFolders has no
                                                        // value, and the catch then skips every later step.
                                                        var folderName =
                                                            myMusicFoldersViewModel.allFolders.value?.get(
                                                                pos - 1
                                                            )!!.folder_name
                                                        // collect the folder's info:
                                                        val result = collectFoldersInfo(
                                                            folderName,
                                                            database
                                                        )
                                                        // trigger a sync:
                                                        triggerSync(requireContext(), result)
                                                        // delete folder here:
                                                        database.deleteFolder(folderName)
                                                        // Both deletes match on folder name, so the folder
                                                        // row and its item rows go together. If either call
                                                        // or the sync throws, the remaining steps are
                                                        // skipped and the error is only logged.
                                                        database.deleteFolderItem(folderName)
                                                    } catch (e: Exception) {
                                                        fprintln("Failure Delete Folder Coroutine: " + e.message)
                                                    }

                                                }
                                            }
                                        })

                                }
                            }))


                    buffer.add(
                        SwipeButtons(
                            requireContext(),
                            "Rename",
                            17,
                            0,
                            Color.parseColor("#999999"),
                            object :
                                SwipeButtonsClickListener {
                                override fun onClick(pos: Int) {
                                    // Finds the folder with the same position-minus-one mapping as
                                    // Delete, then opens the dialog with its current name.
                                    val folderName =
                                        myMusicFoldersViewModel.allFolders.value?.get(pos - 1)!!.folder_name
                                    getWindowsize(activity)
                                    createNewFolderDialog(
                                        "Rename Music Folder",
                                        folderName,
                                        arrayListOf(),
                                        activity
                                    )

                                }
                            }))

                }
            }
        }


        // Adds a vertical divider between rows.
        binding.folderList.addItemDecoration(
            DividerItemDecoration(
                binding.folderList.context,
                DividerItemDecoration.VERTICAL
            )
        )


        // Handles a folder tap. A null value is ignored, and onFolderDetailNavigated is called
        // after handling in either layout.
        myMusicFoldersViewModel.navigateToItemDetail.observe(
            viewLifecycleOwner,
            Observer { folderId ->
                folderId?.let {
                    // USE SHARED VIEWMODEL TO KEEP TRACK OF SELECTED FOLDER:
                    sharedViewModel.folderIdSelected.postValue(folderId)
                    //
                    if (sharedViewModel.myMusicUsedLayout.value == false) { // PHONE LAYOUT:
                        var direction: NavDirections?

                        val currentFragment: NavDestination? =
                            Navigation.findNavController(requireActivity(), R.id.myNavHostFragment)
                                .getCurrentDestination()

                        // Which action to use depends on the current destination's label, because
                        // this list can be on screen inside MyMusicFragment or as its own
                        // destination.
                        if (currentFragment?.label == "MyMusicFragment") {
                            direction =
                                MyMusicFragmentDirections.actionMyMusicFragmentToMyMusicItemsFragment2()
                            this.findNavController().navigate(direction)

                        } else {
                            direction =
                                MyMusicFoldersFragmentDirections.actionMyMusicFoldersFragment2ToMyMusicItemsFragment2()
                            this.findNavController().navigate(direction)

                        }

                    }
                    myMusicFoldersViewModel.onFolderDetailNavigated()
                }
            })

        // Handles a smart-folder tap. It first posts to cancelSearchObserver, then stores the
        // smart-folder id in the shared view model.
        myMusicFoldersViewModel.navigateToSfDetail.observe(
            viewLifecycleOwner,
            Observer { smartFolderId ->
                smartFolderId?.let {
                    fprintln("Smartfolder clicked: " + smartFolderId)
                    // post it to sharedviewmodel
                    sharedViewModel.cancelSearchObserver.postValue(true)
                    sharedViewModel.smartFolderIdSelected.postValue(smartFolderId)

                    if (sharedViewModel.myMusicUsedLayout.value == false) { // PHONE LAYOUT:

                        var direction: NavDirections?

                        val currentFragment: NavDestination? =
                            Navigation.findNavController(requireActivity(), R.id.myNavHostFragment)
                                .getCurrentDestination()
                        fprintln("currentFragmentAA: " + currentFragment?.label)

                        // If the label matches neither destination, no navigation happens, but the
                        // event is still cleared below.
                        if (currentFragment?.label == "MyMusicFoldersFragment") {
                            direction =
                                MyMusicFoldersFragmentDirections.actionMyMusicFoldersFragment2ToMyMusicSmartFoldersFragment()
                            this.findNavController().navigate(direction)
                        } else if (currentFragment?.label == "MyMusicFragment") {
                            direction =
                                MyMusicFragmentDirections.actionMyMusicFragmentToMyMusicSmartFoldersFragment()
                            this.findNavController().navigate(direction)


                        }
                    } else {
                        // A fresh fragment replaces the tablet container. Adding it to the back
                        // stack lets Back return to the previous content, and reordering is
                        // allowed so the replace can be optimised.
                        val fragment = MyMusicSmartFoldersFragment()
                        val transaction: FragmentTransaction? =
                            activity?.supportFragmentManager?.beginTransaction()
                        // Only enter and exit animations are set, so popping the back stack runs
                        // without these animations.
                        transaction?.setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        )
                        transaction?.replace(R.id.mymusic_folders_fragment_tablet, fragment)
                        transaction?.setReorderingAllowed(true)
                        transaction?.addToBackStack(null)
                        transaction?.commit()
                    }
                    // Cleared once handled, so a recreated view does not navigate again.
                    myMusicFoldersViewModel.navigateToSfDetail.value = null
                }
            })


        // Handles a tap on the create-new-folder row by opening the folder dialog with an empty
        // list.
        myMusicFoldersViewModel.createNewFolder.observe(
            viewLifecycleOwner,
            Observer { result ->
                result?.let {
                    fprintln("Create New Folder clicked: " + result)
                    // post it to sharedviewmodel
                    sharedViewModel.cancelSearchObserver.postValue(true)
                    callOnCreateNewFolder(arrayListOf(), activity)
                    // Cleared once handled, so a recreated view does not open the dialog again.
                    myMusicFoldersViewModel.createNewFolder.value = null
                }
            })

        // A null list is skipped. addHeaderAndSubmitList receives the raw folders, which is why
        // swipe code subtracts one from adapter positions.
        myMusicFoldersViewModel.allFolders.observe(viewLifecycleOwner, Observer { it ->

            it?.let {
                adapter.addHeaderAndSubmitList(it)


            }

        })

        // The spinner is stopped at once. The sync is not awaited, so pulling to refresh only
        // redraws the current rows.
        binding.folderListRefresh.setOnRefreshListener {

            fprintln("Refresh pulled for folders")
            adapter.notifyDataSetChanged()
            binding.folderListRefresh.isRefreshing = false

            // trigger a sync
            CoroutineScope(IO + Job()).launch {
                try {
                    // An empty list is passed, unlike the delete path, which passes the collected
                    // folder info.
                    triggerSync(requireContext(), listOf())
                } catch (e: Exception) {
                    fprintln("Failure folder refresh sync Coroutine: " + e.message)
                }
            }
        }

        return binding.root
    }




    /**
     * Called instead of recreating the activity on configuration changes this activity handles,
     * such as rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // rotation happened:
        // recover any buttons that need to be recovered such as delete and rename
        if (this::swipe.isInitialized) {
            // Queues the open row for removal and sets swipePosition to -1 before
            // recoverSwipeItem, so the buttons of a row swiped before rotating are closed.
            swipe.also {
                it.removerQueue.add(it.swipePosition)
                it.swipePosition = -1
                it.recoverSwipeItem()
            }
        }

        // Posted on every configuration change, even when swipe was never set.
        updateLocationMainActivity.postValue(true)
    }


}
