/*
 * An empty view model with no state or methods of its own.
 */
package shared

import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel()
