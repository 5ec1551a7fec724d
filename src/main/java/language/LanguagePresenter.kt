/*
 * Reads and changes the app's per-app language through AppCompatDelegate, offering the tags listed
 * in a string-array resource.
 */
package language

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.branelor.auth.login.ui.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

class LanguagePresenter @Inject constructor(@ApplicationContext context: Context) {

    val languages: List<String> = context.resources.getStringArray(R.array.languages).toList()

    /**
     * With no per-app locale set, falls back to the JVM default. Only the language part is
     * returned, so any region is dropped.
     */
    fun current(): String = (AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()).language

    /**
     * Passing one tag replaces the whole per-app locale list.
     */
    fun apply(language: String) = AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language))
}
