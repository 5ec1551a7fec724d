package auth

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow

@HiltViewModel
class TermsViewModel @Inject constructor(private val allConfigs: AllConfigs) : ViewModel() {

    var canUserScrollWebView = false
    var isScrollEnable = false

    /** Each answer, true when the terms were accepted. */
    val termsFlowEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun onTermsClicked(isAccepted: Boolean) {
        allConfigs.termsAccepted = isAccepted
        termsFlowEvent.tryEmit(isAccepted)
    }
}
