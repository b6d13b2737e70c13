package com.zenvifen.vsheetmusic.webview

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.appVersion
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.notificationUrl
import com.zenvifen.vsheetmusic.restoreWebviewSwitch
import com.zenvifen.vsheetmusic.savedInstanceStateGlob
import com.zenvifen.vsheetmusic.databinding.FragmentWebViewBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel

class WebViewFragment : Fragment() {

    private lateinit var viewModel: WebViewViewModel
    private lateinit var myWebView: WebView
    private lateinit var binding: FragmentWebViewBinding
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * Built once per fragment instance, with the app version appended as a query parameter after
     * onandroid=1.
     */
    private val homePage = "https://www.store.example/mobile-app/?onandroid=1" + "&version=" + appVersion



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_web_view, container, false)

        viewModel = ViewModelProvider(this).get(WebViewViewModel::class.java)

        myWebView = binding.webview

        requireContext().let {

            // When offline, the WebView gets no client and no URL here; only the retry timer calls
            // launchWebView, once a connection is found.
            if (isOnline(it)==true){

                val urlToShow: String

                // A pending notification URL takes precedence over the home page
                if (notificationUrl != ""){
                    // Clearing notificationUrl means the notification page is shown once, and
                    // resetting restoreWebviewSwitch makes launchWebView load this URL rather than
                    // restore the saved page.
                    urlToShow = notificationUrl
                    notificationUrl = ""
                    restoreWebviewSwitch = false
                }
                else urlToShow = homePage

                fprintln("launchWebView 1 - restoreWebviewSwitch: " + restoreWebviewSwitch + " - urlToShow: " + urlToShow)

                launchWebView(urlToShow)
            }
            else {
                binding.noInternetWarning.visibility = View.VISIBLE
                startTimeCounterWebView(homePage)
            }

        }

        return binding.root

    }


    fun launchWebView(url: String) {

        fprintln("Webview store launched!")

        myWebView.webViewClient = object : WebViewClient() {

            @Suppress("deprecation")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                //return true - will happen if the app forces to override the location
                //return false - will happen if the app leaves the location as is and allows to stay

                try {
                    fprintln("Url triggered? url: " + url)

                    // Matching ignores case and looks anywhere in the URL; returning true keeps
                    // the WebView from navigating there.
                    if (url.contains("command://", true)==true){
                        fprintln("Webview command in webview: " + url)

                        // Only this exact string starts membership; any other command URL is
                        // treated as a request to open a music item.
                        if (url == "command://closeWebView/action=becomeAMember") {

                            sharedViewModel.membershipRenewalTrigger.postValue(0)

                            val activity = getActivity() as FullscreenActivity
                            activity.initiateMembership()
                        }
                        else{
                            // This code is to return the id value from supplied command url
                            val musicItemID = url.replace(Regex("(^command.+musicItemID=)"), "")

                            val activity = getActivity() as FullscreenActivity

                            activity.openMusicItem(musicItemID, true)

                        }

                        return true
                    }

                }
                catch (e: Exception) {
                    e.printStackTrace()
                }

                // Reached for ordinary links and also when command handling threw, for example on
                // a failed activity cast, in which case the WebView navigates to the command URL
                // itself.
                return false
            }

            @Suppress("deprecation")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Only DNS lookup failures start a retry; each one starts its own timer chain, and
                // other error codes go straight to the default handling.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    // Show the offline warning and retry the home page once online
                    binding.noInternetWarning.visibility = View.VISIBLE

                    startTimeCounterWebView(homePage)

                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

        }

        myWebView.settings.javaScriptEnabled = true
        // Together with overview mode and a wide viewport, the page is laid out wide and zoomed
        // out to fit the screen width.
        myWebView.setInitialScale(1);
        myWebView.settings!!.loadWithOverviewMode = true
        myWebView.settings!!.useWideViewPort = true
        myWebView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        myWebView.isScrollbarFadingEnabled = false

        myWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }

        val cookieManager : CookieManager = CookieManager.getInstance()
        // Third-party cookies are allowed for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(myWebView, true)

        // Set by onPause: when true, the url argument is ignored and the page saved in
        // savedInstanceStateGlob comes back. A view that never loaded a page saved nothing, so its
        // url is loaded.
        if (!restoreWebviewSwitch || savedInstanceStateGlob.isEmpty) {
            fprintln("Load passed URL!")
            myWebView.loadUrl(url) }
        else{
            myWebView.restoreState(savedInstanceStateGlob)
        }
    }

    /**
     * Rechecks connectivity every 5 seconds until online; it stops once the fragment's view is gone.
     */
    fun startTimeCounterWebView(url : String) {

        // Checks every 5 seconds whether the device is online, then loads the given URL

        object : CountDownTimer(5000, 1000) {
            /**
             * Ticks are ignored; only onFinish acts, 5 seconds after start.
             */
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {

                // Once the fragment's view is destroyed, view is null and the retry chain stops
                // without loading anything.
                view?.context?.let {

                    if (isOnline(it)==true){

                            binding.noInternetWarning.visibility = View.GONE

                            // Reinstalls both clients and settings, then loads the URL or restores
                            // the saved page depending on restoreWebviewSwitch.
                            launchWebView(url)

                    }
                    else {

                        // Each retry is a fresh timer started from the callback, so polling goes
                        // on every 5 seconds with no call-stack growth.
                        startTimeCounterWebView(url)

                    }

                }

            }
        }.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posts true only while the activity-scoped flag is not yet true, so later views of this
        // fragment skip it.
        if (getActivity() != null && sharedViewModel.webViewLoaded.value != true) {

            sharedViewModel.webViewLoaded.postValue(true)

            fprintln("inside webview onViewCreated")


        }

    }

    override fun onResume() {
        super.onResume()
        fprintln("Resumed webview?")

        // Every resume marks the music view as off in the activity-scoped model.
        sharedViewModel.myMusicViewOn.postValue(false)



    }

    override fun onPause() {
        super.onPause()

        // The state is written into the shared bundle, which outlives this view, and the flag
        // makes the next launchWebView call restore it.
        myWebView.saveState(savedInstanceStateGlob)
        restoreWebviewSwitch = true
        fprintln("Webview paused??")

    }

}
