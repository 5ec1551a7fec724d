/*
 * Item decorations for vertical RecyclerView lists: a fixed gap under each item, or the platform's
 * vertical divider.
 */
package decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, in pixels, so the gap also appears below the last item.
        outRect.bottom = space
    }
}

class ItemDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
