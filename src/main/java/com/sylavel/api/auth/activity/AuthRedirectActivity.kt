/*
 * Receives the auth redirect and disables AuthAPI before the base RedirectActivity's onCreate
 * runs.
 */
package com.sylavel.api.auth.activity

import android.os.Bundle
import com.auth0.android.provider.RedirectActivity
import com.sylavel.api.auth.AuthAPI

internal class AuthRedirectActivity : RedirectActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        AuthAPI.getInstanceFor(applicationContext).disable()
        super.onCreate(savedInstanceState)
    }
}
