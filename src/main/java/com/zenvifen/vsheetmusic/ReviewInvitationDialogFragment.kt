/*
 * Shows a dialog inviting the user to review the app. Either button marks the invitation done in
 * the database on a background coroutine and closes the dialog. The OK button first requests a
 * Play In-App Review flow and, if the request succeeds, launches it on the stored activity without
 * waiting for it. Closing the dialog posts true to isDialogClosed, and onStart sizes the window to
 * the screen and hides the system bars.
 */
package com.zenvifen.vsheetmusic

import android.content.Context
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReviewInvitationDialogFragment() : DialogFragment() {
    // The context and activity are the ones the fragment is attached to, also after a rotation;
    // the review flow still has them after the dialog is dismissed.
    lateinit var contextHere: Context
    lateinit var activityHere: Activity
    /**
     * Used by createReviewInvitationDialog; the empty primary constructor serves when the system
     * recreates the fragment, and then only onAttach fills the fields.
     */
    constructor(context: Context, activity: Activity) : this() {
        contextHere = context
        activityHere = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextHere = context
        // Runs before onCreateView, so the button listeners use the attached context and activity.
        activityHere = requireActivity()
    }

    fun setReviewDone() {
        // A standalone scope on the IO dispatcher, not tied to the fragment, so the write can
        // finish after the dialog is dismissed; any exception is caught and passed to fprintln
        // instead of propagating.
        CoroutineScope(Job() + Dispatchers.IO).launch {
                try {
                    database.setReviewInvitationDone()
                } catch (e: Exception) {
                    fprintln("Failure in setReviewDoneJob: ${e.message}")
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A transparent window background leaves the review_invitation layout to draw the dialog's
        // whole look.
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val rootView = inflater.inflate(R.layout.review_invitation, container, false)
        rootView.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            setReviewDone()
            dialog?.cancel()
            dismiss()
        }

        rootView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            fprintln("Go to review page!!")
            val manager = ReviewManagerFactory.create(contextHere)
            val request = manager.requestReviewFlow()
            // This listener runs later, after the dialog has been dismissed below;
            // launchReviewFlow gets activityHere, which stays set after dismissal.
            request.addOnCompleteListener {task ->
                if(task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(activityHere, reviewInfo)
                    flow.addOnCompleteListener {

                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    }
                } else {
                    fprintln("Review error in task: $task")
                }
            }
            // Marked done and closed right away, whether or not the review request later succeeds.
            setReviewDone()
            dialog?.cancel()
            dismiss()
        }
        // Posts true to isDialogClosed whenever the dialog closes, including through both buttons.
        dialog?.setOnDismissListener {
            isDialogClosed.postValue(true)
            dismiss()
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The 400 width, through toPx, is capped to the screen: when wider than
        // screenDimensions.right it becomes that width minus ten percent in integer steps, e.g.
        // 720 - 720/100*10 = 720 - 70 = 650.
        var width = toPx(400)
        if(width > screenDimensions.right) {
            width = screenDimensions.right - screenDimensions.right/100*10
        }
        // On screens shorter than 1000 the dialog sits at the top instead of the centre.
        if(screenDimensions.bottom < 1000) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }
        dialog!!.window?.setLayout(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Hides the navigation and status bars while the dialog is shown, bringing them back only
        // transiently on a swipe.
        dialog!!.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LOW_PROFILE
    }

}

fun createReviewInvitationDialog(context: Context, activity: FragmentActivity?){
    // activity must be a non-null AppCompatActivity, or this cast throws.
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = ReviewInvitationDialogFragment(context, activity)
    newFragment.show(supportFragmentManager, "ReviewInvitationDialogFragment")

}
