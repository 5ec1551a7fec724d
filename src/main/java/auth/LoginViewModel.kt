/*
 * Gives the phone log-in screen a list of dialable countries sorted by name, forwards password
 * sign-in and recovery to SignInService, and keeps two settings in app-private SharedPreferences.
 * AllConfigs is the single shared holder of those preferences. LoginViewModel writes the
 * remembered email after a successful sign-in. TermsViewModel writes the terms flag and then
 * announces the choice on a one-slot flow.
 */
package auth

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import signin.SignInService

/**
 * Serializable so that an array of these can travel in a navigation Bundle.
 */
data class Country(val countryCode: String, val name: String, val dialCode: Int) : Serializable

@HiltViewModel
class LoginViewModel @Inject constructor(
    val allConfigs: AllConfigs,
    private val signInService: SignInService,
) : ViewModel() {

    val countryCodes = MutableLiveData<List<Country>>()
    val selectedCountryCode = MutableLiveData<Country>()
    var pushNotificationPermissionGranted = false

    fun initCountries(context: Context): List<Country> {
        // Country names are rendered in the device's first configured locale, so the sort order
        // below depends on that language.
        val language = context.resources.configuration.locales[0]
        val phoneNumbers = PhoneNumberUtil.getInstance()
        // Keeps only ISO regions that the phone-number library supports, so each entry gets a real
        // dial code. For example, region "FR" yields Country("FR", its localized name, 33).
        return Locale.getISOCountries()
            .filter(phoneNumbers.supportedRegions::contains)
            .map { Country(it, Locale("", it).getDisplayCountry(language), phoneNumbers.getCountryCodeForRegion(it)) }
            .sortedBy { it.name }
    }

    fun forgotPasswordButtonClicked(email: String) = signInService.sendCode(email, recovery = true)

    fun onLoginClicked(email: String, password: String) {
        // The email is stored trimmed, and only when signIn returns true, so a failed attempt
        // leaves the remembered value unchanged.
        if (signInService.signIn(email, password)) {
            allConfigs.preferences.edit().putString("remembered_email", email.trim()).apply()
        }
    }
}

@Singleton
class AllConfigs @Inject constructor(@ApplicationContext context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    /**
     * Backed directly by preferences, so each read goes to SharedPreferences and a missing key
     * reads false. apply writes to disk asynchronously.
     */
    var termsAccepted: Boolean
        get() = preferences.getBoolean("terms_accepted", false)
        set(value) = preferences.edit().putBoolean("terms_accepted", value).apply()
}

@HiltViewModel
class TermsViewModel @Inject constructor(private val allConfigs: AllConfigs) : ViewModel() {

    var canUserScrollWebView = false
    var isScrollEnable = false

    /**
     * With no collector, tryEmit's value is discarded. With a slow collector, the one extra slot
     * lets tryEmit succeed instead of returning false.
     */
    val termsFlowEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun onTermsClicked(isAccepted: Boolean) {
        // The setting is saved before the event goes out, so a collector that reads termsAccepted
        // sees the new value.
        allConfigs.termsAccepted = isAccepted
        termsFlowEvent.tryEmit(isAccepted)
    }
}
