/*
 * Drives the school-code, sign-up and verification-code steps of log-in on top of SignInService.
 * submitServerCode resolves a school and publishes it on loginOptions, or publishes an error
 * resource id on uiState. signUp loads that value in the WebView given to attachWebView. A page
 * start that yields an email triggers sendCode, and SignInService.codeSent then opens the code
 * step, which verify closes on success. The LiveData fields are one-way signals set with value, so
 * they must be written on the main thread.
 */
package login

import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AllConfigs
import com.branelor.auth.login.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import signin.SignInService

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val signInService: SignInService,
    private val allConfigs: AllConfigs,
) : ViewModel() {

    var verificationInstructions = ""
    var verificationInstructionsTwo = ""

    val uiState = MutableStateFlow<Int?>(null)
    val loginOptions = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val loginState = signInService.signedIn
    val loginFormEvent = MutableLiveData<Unit>()
    val signupFormEvent = MutableLiveData<Unit>()
    val recoveryCodeEvent = MutableLiveData<String>()
    val otpOpened = MutableLiveData<Boolean>()
    val otpVisible = MutableLiveData<Boolean>()
    val hideKeyboardEvent = MutableLiveData<Unit>()
    val termsAccepted get() = allConfigs.termsAccepted

    private var school: String? = null
    private var webView: WebView? = null

    init {
        // Runs for the view model's lifetime in viewModelScope, which uses the main dispatcher, so
        // assigning LiveData values directly is allowed here.
        viewModelScope.launch {
            signInService.codeSent.collect { (email, recovery) ->
                otpOpened.value = true
                otpVisible.value = true
                // Only recovery codes publish the email on recoveryCodeEvent.
                if (recovery) recoveryCodeEvent.value = email
            }
        }
    }

    fun attachWebView(view: WebView) {
        webView = view
    }

    fun submitServerCode(code: String) {
        hideKeyboardEvent.value = Unit
        // Example: "" gives a null school and server_code_required. A code for which school
        // returns null gives server_code_unknown. Any other code clears the error and emits the
        // school value.
        school = if (code.isBlank()) null else signInService.school(code)
        uiState.value = when {
            code.isBlank() -> R.string.server_code_required
            school == null -> R.string.server_code_unknown
            else -> null
        }
        // With one buffer slot, tryEmit never suspends; if no collector is active, the value is
        // dropped.
        school?.let(loginOptions::tryEmit)
    }

    fun signUp() {
        // A null or empty school value skips loading, but signupFormEvent still fires.
        school?.takeIf(String::isNotEmpty)?.let { webView?.loadUrl(it) }
        signupFormEvent.value = Unit
    }

    fun onPageStarted(url: String?) {
        signInService.signedUpEmail(url)?.let { signInService.sendCode(it, recovery = false) }
    }

    fun verify(code: String): Boolean {
        hideKeyboardEvent.value = Unit
        // On failure, the code step stays open and the caller shows the error.
        if (!signInService.verify(code)) return false
        otpVisible.value = false
        otpOpened.value = false
        return true
    }
}
