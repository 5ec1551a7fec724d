package adapters

import auth.Country
import kotlinx.coroutines.CoroutineScope
import login.CountryCodeSelection

/** Lists countries as "name +code"; the chosen one is marked with a tick. */
class CountryCodeAdapter(selection: CountryCodeSelection, scope: CoroutineScope, onPick: (Country) -> Unit) :
    TextListAdapter<Country>(
        { (if (it.countryCode == selection.selectedCountryCode) "✓ " else "") + "${it.name} +${it.dialCode}" },
        onPick,
    )
