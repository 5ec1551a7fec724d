package phonebinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

class PhoneLoginBinding(
    private val rootView: LinearLayout,
    val phoneInput: View,
    val phoneInputLayout: View,
    val continueButton: View,
) : ViewBinding {
    override fun getRoot() = rootView
}
