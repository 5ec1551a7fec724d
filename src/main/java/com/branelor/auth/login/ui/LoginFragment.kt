/*
 * Runs the login screen: it inflates the binding, sets up the social-login WebView, and connects
 * view-model state and events to the views. onCreateView stores the binding, starts Safe Browsing
 * where the WebView supports it and configures the WebView once the outcome is known, then starts
 * collecting uiState. onViewCreated registers the LiveData observers, flow collectors, click
 * listeners, the back-press handler and the tabbed pager. The back handler and animateCard share
 * the binding to slide an options or OTP card over the login card and back.
 */
package com.branelor.auth.login.ui

import adapters.LoginPagerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import binding.LoginBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import extensions.collectWhenStarted
import kotlinx.coroutines.launch
import login.AuthSafeBrowsingWebViewClient
import login.BindingAction
import login.BindingClickListener
import login.CardAnimationListener
import login.FragmentBindingAction
import login.FragmentClickListener
import login.LoginBindingBlock
import login.LoginOptionsBlock
import login.LoginStateBlock
import login.LoginViewModel
import login.UiStateBlock
import observers.FunctionObserver
import tabs.TabConfiguration
import util.ViewUtils

@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {

    var binding: LoginBinding? = null

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Lazy, so findNavController runs on first use inside configureWebView, and the same client is
     * reused for any later configuration.
     */
    private val safeBrowsingClient by lazy {
        AuthSafeBrowsingWebViewClient(viewModel, findNavController())
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding?.run {
                // The OTP card is checked first: if both cards are visible, back closes the OTP
                // card by setting otpOpened to false and leaves the options card open.
                when {
                    otpCard.isVisible -> getViewModel().otpOpened.value = false
                    optionsCard.isVisible -> animateCard(optionsCard, false)
                    else -> {
                        // Disabling first stops the dispatcher from calling this callback again,
                        // so the press reaches the next handler or the activity default;
                        // re-enabling restores handling for later presses.
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        }
    }

    fun animateCard(view: MaterialCardView, show: Boolean) {
        binding?.let {
            val set = AnimatorSet()
            // The root width in pixels is the slide distance: with a width of 1080, showing moves
            // the card from 1080 to 0 while the login card moves to -1080, so the card enters from
            // the right as the login card leaves left.
            val width = it.root.width.toFloat()
            view.translationX = width
            view.visibility = if (show) View.VISIBLE else View.GONE
            val property = View.TRANSLATION_X
            val cardAnimator = ObjectAnimator.ofFloat(view, property, if (show) 0.0f else width)
            val loginCardAnimator = ObjectAnimator.ofFloat(it.loginCard, property, if (show) -width else 0.0f)
            set.duration = 250L
            set.interpolator = FastOutSlowInInterpolator()
            set.playTogether(cardAnimator, loginCardAnimator)
            set.start()
            // The next and clear buttons become invisible while the given card is shown
            it.nxtButton.visibility = if (show) View.INVISIBLE else View.VISIBLE
            it.clearBtn.visibility = if (show) View.INVISIBLE else View.VISIBLE
            set.addListener(CardAnimationListener(view, show))
        }
    }

    /**
     * The binding is stored before anything else runs, because configureWebView and the uiState
     * collector reach views through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LoginBinding.inflate(layoutInflater, container, false).run {
            binding = this
            binding!!.root.announceForAccessibility(getString(R.string.screen_changed_to_login))
            // Posting delays the focus request until the view is attached and laid out.
            binding?.root?.post { binding?.etServerCode?.requestFocus() }

            // startSafeBrowsing reports back asynchronously, so the WebView is configured only
            // after initialization finishes; without the feature it is configured at once with the
            // flag off.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
                WebViewCompat.startSafeBrowsing(requireContext()) { success ->
                    configureWebView(success)
                }
            } else {
                configureWebView(false)
            }

            // Bound to viewLifecycleOwner, so collection belongs to this view instance, not the
            // fragment.
            getViewModel().uiState.collectWhenStarted(viewLifecycleOwner, UiStateBlock(this@LoginFragment, null))

            binding!!.root
        }

    fun configureWebView(safeBrowsingEnabled: Boolean) {
        binding?.let {
            // The WebView goes to the view model before its cookie policy, settings and client are
            // applied.
            getViewModel().attachWebView(it.wvSocialLogin)
            CookieManager.getInstance().setAcceptCookie(true)          // Allow cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(
                it.wvSocialLogin,
                true
            )   // Allow third party cookies
            with(it.wvSocialLogin.settings) {
                cacheMode = WebSettings.LOAD_NO_CACHE            // Disable cache
                javaScriptEnabled = true                        // Allow execution of javascript
                builtInZoomControls = true                      // Allow zoom
                displayZoomControls = false                     // Hide zoom icons
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE  // Mixed content compatibility mode
                loadWithOverviewMode = true                     // Enable overview mode
                useWideViewPort = true                          // Enable wideviewport
                // WebSettings.safeBrowsingEnabled exists only from API 26, so on older devices the
                // flag passed in has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.safeBrowsingEnabled = safeBrowsingEnabled
                }
                // Every page loaded here receives this fixed mobile Chrome user agent instead of
                // the WebView default.
                userAgentString =
                    "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
            }
            // This first access creates the lazy client.
            it.wvSocialLogin.webViewClient = safeBrowsingClient
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.apply {

                // Resolved with the fragment's context and stored on the view model before any
                // observer is registered.
                getViewModel().verificationInstructions = getString(R.string.verification_code_short_instructions)
                getViewModel().verificationInstructionsTwo = getString(R.string.verification_code_short_instructions_two)

                // Every observer here uses viewLifecycleOwner, so it is removed when the view is
                // destroyed and registered again for the next view instead of piling up.
                getViewModel().loginFormEvent.observe(viewLifecycleOwner, FunctionObserver(4, BindingAction(this, 1)))

                getViewModel().signupFormEvent.observe(viewLifecycleOwner, FunctionObserver(4, BindingAction(this, 2)))

                getViewModel().recoveryCodeEvent.observe(viewLifecycleOwner, FunctionObserver(4, BindingAction(this, 3)))

                // The back handler writes false to this same LiveData to close the OTP card.
                getViewModel().otpOpened.observe(
                    viewLifecycleOwner,
                    FunctionObserver(4, FragmentBindingAction(this@LoginFragment, this, 2))
                )

                getViewModel().loginOptions.collectWhenStarted(viewLifecycleOwner, LoginOptionsBlock(this@LoginFragment, null))

                // Launched on the fragment's scope rather than the view's, so it keeps running
                // through view destruction until the fragment is destroyed.
                this@LoginFragment.lifecycleScope.launch(block = LoginBindingBlock(this, this@LoginFragment, null))

            lUpLogin.setOnClickListener(BindingClickListener(this@LoginFragment, this, 0))


            sUpLogin.setOnClickListener(BindingClickListener(this@LoginFragment, this, 1))

                etServerCode.setOnTextChanged(BindingAction(this, 4))

                getViewModel().hideKeyboardEvent.observe(viewLifecycleOwner, FunctionObserver(4, BindingAction(this, 0)))

                getViewModel().otpVisible.observe(
                    viewLifecycleOwner,
                    FunctionObserver(4, FragmentBindingAction(this@LoginFragment, this, 0))
                )

                getViewModel().hideKeyboardEvent.observe(
                    viewLifecycleOwner,
                    FunctionObserver(4, FragmentBindingAction(this, this@LoginFragment))
                )

                // Tied to the view lifecycle: the callback intercepts back presses only from when
                // this view starts until it is destroyed.
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

                reloginButton.setOnClickListener(FragmentClickListener(this@LoginFragment, 0))

                backBtn.setOnClickListener(FragmentClickListener(this@LoginFragment, 1))

                contactUs.setOnClickListener(FragmentClickListener(this@LoginFragment, 2))

                nxtButton.setOnClickListener(BindingClickListener(this@LoginFragment, this, 2))

                clearBtn.setOnClickListener(BindingClickListener(this@LoginFragment, this, 3))

                btnNxtBtn.setOnClickListener(BindingClickListener(this@LoginFragment, this, 4))


                // The pager gets the child fragment manager and the fragment's lifecycle, so its
                // pages follow this fragment rather than its view.
                val fragmentManager: FragmentManager = childFragmentManager
                val lifecycle = this@LoginFragment.lifecycle
                val adapter = LoginPagerAdapter(fragmentManager, lifecycle)
                viewPager.adapter = adapter

                // attach must come after the adapter is set, since TabLayoutMediator throws
                // IllegalStateException when the pager has no adapter.
                val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, TabConfiguration(16))
                tabLayoutMediator.attach()
            }

        // Outside the apply block, so this collector is registered even when binding is null.
        getViewModel().loginState.collectWhenStarted(viewLifecycleOwner, LoginStateBlock(this, null))

    }

    /**
     * Gives the getter the JVM name loginViewModel.
     */
    @JvmName("loginViewModel")
    fun getViewModel() = viewModel

    companion object {
        const val INITIAL_INDEX = 0
    }
}
