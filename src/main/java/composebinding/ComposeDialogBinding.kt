package composebinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.blurkit.BlurLayout

class ComposeDialogBinding(
    val variant: Int,
    private val rootView: View,
    val blurLayout: BlurLayout,
    val composeView: View,
) : ViewBinding {
    override fun getRoot() = rootView
}
