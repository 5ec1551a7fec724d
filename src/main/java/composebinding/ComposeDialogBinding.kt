/*
 * Puts an already built dialog's scrim root, a second scrim view, its ComposeView and a variant
 * number behind the ViewBinding interface. It performs no lookups itself.
 */
package composebinding

import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.blurkit.BlurLayout

class ComposeDialogBinding(
    val variant: Int,
    private val rootView: BlurLayout,
    val blurLayout: BlurLayout,
    val composeView: ComposeView,
) : ViewBinding {
    override fun getRoot() = rootView
}
