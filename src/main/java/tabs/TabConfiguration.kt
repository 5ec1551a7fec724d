/*
 * Labels tabs for a tab mediator: the first tab gets the phone text and every later tab the e-mail
 * text.
 */
package tabs

import com.branelor.auth.login.ui.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabConfiguration(private val id: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(if (position == 0) R.string.tab_phone else R.string.email)
    }
}
