package adapters

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import listeners.ThreadInfoListener

/** A row per attachment: its name opens it, the button beside it downloads it. */
class AttachmentsAdapter(private val listener: ThreadInfoListener) :
    TextListAdapter<AttachmentUI>({ it.fileName }, listener::onAttachmentOpen) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        row.addView(super.onCreateViewHolder(parent, viewType).itemView, LinearLayout.LayoutParams(0, -2, 1f))
        row.addView(Button(parent.context).apply { setText(R.string.download) })
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun textView(holder: RecyclerView.ViewHolder) = (holder.itemView as ViewGroup).getChildAt(0) as TextView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.itemView as ViewGroup).getChildAt(1).setOnClickListener { listener.onAttachmentDownload(items[position]) }
    }
}

class DetailsAdapter : TextListAdapter<Pair<Int, String>>({ context.getString(it.first) + ": " + it.second })
