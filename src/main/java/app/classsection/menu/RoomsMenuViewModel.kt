/*
 * Holds the menu screens' shared state as flows, plus list adapters that show menu items by name.
 * AuthAppRepository and BadgesNotifier are singletons, so every screen that injects them sees the
 * same MutableStateFlow values. RoomsMenuViewModel exposes the chosen class read-only and offers a
 * shared flow for navigation events.
 */
package app.classsection.menu

import adapters.TextListAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This is not a data class, so equality is by identity. Assigning a new UiState to a StateFlow
 * therefore always emits, even when data is unchanged.
 */
class UiState<T>(val data: T)

class MenuItemUI(val id: String, val name: String)

/** The signed-in user's classes, rooms and courses, and the class chosen among them. */
@Singleton
class AuthAppRepository @Inject constructor() {
    val classesUIState = MutableStateFlow(UiState(emptyList<MenuItemUI>()))
    val roomsUIState = MutableStateFlow(UiState(emptyList<MenuItemUI>()))
    val coursesUIState = MutableStateFlow(UiState(emptyList<MenuItemUI>()))
    val selectedClass = MutableStateFlow(UiState(MenuItemUI("", "")))
}

@Singleton
class BadgesNotifier @Inject constructor() {
    /**
     * Maps string keys to counts and starts as an empty map.
     */
    val badgesUiState = MutableStateFlow(UiState(emptyMap<String, Int>()))
}

@HiltViewModel
class RoomsMenuViewModel @Inject constructor(
    val authAppRepository: AuthAppRepository,
    val badgesNotifier: BadgesNotifier,
) : ViewModel() {
    /**
     * Typed as read-only StateFlow, so code using the view model cannot change the selection here;
     * it is the repository's own flow, not a copy.
     */
    val selectedClass: StateFlow<UiState<MenuItemUI>> = authAppRepository.selectedClass
    /**
     * Has no replay or buffer, so values emitted with no collector are dropped and nothing is kept
     * for later subscribers.
     */
    val navigationEvents = MutableSharedFlow<Int>()
}

class WardsAdapter(fragment: Fragment) : TextListAdapter<MenuItemUI>({ it.name })

class ClassesAdapter(fragment: Fragment) : TextListAdapter<MenuItemUI>({ it.name })

class FeaturesAdapter(onClick: (MenuItemUI) -> Unit) : TextListAdapter<MenuItemUI>({ it.name }, onClick)
