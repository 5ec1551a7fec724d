/*
 * Shows a bottom sheet where the user picks a country code from the list and current selection
 * passed in through navigation arguments. onCreate wraps those arguments in a CountryCodeSelection
 * and builds the adapter from it, so one adapter serves every view the fragment creates.
 * onCreateView inflates the layout and stores the binding. onViewCreated then connects the list,
 * search field and close button to it and launches a coroutine, and onDestroyView drops the
 * binding.
 */
package com.branelor.auth.login.ui

import adapters.CountryCodeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import binding.CountryCodeSelectorBinding
import callbacks.FragmentCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import decorations.SpaceItemDecoration
import kotlinx.coroutines.launch
import listeners.FragmentTextWatcher
import login.CountryCodeSelection
import login.CountryCodeSelectorFragmentArgs
import login.CountryCodeSelectorLaunchBlock
import login.SelectorDefault
import util.ViewUtils

class CountryCodeSelectorFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use in onViewCreated goes through safe calls.
     */
    var binding: CountryCodeSelectorBinding? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var countrySelection: CountryCodeSelection

    lateinit var adapter: CountryCodeAdapter
    /**
     * navArgs reads the fragment arguments on first access, which is in onCreate, so the fragment
     * must be opened with its arguments set.
     */
    private val args: CountryCodeSelectorFragmentArgs by navArgs()
    val selectorDefault = SelectorDefault

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Built in onCreate, before any view exists, so the adapter can be created and handed to the
        // RecyclerView in onViewCreated.
        countrySelection = CountryCodeSelection(args.selectedCountryCode, args.countryCodes.toList())

        // Uses the fragment's lifecycleScope, not the view's, so work the adapter starts there
        // survives view recreation and ends only when the fragment is destroyed.
        adapter = CountryCodeAdapter(countrySelection, lifecycleScope, FragmentCallback(19, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = layoutInflater.inflate(R.layout.fragment_country_code_selector, container, false)
        val binding = CountryCodeSelectorBinding.bind(view)
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addItemDecoration(SpaceItemDecoration(ViewUtils.dp(8)))
        binding?.editText?.addTextChangedListener(FragmentTextWatcher(2, this))
        binding?.closeButton?.setOnClickListener { dismiss() }


        // Runs on the fragment's scope, so it is not cancelled in onDestroyView, only when the
        // fragment itself is destroyed.
        lifecycleScope.launch(block = CountryCodeSelectorLaunchBlock(this@CountryCodeSelectorFragment, null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the old view hierarchy be collected while the fragment lives on, and turns the safe
        // calls on binding into no-ops until the next onCreateView.
        binding = null
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
