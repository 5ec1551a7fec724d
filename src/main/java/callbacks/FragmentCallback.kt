/*
 * Handles a tapped country in the selector dialog. It records the code on the fragment's
 * selection, passes it back to the previous screen through that entry's saved state under
 * "selectedCountryCode", then closes the dialog.
 */
package callbacks

import auth.Country
import androidx.navigation.fragment.findNavController
import com.branelor.auth.login.ui.CountryCodeSelectorFragment

class FragmentCallback(private val id: Int, private val fragment: CountryCodeSelectorFragment) : (Country) -> Unit {
    override fun invoke(country: Country) {
        fragment.countrySelection.selectedCountryCode = country.countryCode
        // If there is no previous back-stack entry, the result is not delivered, but the dialog
        // still closes.
        fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("selectedCountryCode", country.countryCode)
        fragment.dismiss()
    }
}
