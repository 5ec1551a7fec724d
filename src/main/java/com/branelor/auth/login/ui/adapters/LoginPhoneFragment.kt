/*
 * Sets up the phone-number login form. onCreateView inflates the layout and checks its three
 * required children before building a PhoneLoginBinding. onViewCreated loads the country list into
 * LoginViewModel and preselects the US entry. The binding exists only between onCreateView and
 * onDestroyView, and the view model is scoped to this fragment, so its country state is not shared
 * with other fragments' LoginViewModel instances.
 */
package com.branelor.auth.login.ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import auth.LoginViewModel
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import permissions.PermissionsManager
import phonebinding.PhoneLoginBinding
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class LoginPhoneFragment : Hilt_LoginPhoneFragment() {
    private val viewModel: LoginViewModel by viewModels()
    private var binding: PhoneLoginBinding? = null
    @Inject
    lateinit var permissionsManager: PermissionsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root's layout parameters are not taken from container.
        val view = layoutInflater.inflate(R.layout.fragment_login_phone, null, false)
        // Id of the view reported when a required child is missing
        var missingId = R.id.phoneInput
        val phoneInput = ViewBindings.findChildViewById(view, R.id.phoneInput) as RequiredFieldTextInputEditText?
        if (phoneInput != null) {
            // missingId always names the child about to be checked, so the exception reports the
            // first absent one.
            missingId = R.id.phoneInputLayout
            val phoneInputLayout = ViewBindings.findChildViewById(view, R.id.phoneInputLayout) as TextInputLayout?
            if (phoneInputLayout != null) {
                missingId = R.id.continueButton
                val continueButton = ViewBindings.findChildViewById(view, R.id.continueButton) as MaterialButton?
                if (continueButton != null) {
                    binding = PhoneLoginBinding(view as LinearLayout, phoneInput, phoneInputLayout, continueButton)
                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initCountries returns the list that is both published to countryCodes and searched
        // below.
        val countries = viewModel.initCountries(requireContext())
        viewModel.countryCodes.value = countries

        // Locale.US.country is "US", so the search picks the first entry whose countryCode is
        // exactly that. With no match, selectedCountryCode keeps its previous value.
        val iso = Locale.US.country
        countries.firstOrNull {
            // Logs every entry examined, up to and including the match.
            Timber.d("Filter Country: $it")
            it.countryCode == iso
        }?.let {
            viewModel.selectedCountryCode.value = it
        }
        binding?.phoneInput?.addTextChangedListener(
            afterTextChanged = {
            },
        )
        binding?.continueButton?.setOnClickListener { v: View? ->
        }
    }
}
