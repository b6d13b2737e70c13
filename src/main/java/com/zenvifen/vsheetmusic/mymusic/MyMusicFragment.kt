package com.zenvifen.vsheetmusic.mymusic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider

import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicBinding

/**
 * Uses two view models: SharedViewModel is scoped to the activity, and MyMusicViewModel to this
 * fragment.
 */
class MyMusicFragment : Fragment() {
    // Get the view model.
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private lateinit var binding: FragmentMyMusicBinding


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout XML using binding.
        binding = DataBindingUtil.inflate<FragmentMyMusicBinding>(
                inflater,
                R.layout.fragment_my_music, container, false
        )

        // Create an instance of the ViewModel Factory.
        val application = requireNotNull(this.activity).application
        val dataSource = VsmDatabase.getInstance(application).vsmDatabaseDao
        val viewModelFactory = MyMusicViewModelFactory(dataSource, application)
        // Get a reference to the ViewModel associated with this fragment.
        val myMusicViewModel = ViewModelProvider(this, viewModelFactory).get(MyMusicViewModel::class.java)
        // Captured here because inside binding.apply, this refers to the binding, not the
        // fragment.
        val lifecycleOwner = this

        // To use the View Model with data binding, you have to explicitly
        // give the binding object a reference to it.
        binding.apply {
            // Gives the layout's binding expressions access to the fragment-scoped view model.
            this.myMusicViewModel = myMusicViewModel
            // Without a lifecycle owner, the binding does not observe LiveData, and bound views
            // would not update.
            this.lifecycleOwner = lifecycleOwner
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // postValue delivers on the main thread later, so observers are not notified within this
        // call.
        sharedViewModel.myMusicViewOn.postValue(true)
    }
}
