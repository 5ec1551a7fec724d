/*
 * Puts runtime-permission checks behind an interface, so callers depend on PermissionsManager
 * rather than on ContextCompat. The Hilt module binds DefaultPermissionsManager as the
 * implementation in the singleton component. That class is unscoped, so each injection can get a
 * new instance.
 */
package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

interface PermissionsManager {
    fun hasPermission(context: Context, permission: String): Boolean
}

class DefaultPermissionsManager @Inject constructor() : PermissionsManager {
    /**
     * Returns true only for PERMISSION_GRANTED; a denied or unknown permission returns false.
     */
    override fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

@Module
@InstallIn(SingletonComponent::class)
interface PermissionsModule {
    @Binds
    fun bindPermissionsManager(manager: DefaultPermissionsManager): PermissionsManager
}
