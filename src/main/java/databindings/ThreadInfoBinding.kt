/*
 * View binding for the thread-info screen. inflate builds fragment_thread_info, and the
 * constructor immediately looks up the toolbar, the alerts switch, the details and attachment
 * lists, and the close button. It throws NullPointerException if any id is missing.
 */
package databindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.chat.R

class ThreadInfoBinding(private val rootView: View) : ViewBinding {
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val alertsSwitch: CompoundButton = rootView.findViewById(R.id.alertsSwitch)
    val detailsList: RecyclerView = rootView.findViewById(R.id.detailsList)
    val attachmentRv: RecyclerView = rootView.findViewById(R.id.attachmentRv)
    val closeBtn: View = rootView.findViewById(R.id.closeBtn)

    override fun getRoot() = rootView

    companion object {
        /**
         * When attachToParent is true and parent is non-null, LayoutInflater returns parent, so
         * the lookups then run against the parent view.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ThreadInfoBinding(inflater.inflate(R.layout.fragment_thread_info, parent, attachToParent))
    }
}
