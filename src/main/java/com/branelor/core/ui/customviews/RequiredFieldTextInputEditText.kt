/*
 * Extends Material's text field with a helper that reports the text after each change.
 */
package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText

class RequiredFieldTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    /**
     * Gives callers a String instead of an Editable. Each call adds another watcher, so actions
     * registered earlier keep firing.
     */
    fun setOnTextChanged(action: (String) -> Unit) {
        doAfterTextChanged { action(it.toString()) }
    }
}
