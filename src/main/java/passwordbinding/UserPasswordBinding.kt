/*
 * View binding for the email-and-password log-in page. bind wraps an already inflated view, and
 * the constructor looks up the two input fields and two buttons at once. Each id must exist in
 * that view, or construction throws NullPointerException.
 */
package passwordbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.branelor.auth.login.ui.R
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton

class UserPasswordBinding(private val rootView: View) : ViewBinding {
    val emailInput: RequiredFieldTextInputEditText = rootView.findViewById(R.id.emailInput)
    val passwordInput: RequiredFieldTextInputEditText = rootView.findViewById(R.id.passwordInput)
    val forgotPasswordButton: MaterialButton = rootView.findViewById(R.id.forgotPasswordButton)
    val loginButton: MaterialButton = rootView.findViewById(R.id.loginButton)

    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = UserPasswordBinding(view)
    }
}
