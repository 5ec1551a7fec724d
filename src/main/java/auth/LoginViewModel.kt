package auth

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject
import signin.SignInService

data class Country(val countryCode: String, val name: String, val dialCode: Int) : Serializable

@HiltViewModel
class LoginViewModel @Inject constructor(
    val allConfigs: AllConfigs,
    private val signInService: SignInService,
) : ViewModel() {

    val countryCodes = MutableLiveData<List<Country>>()
    val selectedCountryCode = MutableLiveData<Country>()
    var pushNotificationPermissionGranted = false

    /** Every region that has a dialling code, named in the language the context shows. */
    fun initCountries(context: Context): List<Country> {
        val language = context.resources.configuration.locales[0]
        val phoneNumbers = PhoneNumberUtil.getInstance()
        return Locale.getISOCountries()
            .map { Country(it, Locale("", it).getDisplayCountry(language), phoneNumbers.getCountryCodeForRegion(it)) }
            .filter { it.dialCode != 0 }
            .sortedBy { it.name }
    }

    fun forgotPasswordButtonClicked(email: String) = signInService.sendCode(email, recovery = true)

    fun onLoginClicked(email: String, password: String) {
        if (signInService.signIn(email, password)) {
            allConfigs.preferences.edit().putString("remembered_email", email.trim()).apply()
        }
    }
}
