/*
 * Puts a two-button dialog's views, already found by the caller, behind the ViewBinding interface
 * so callers reach the root through getRoot.
 */
package dialogbinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

class ButtonsDialogBinding(
    private val rootView: ConstraintLayout,
    val firstButton: MaterialButton,
    val secondButton: MaterialButton,
    val title: View,
    val contentView: View,
    val variant: Int,
) : ViewBinding {
    override fun getRoot() = rootView
}
