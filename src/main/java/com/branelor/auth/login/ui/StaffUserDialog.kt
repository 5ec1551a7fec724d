/*
 * Shows a dialog with a title, a message and two buttons, and both buttons report back through one
 * callback that the caller supplies. onCreateView inflates the layout, checks that its four
 * required children exist and wraps them in a ButtonsDialogBinding. onViewCreated then wires the
 * buttons, and onDestroyView drops the binding so the destroyed view is not kept. Callers set
 * onDismissCallback before the buttons can be tapped.
 */
package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dialogbinding.ButtonsDialogBinding

@AndroidEntryPoint(DialogFragment::class)
class StaffUserDialog : Hilt_StaffUserDialog() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ButtonsDialogBinding? = null

    /**
     * Either button runs this callback, and by default it does nothing. The shown listeners do not
     * close the dialog themselves; they only call this.
     */
    var onDismissCallback: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_student_only_dialog, container, false)
        // Id of the view reported when a required child is missing
        var missingId = R.id.dismissButton
        val firstButton = ViewBindings.findChildViewById(view, R.id.dismissButton) as MaterialButton?
        if (firstButton != null) {
            // Each lookup first moves missingId to the id it is about to check, so the exception
            // below names the first child not found. For example, with dismissButton present but
            // okButton absent, the message names okButton.
            missingId = R.id.okButton
            val secondButton = ViewBindings.findChildViewById(view, R.id.okButton) as MaterialButton?
            if (secondButton != null) {
                missingId = R.id.dialogTitle
                val firstTextView = ViewBindings.findChildViewById(view, R.id.dialogTitle) as MaterialTextView?
                if (firstTextView != null) {
                    missingId = R.id.dialogMessage
                    val secondTextView = ViewBindings.findChildViewById(view, R.id.dialogMessage) as MaterialTextView?
                    if (secondTextView != null) {
                        val binding = ButtonsDialogBinding(
                            view as ConstraintLayout,
                            firstButton,
                            secondButton,
                            firstTextView,
                            secondTextView,
                            4,
                        )
                        this.binding = binding
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! holds because onCreateView either stored the binding or threw. okButton and
        // dismissButton run the same callback.
        binding!!.secondButton.setOnClickListener { onDismissCallback() }
        binding!!.firstButton.setOnClickListener {
            onDismissCallback()
        }
    }
}
