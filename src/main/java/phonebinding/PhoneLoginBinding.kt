/*
 * Holds the views of a phone sign-in form as a view binding and hands back the given linear layout
 * as its root view.
 */
package phonebinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton

class PhoneLoginBinding(
    private val rootView: LinearLayout,
    val phoneInput: RequiredFieldTextInputEditText,
    val phoneInputLayout: View,
    val continueButton: MaterialButton,
) : ViewBinding {
    override fun getRoot() = rootView
}
