package com.branelor.auth.login.ui

import Hi.o_2
import K3.f_2
import Wd.a_2
import adapters.CountryCodeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import binding.CountryCodeSelectorBinding
import callbacks.FragmentCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import decorations.SpaceItemDecoration
import listeners.FragmentTextWatcher
import login.CountryCodeSelection
import login.CountryCodeSelectorFragmentArgs
import login.CountryCodeSelectorLaunchBlock
import login.SelectorDefault
import util.ViewUtils

/**
 * Bottom sheet listing country codes; the selected code and the full list come from the navigation
 * arguments.
 */
class CountryCodeSelectorFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between N and P, so every use in Z goes through safe calls.
     */
    var binding: CountryCodeSelectorBinding? = null
    lateinit var countryAdapter: CountryCodeSelection

    lateinit var adapter: CountryCodeAdapter
    private val viewModel: CountryCodeSelectorFragmentArgs by navArgs()
    val selectorDefault = SelectorDefault

    override fun M(bundle: Bundle?) {
        super.M(bundle)
        // Built in M, before any view exists, so the adapter can be created and handed to the
        // RecyclerView in Z.
        countryAdapter = CountryCodeSelection(viewModel.selectedCountryCode, o_2.A0(viewModel.countryCodes))

        adapter = CountryCodeAdapter(countryAdapter, a_2.v(this), FragmentCallback(19, this))
    }

    override fun N(inflater: LayoutInflater, container: ViewGroup?): View {
        val view: View = layoutInflater.inflate(R.layout.fragment_country_code_selector, container, false)
        val binding = CountryCodeSelectorBinding.bind(view)
        this.binding = binding

        return binding.root
    }

    override fun Z(view: View) {
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.h(SpaceItemDecoration(ViewUtils.dp(8)))
        binding?.editText?.addTextChangedListener(FragmentTextWatcher(2, this))
        binding?.closeButton?.setOnClickListener { dismiss() }


        f_2.J(a_2.v(this), null, null, CountryCodeSelectorLaunchBlock(this@CountryCodeSelectorFragment, null), 3)
    }

    override fun P() {
        super.P()
        // Cleared so the fragment keeps no reference to the view hierarchy after this callback.
        binding = null
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
