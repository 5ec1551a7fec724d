/*
 * Lets a plain function serve as a LiveData Observer by calling it with each new value.
 */
package observers

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val id: Int, private val action: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = action(value)
}
