/*
 * Shows the terms of use in a WebView with decline and accept buttons, and turns the user's choice
 * into navigation. onCreateView checks the four required children and builds the binding.
 * onViewCreated configures the WebView, wires the buttons to TermsViewModel.onTermsClicked, keeps
 * two scroll flags on the view model, registers a back handler and subscribes to termsFlowEvent.
 * collectTermsEvent picks the next screen from each event. The binding lives from onCreateView to
 * onDestroyView, and the back handler is tied to the view lifecycle.
 */
package com.branelor.auth.login.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.AndroidEntryPoint
import extensions.collectWhenStarted
import auth.TermsViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dialogbinding.ButtonsDialogBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import permissions.DefaultPermissionsManager
import shared.SharedViewModel

@AndroidEntryPoint(Fragment::class)
class TermsOfUseFragment : Hilt_TermsOfUseFragment() {

    /**
     * Scoped to this fragment, so its scroll flags survive configuration changes of this screen.
     */
    private val viewModel: TermsViewModel by viewModels()

    private val sharedViewModel: SharedViewModel by activityViewModels()

    // Bind the view
    private var binding: ButtonsDialogBinding? = null

    @Inject
    lateinit var permissionsManager: DefaultPermissionsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_terms_of_use, container, false)
        // Id of the view reported when a required child is missing
        var missingId = R.id.declineButton
        val firstButton = ViewBindings.findChildViewById(view, R.id.declineButton) as MaterialButton?
        if (firstButton != null) {
            // missingId tracks the child checked next, so the exception names the first one
            // absent. For example, it names termsTitle when both buttons exist but the title does
            // not.
            missingId = R.id.acceptButton
            val secondButton = ViewBindings.findChildViewById(view, R.id.acceptButton) as MaterialButton?
            if (secondButton != null) {
                missingId = R.id.termsTitle
                val titleView = ViewBindings.findChildViewById(view, R.id.termsTitle) as MaterialTextView?
                if (titleView != null) {
                    missingId = R.id.termsWebView
                    val webView = ViewBindings.findChildViewById(view, R.id.termsWebView) as WebView?
                    if (webView != null) {
                        // The WebView fills the binding's content slot, and later code casts
                        // contentView back to WebView.
                        binding = ButtonsDialogBinding(
                            view as ConstraintLayout,
                            firstButton,
                            secondButton,
                            titleView,
                            webView,
                            5,
                        )
                        return binding!!.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Enables JavaScript on the WebView, which is why the lint check is suppressed. It also fits
     * the page to the screen width, with zoom enabled but the zoom controls hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding?.contentView as WebView?)?.setInitialScale(1)
        (binding?.contentView as WebView?)?.settings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            userAgentString = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
        }
        lifecycleScope.launch {
        }
        binding?.firstButton?.setOnClickListener {
            onTermsClicked(isAccepted = false)
        }
        (binding?.contentView as WebView?)?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (!viewModel.canUserScrollWebView) {
                // canUserScrollWebView only moves from false to true here. It becomes true once
                // the page can scroll up, meaning the user has moved below the top, and it is
                // never reset afterwards. With no binding, the elvis yields true.
                viewModel.canUserScrollWebView =
                    (binding?.contentView as WebView?)?.canScrollVertically(-1) ?: true
            }
            // isScrollEnable is true only once canUserScrollWebView is set and the page cannot
            // scroll further down. For example, after the user scrolls down it stays false until
            // the bottom is reached, then turns true.
            viewModel.isScrollEnable = if (!viewModel.canUserScrollWebView) {
                false
            } else {
                (binding?.contentView as WebView?)?.canScrollVertically(1)?.not() ?: true
            }
        }
        binding?.secondButton?.setOnClickListener {
            onTermsClicked(isAccepted = true)
        }
        // Registered with viewLifecycleOwner, so the handler is removed when this view is
        // destroyed and added again for the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        viewModel.termsFlowEvent.collectWhenStarted(
            viewLifecycleOwner,
            ::collectTermsEvent,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun collectTermsEvent(termsEvent: Any) {
        // Only an event equal to true goes on to roomsMenuFragment. false or any other value
        // returns to loginFragment, which stays on the back stack because inclusive is false.
        if (termsEvent == true) {
            findNavController().navigate(R.id.roomsMenuFragment)
        } else {
            findNavController().popBackStack(R.id.loginFragment, false)
        }
    }

    private fun onTermsClicked(isAccepted: Boolean) {
        viewModel.onTermsClicked(isAccepted)
    }

    /**
     * Created along with the fragment and enabled from the start, so it takes every back press
     * while it is registered.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Once the page has been scrolled, back goes through the WebView history; with none
            // left, back leaves the screen.
            if (viewModel.canUserScrollWebView && (binding?.contentView as WebView?)?.canGoBack() == true) {
                (binding?.contentView as WebView?)?.goBack()
            } else {
                // Leaving by back sets isScrollEnable to true before navigating up.
                viewModel.isScrollEnable = true
                findNavController().navigateUp()
            }
        }
    }
}
