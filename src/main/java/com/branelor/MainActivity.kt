package com.branelor

import androidx.appcompat.app.AppCompatActivity
import com.branelor.auth.login.ui.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(R.layout.activity_main)
