/*
 * Shows a menu of rooms, classes and features. In onCreate, four UI-state flows from the view
 * model's repository and badge notifier are combined into a state flow. The class label shows the
 * selected class name. Clicking the label or the dropdown header toggles a class selector through
 * updateDropdownState, which keeps the label text, the header's checked state, the divider, the
 * selector list and the badge in step. The binding is lateinit and assigned in onCreateView, so
 * onViewCreated and every click handler depend on that call having run first.
 */
package com.branelor.classsectionmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.collectWhenStarted
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.classsection.menu.RoomsMenuViewModel
import app.classsection.menu.WardsAdapter
import app.classsection.menu.FeaturesAdapter
import app.classsection.menu.ClassesAdapter
import viewbindings.RoomsMenuBinding

@AndroidEntryPoint(Fragment::class)
class RoomsMenuFragment : Hilt_RoomsMenuFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RoomsMenuBinding

    private val viewModel: RoomsMenuViewModel by viewModels()

    /**
     * Created on first access, which happens in onViewCreated once the view exists.
     */
    private val roomAdapter by lazy { WardsAdapter(this) }

    private val classAdapter by lazy { ClassesAdapter(this) }

    /**
     * Built in onCreate, so it is already non-null when onViewCreated attaches it to featuresRv.
     */
    private var featuresAdapter: FeaturesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authAppRepository = viewModel.authAppRepository
        // Started lazily in viewModelScope, on its first collector; its initial value is null.
        combine(
            authAppRepository.classesUIState,
            authAppRepository.roomsUIState,
            authAppRepository.coursesUIState,
            viewModel.badgesNotifier.badgesUiState,
        ) { classesUIState, roomsUIState, coursesUIState, badgesUIState ->
        }.stateIn(viewModel.viewModelScope, SharingStarted.Lazily, null)
        featuresAdapter = FeaturesAdapter { item ->
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RoomsMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the selected class's current value once; unlike updateDropdownState, this path
        // shows an empty name as it is, with no fallback string.
        binding.tvClassName.text =
            viewModel.selectedClass.value.data.name
        binding.roomsRv.adapter = roomAdapter
        binding.rvRoomsMenuClassSelector.adapter = classAdapter
        binding.featuresRv.adapter = featuresAdapter

        binding.dropdownRoom.setOnClickListener {

        }

        viewModel.navigationEvents.collectWhenStarted(viewLifecycleOwner) { navigation ->

        }

        viewLifecycleOwner.lifecycleScope.launch {

        }

        // Shared by the class label and the header; a click opens or closes the dropdown.
        val dropdownToggleListener = View.OnClickListener { clickedView ->
            updateDropdownState(!binding.dropdownHeader.isChecked)
        }

        binding.tvClassName.setOnClickListener(dropdownToggleListener)
        binding.dropdownHeader.setOnClickListener(dropdownToggleListener)

        binding.btnChat.setOnClickListener {

        }

        binding.btnFiles.setOnClickListener {

        }
    }

    /**
     * With isExpanded = true the label reads the select-a-class string, the header is checked, the
     * divider and selector are visible and the badge is hidden. With false and an empty class name
     * the label falls back to the same string, the selector and divider are hidden and the badge
     * shows.
     */
    private fun updateDropdownState(isExpanded: Boolean) = with(binding) {
        tvClassName.text = if (isExpanded) getString(R.string.select_a_class) else {
            viewModel.selectedClass.value.data.name.takeIf { it.isNotEmpty() }
                ?: getString(R.string.select_a_class)
        }
        dropdownHeader.isChecked = isExpanded
        vDivider3.visibility = if (isExpanded) View.VISIBLE else View.GONE
        rvRoomsMenuClassSelector.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // The badge is always the inverse of the selector, so exactly one of the two is visible.
        vRoomsMenuSelectClassDropdownBadge.visibility = if (isExpanded) View.GONE else View.VISIBLE
    }
}
