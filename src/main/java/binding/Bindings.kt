/*
 * Hand-written view bindings for the log-in screen and the country-code selector. Each looks up
 * its child views by id once, in its constructor, and exposes them as properties, with getRoot
 * returning the wrapped view. Because lookups run eagerly, the layout must contain every id.
 * LoginBinding.inflate also casts the inflated result, so it must be a FrameLayout.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.branelor.auth.login.ui.R
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

class LoginBinding(private val rootView: FrameLayout) : ViewBinding {
    /**
     * findViewById returns null for a missing id, and assigning that to a non-null Kotlin property
     * throws NullPointerException while the binding is built.
     */
    val loginCard: MaterialCardView = rootView.findViewById(R.id.loginCard)
    val etServerCode: RequiredFieldTextInputEditText = rootView.findViewById(R.id.etServerCode)
    val nxtButton: View = rootView.findViewById(R.id.nxtButton)
    val clearBtn: View = rootView.findViewById(R.id.clearBtn)
    val contactUs: View = rootView.findViewById(R.id.contactUs)
    val optionsCard: MaterialCardView = rootView.findViewById(R.id.optionsCard)
    val backBtn: View = rootView.findViewById(R.id.backBtn)
    val lUpLogin: View = rootView.findViewById(R.id.lUpLogin)
    val sUpLogin: View = rootView.findViewById(R.id.sUpLogin)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)
    val wvSocialLogin: WebView = rootView.findViewById(R.id.wvSocialLogin)
    val otpCard: MaterialCardView = rootView.findViewById(R.id.otpCard)
    val tvVerification: TextView = rootView.findViewById(R.id.tvVerification)
    val tvVerificationTwo: TextView = rootView.findViewById(R.id.tvVerificationTwo)
    val etOtp: EditText = rootView.findViewById(R.id.etOtp)
    val btnNxtBtn: View = rootView.findViewById(R.id.btnNxtBtn)
    val reloginButton: View = rootView.findViewById(R.id.reloginButton)

    override fun getRoot() = rootView

    companion object {
        /**
         * When attachToParent is true and parent is non-null, LayoutInflater returns parent rather
         * than the layout root. In that case the cast and every lookup apply to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            LoginBinding(inflater.inflate(R.layout.fragment_login, parent, attachToParent) as FrameLayout)
    }
}

class CountryCodeSelectorBinding(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val editText: EditText = rootView.findViewById(R.id.editText)
    val closeButton: View = rootView.findViewById(R.id.closeButton)

    override fun getRoot() = rootView

    companion object {
        /**
         * Wraps a view that is already inflated, unlike LoginBinding, which inflates its own.
         */
        fun bind(view: View) = CountryCodeSelectorBinding(view)
    }
}
