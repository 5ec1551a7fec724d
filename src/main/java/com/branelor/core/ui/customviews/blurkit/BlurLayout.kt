/*
 * Provides the scrim layout used as the root and background of ComposeDialogBinding. Its colour is
 * set in init, after the superclass applied XML attributes, so it overrides any background set in
 * layout.
 */
package com.branelor.core.ui.customviews.blurkit

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Dims whatever lies behind it with a translucent scrim. */
class BlurLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        setBackgroundColor(0x99000000.toInt())
    }
}
