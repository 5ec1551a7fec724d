package dialogbinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class ButtonsDialogBinding(
    private val rootView: ConstraintLayout,
    val firstButton: View,
    val secondButton: View,
    val title: View,
    val contentView: View,
    val variant: Int,
) : ViewBinding {
    override fun getRoot() = rootView
}
