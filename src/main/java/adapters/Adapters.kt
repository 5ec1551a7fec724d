/*
 * Builds the RecyclerView and ViewPager2 adapters behind the app's simple lists. TextListAdapter
 * holds the current list and creates a padded TextView for each row. On bind it writes the text
 * that the caller's function returns for the item and routes a tap to the caller's callback.
 * Subclasses supply only those two functions, or, like AttachmentsAdapter, override row creation
 * and the textView lookup so the same bind code reaches a TextView nested in a larger row. New
 * data must go through submitList, and LoginPagerAdapter maps two pager pages to two log-in
 * fragments.
 */
package adapters

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import auth.Country
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.chat.R
import kotlinx.coroutines.CoroutineScope
import listeners.ThreadInfoListener
import login.CountryCodeSelection

open class TextListAdapter<T>(
    private val text: (T) -> CharSequence,
    private val onClick: (T) -> Unit = {},
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Replaced only through submitList. It starts empty, so getItemCount is 0 until the first list
    // arrives.
    var items = emptyList<T>()
        private set

    fun submitList(list: List<T>) {
        items = list
        // Redraws every row with no diffing, so even a list equal to the old one causes a full
        // rebind.
        notifyDataSetChanged()
    }

    // A hook for subclasses whose row is not itself a TextView, so the shared bind code in
    // onBindViewHolder finds the right child.
    protected open fun textView(holder: RecyclerView.ViewHolder) = holder.itemView as TextView

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = textView(holder)
        view.text = text(item)
        view.setOnClickListener { onClick(item) }
    }
}

class LoginPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) LoginPhoneFragment() else LoginUserPasswordFragment()
}

/**
 * The check mark is chosen when a row is bound, by comparing its code with
 * selection.selectedCountryCode. A selected country reads "✓ name +dialCode", and the mark changes
 * only when the rows are rebound.
 */
class CountryCodeAdapter(selection: CountryCodeSelection, scope: CoroutineScope, onPick: (Country) -> Unit) :
    TextListAdapter<Country>(
        { (if (it.countryCode == selection.selectedCountryCode) "✓ " else "") + "${it.name} +${it.dialCode}" },
        onPick,
    )

class AttachmentsAdapter(private val listener: ThreadInfoListener) :
    TextListAdapter<AttachmentUI>({ it.fileName }, listener::onAttachmentOpen) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        // Width 0 with weight 1 and height -2 (the platform's wrap-content value) lets the text
        // take whatever width the button leaves.
        row.addView(super.onCreateViewHolder(parent, viewType).itemView, LinearLayout.LayoutParams(0, -2, 1f))
        row.addView(Button(parent.context).apply { setText(R.string.download) })
        return object : RecyclerView.ViewHolder(row) {}
    }

    // Must match the child order built in onCreateViewHolder: child 0 is the text and child 1 is
    // the download button.
    override fun textView(holder: RecyclerView.ViewHolder) = (holder.itemView as ViewGroup).getChildAt(0) as TextView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base bind sets the text and routes a row tap to onAttachmentOpen; only the button's
        // listener is added here.
        super.onBindViewHolder(holder, position)
        (holder.itemView as ViewGroup).getChildAt(1).setOnClickListener { listener.onAttachmentDownload(items[position]) }
    }
}

class DetailsAdapter : TextListAdapter<String>({ it })
