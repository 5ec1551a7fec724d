/*
 * Shows a dialog whose root is a blur layout hosting a Compose view. onCreateView inflates the
 * layout, requires the compose child, builds the binding and starts the composition.
 * onCreateDialog clears the window background so only the inflated layout is drawn. Whoever shows
 * the dialog sets the two callbacks.
 */
package com.branelor.auth.login.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.branelor.core.ui.customviews.blurkit.BlurLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.AndroidEntryPoint
import composebinding.ComposeDialogBinding

@AndroidEntryPoint(DialogFragment::class)
class TranslationsOnboardingDialogFragment : Hilt_TranslationsOnboardingDialogFragment() {

    /**
     * Both callbacks default to no-ops, so a caller may leave either unset.
     */
    var onCloseCallback: () -> Unit = {}

    var onActionCallback: (Any?, Any?) -> Unit = { _, _ -> }

    private lateinit var binding: ComposeDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_translations_onboarding_dialog, container, false)
        // The layout root must be a BlurLayout; any other root makes this cast throw a
        // ClassCastException.
        val blurLayout = view as BlurLayout
        val composeView = ViewBindings.findChildViewById(view, R.id.composeView) as ComposeView?
        if (composeView == null) {
            val resourceName = view.resources.getResourceName(R.id.composeView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val inflated = ComposeDialogBinding(24, blurLayout, blurLayout, composeView)
        binding = inflated
        inflated.composeView.apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, rather
            // than when the view leaves the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
            }
        }
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Without this, the platform's default dialog background would show around the blur
        // layout.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }
}
