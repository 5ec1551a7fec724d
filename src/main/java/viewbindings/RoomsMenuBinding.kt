/*
 * Wraps the rooms menu layout as a view binding. Each child view is looked up by id once, when the
 * binding is built, and kept as a property.
 */
package viewbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.classsectionmenu.R
import com.google.android.material.card.MaterialCardView

/**
 * Takes a root that is already inflated. Every lookup below searches that root's subtree.
 */
class RoomsMenuBinding(private val rootView: View) : ViewBinding {
    val dropdownHeader: MaterialCardView = rootView.findViewById(R.id.dropdownHeader)
    val tvClassName: TextView = rootView.findViewById(R.id.tvClassName)
    val vRoomsMenuSelectClassDropdownBadge: View = rootView.findViewById(R.id.vRoomsMenuSelectClassDropdownBadge)
    val vDivider3: View = rootView.findViewById(R.id.vDivider3)
    val rvRoomsMenuClassSelector: RecyclerView = rootView.findViewById(R.id.rvRoomsMenuClassSelector)
    val dropdownRoom: View = rootView.findViewById(R.id.dropdownRoom)
    val roomsRv: RecyclerView = rootView.findViewById(R.id.roomsRv)
    val btnChat: View = rootView.findViewById(R.id.btnChat)
    val btnFiles: View = rootView.findViewById(R.id.btnFiles)
    val featuresRv: RecyclerView = rootView.findViewById(R.id.featuresRv)

    override fun getRoot() = rootView

    companion object {
        /**
         * With attachToParent false, the parent only supplies layout parameters and the new layout
         * becomes the root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RoomsMenuBinding(inflater.inflate(R.layout.fragment_rooms_menu, parent, attachToParent))
    }
}
