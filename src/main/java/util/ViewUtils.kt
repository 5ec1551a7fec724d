/*
 * Converts dp to pixels with the system display density, dropping any fraction.
 */
package util

import android.content.res.Resources

object ViewUtils {
    fun dp(value: Int) = (value * Resources.getSystem().displayMetrics.density).toInt()
}
