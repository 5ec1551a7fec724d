package auth

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AllConfigs @Inject constructor(@ApplicationContext context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    var termsAccepted: Boolean
        get() = preferences.getBoolean("terms_accepted", false)
        set(value) = preferences.edit().putBoolean("terms_accepted", value).apply()
}
