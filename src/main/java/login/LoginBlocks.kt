/*
 * Collects the small callable objects that the log-in fragment attaches to its views and flows.
 * Most take an id at construction, and a when on that id picks the behaviour, so one class serves
 * several buttons or observers. The ids passed in must therefore match the branches here. The
 * suspend blocks react to the server-code text, the offered sign-up page, the signed-in account
 * and a server-code error. AuthSafeBrowsingWebViewClient reports each page the sign-up WebView
 * starts to LoginViewModel.onPageStarted.
 */
package login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewClientCompat
import binding.LoginBinding
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.R
import com.branelor.auth.login.ui.StaffUserDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import signin.SignInService

/** 0: focus clears; 1: log-in pages show; 2: sign-up page shows; 3: recovery hint; 4: server-code text changed. */
class BindingAction(private val binding: LoginBinding, private val id: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?): Unit = with(binding) {
        when (id) {
            // Clears focus from whichever child holds it, and does nothing when no child is
            // focused.
            0 -> root.findFocus()?.clearFocus()
            1, 2 -> {
                // Ids 1 and 2 are opposite states: 1 shows the tabs and pager and hides the web
                // view, and 2 does the reverse.
                tabLayout.isVisible = id == 1
                viewPager.isVisible = id == 1
                wvSocialLogin.isVisible = id == 2
            }
            // value fills the format argument of the recovery hint string.
            3 -> etOtp.hint = root.context.getString(R.string.recovery_code_hint, value)
            else -> {
                // Text that is empty or only spaces disables both buttons; for example, "  "
                // disables them and "ab" enables them.
                nxtButton.isEnabled = value.toString().isNotBlank()
                clearBtn.isEnabled = nxtButton.isEnabled
            }
        }
    }
}

class BindingClickListener(private val fragment: LoginFragment, private val binding: LoginBinding, private val id: Int) :
    View.OnClickListener {
    override fun onClick(view: View?): Unit = with(binding) {
        val viewModel = fragment.getViewModel()
        // Ids: 0 requests the log-in form, 1 starts sign-up, 2 submits the typed server code and 3
        // clears it. Any other id verifies the typed code and shows the wrong-code error on the
        // field when verify returns false.
        when (id) {
            // LiveData notifies observers on every assignment, so repeated taps each fire an event
            // even though the value is always Unit.
            0 -> viewModel.loginFormEvent.value = Unit
            1 -> viewModel.signUp()
            2 -> viewModel.submitServerCode(etServerCode.text.toString())
            3 -> etServerCode.setText("")
            else -> if (!viewModel.verify(etOtp.text.toString())) etOtp.error = fragment.getString(R.string.code_wrong)
        }
    }
}

/** 0: the code entry shows or hides; 1: the soft keyboard hides; 2: the verification card slides. */
class FragmentBindingAction(private val fragment: LoginFragment, private val binding: LoginBinding, private val id: Int) :
    (Any?) -> Unit {

    /**
     * Fixes the id at 1, the keyboard-hiding action, for callers that pass the binding first.
     */
    constructor(binding: LoginBinding, fragment: LoginFragment) : this(fragment, binding, 1)

    override fun invoke(value: Any?): Unit = with(binding) {
        when (id) {
            0 -> {
                // Any value other than true, including null, hides both views.
                etOtp.isVisible = value == true
                btnNxtBtn.isVisible = value == true
            }
            // Flag 0 requests a plain hide. The root's window token is used, so no focused view is
            // needed.
            1 -> fragment.requireContext().getSystemService(InputMethodManager::class.java)
                .hideSoftInputFromWindow(root.windowToken, 0)
            else -> {
                // The instruction strings are read from the view model when this runs, so they
                // must be set before the card is shown.
                tvVerification.text = fragment.getViewModel().verificationInstructions
                tvVerificationTwo.text = fragment.getViewModel().verificationInstructionsTwo
                fragment.animateCard(otpCard, value == true)
            }
        }
    }
}

/** 0: back to the server-code step; 1: back; 2: write to the school. */
class FragmentClickListener(private val fragment: LoginFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                // Marks the code step as closed before animating the options card away.
                fragment.getViewModel().otpOpened.value = false
                // binding is nullable, so once the fragment's view is gone the animation is
                // skipped.
                fragment.binding?.let { fragment.animateCard(it.optionsCard, false) }
            }
            // Back goes through the dispatcher, so registered back callbacks run first. The last
            // branch offers a chooser for SENDTO with a bare mailto: URI, so email apps handle it.
            1 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> fragment.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), null),
            )
        }
    }
}

class CardAnimationListener(private val view: View, private val show: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Focus moves only after a card has finished appearing, so a card that is being hidden
        // never takes focus.
        if (show) view.requestFocus()
    }
}

class LoginBindingBlock(private val binding: LoginBinding, fragment: LoginFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Runs the id-4 action once with the current server-code text, so the buttons' enabled state
     * is correct before any typing.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit = BindingAction(binding, 4)(binding.etServerCode.text)
}

class LoginOptionsBlock(private val fragment: LoginFragment, continuation: Continuation<*>?) : suspend (String) -> Unit {
    override suspend fun invoke(signUpUrl: String) {
        fragment.binding?.let {
            // An empty sign-up URL hides the sign-up entry; in either case the options card
            // animates in.
            it.sUpLogin.isVisible = signUpUrl.isNotEmpty()
            fragment.animateCard(it.optionsCard, true)
        }
    }
}

class LoginStateBlock(private val fragment: LoginFragment, continuation: Continuation<*>?) :
    suspend (SignInService.Account) -> Unit {
    override suspend fun invoke(account: SignInService.Account) {
        // Staff accounts get a dialog instead of navigation. Dismissing it runs the same step as
        // the back-to-server-code button, FragmentClickListener id 0.
        if (account.staff) {
            StaffUserDialog().apply {
                onDismissCallback = {
                    dismiss()
                    FragmentClickListener(fragment, 0).onClick(null)
                }
            }.show(fragment.childFragmentManager, "staff")
        } else {
            val termsAccepted = fragment.getViewModel().termsAccepted
            // Reads the stored terms flag when sign-in happens: accepted terms lead to the rooms
            // menu, otherwise the terms screen comes first.
            fragment.findNavController().navigate(if (termsAccepted) R.id.roomsMenuFragment else R.id.termsOfUseFragment)
        }
    }
}

class UiStateBlock(private val fragment: LoginFragment, continuation: Continuation<*>?) : suspend (Int?) -> Unit {
    override suspend fun invoke(message: Int?) {
        // A null message clears the field's error, and a string resource id shows its text.
        fragment.binding?.etServerCode?.error = message?.let(fragment::getString)
    }
}

class AuthSafeBrowsingWebViewClient(private val viewModel: LoginViewModel, navController: NavController) : WebViewClientCompat() {

    override fun onSafeBrowsingHit(view: WebView, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponseCompat) {
        // backToSafety leaves the flagged page, and true asks for a report to be sent.
        callback.backToSafety(true)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // Every page start goes to the view model, which may find a signed-up email in the URL and
        // send a code.
        viewModel.onPageStarted(url)
    }
}
