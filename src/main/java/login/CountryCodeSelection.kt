/*
 * Holds the country picker's state: its navigation arguments, the selected code with the full
 * list, and the search query that drives filtering. FragmentTextWatcher writes the query and
 * FragmentCallback writes the selection. CountryCodeSelectorLaunchBlock collects the query and
 * resubmits the filtered list to the fragment's adapter on every change.
 */
package login

import android.os.Bundle
import androidx.navigation.NavArgs
import auth.Country
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class CountryCodeSelectorFragmentArgs(val selectedCountryCode: String?, val countryCodes: Array<Country>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CountryCodeSelectorFragmentArgs(
            bundle.getString("selectedCountryCode"),
            bundle.getSerializable("countryCodes") as Array<Country>,
        )
    }
}

class CountryCodeSelection(var selectedCountryCode: String?, val countries: List<Country>) {
    val query = MutableStateFlow("")

    /**
     * Matches case-insensitively against the same "name +dialCode" text that the rows show, after
     * trimming. Both "+33" and "fra" can match, and an empty or blank query returns every country.
     */
    fun filtered(text: String) = text.trim().let { query -> countries.filter { "${it.name} +${it.dialCode}".contains(query, true) } }
}

object SelectorDefault

/** Shows the countries that match the search text, each time it changes. */
class CountryCodeSelectorLaunchBlock(private val fragment: CountryCodeSelectorFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selection = fragment.countrySelection
        // StateFlow delivers its current value first, so the full list appears at once. collect
        // never returns, so the block runs until its scope is cancelled.
        selection.query.collect { fragment.adapter.submitList(selection.filtered(it)) }
    }
}
