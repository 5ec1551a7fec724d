/*
 * Prepares the application and its single activity for Hilt injection. App gives WorkManager
 * Hilt's worker factory, so workers can receive injected dependencies, and resets Timber logging
 * at start-up. MainActivity only names its layout.
 */
package com.branelor

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.branelor.auth.login.ui.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * A getter, so workerFactory is read only when WorkManager asks, after injection has filled
     * it.
     */
    override val workManagerConfiguration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Removing all trees first leaves exactly one DebugTree planted.
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
    }
}

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(R.layout.activity_main)
