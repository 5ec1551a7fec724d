package adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row per item, its text in a TextView; a tap on the text hands the item to onClick. */
open class TextListAdapter<T>(
    private val text: TextView.(T) -> CharSequence,
    private val onClick: (T) -> Unit = {},
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = emptyList<T>()
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    protected open fun textView(holder: RecyclerView.ViewHolder) = holder.itemView as TextView

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        with(textView(holder)) {
            text = text(item)
            setOnClickListener { onClick(item) }
        }
    }
}
