/*
 * Sets up the email and password login form and passes its input to LoginViewModel. onViewCreated
 * records the notification permission state, fills the email field with a remembered value, and
 * wires the forgot-password and login buttons to the view model. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.branelor.auth.login.ui.adapters

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import auth.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import passwordbinding.UserPasswordBinding
import permissions.PermissionsManager

@AndroidEntryPoint(Fragment::class)
class LoginUserPasswordFragment : Hilt_LoginUserPasswordFragment() {

    private val viewModel: LoginViewModel by viewModels()
    private var binding: UserPasswordBinding? = null

    @Inject
    lateinit var permissionsManager: PermissionsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserPasswordBinding.bind(inflater.inflate(R.layout.fragment_login_user_password, container, false))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Record whether the push notification permission is granted
        val isPermissionGranted = permissionsManager.hasPermission(
            this.requireContext(),
            Manifest.permission.POST_NOTIFICATIONS,
        )
        viewModel.pushNotificationPermissionGranted = isPermissionGranted

        // Reads remembered_email from the stored preferences, with null as the default when the
        // key is absent.
        binding?.emailInput?.setText(
            viewModel.allConfigs
                .preferences
                .getString("remembered_email", null),
        )
        binding?.forgotPasswordButton?.setOnClickListener {
            // Both listeners read the fields when tapped, not when wired, so they send whatever
            // the user has typed by then.
            viewModel.forgotPasswordButtonClicked(binding?.emailInput?.text.toString())
        }
        binding?.loginButton?.setOnClickListener {
            viewModel.onLoginClicked(binding?.emailInput?.text.toString(), binding?.passwordInput?.text.toString())
        }
    }
}
