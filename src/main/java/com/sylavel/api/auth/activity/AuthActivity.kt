/*
 * Runs a login or sign-up flow. onCreate picks the mode, onResume starts authentication once, and
 * the coroutine's result decides the activity result before finishing. If AuthAPI is enabled on
 * resume, it is disabled and the activity closes instead.
 */
package com.sylavel.api.auth.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.auth.AuthAPI.AuthMode
import com.sylavel.api.auth.R
import coroutines.ErrorScopes
import kotlinx.coroutines.launch
import com.auth0.android.result.Credentials

open class AuthActivity : AppCompatActivity() {

    /**
     * Set before the coroutine launches so a later onResume does not start a second flow.
     */
    private var authStarted = false
    protected lateinit var authMode: AuthMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        setFinishOnTouchOutside(false)
        title = null
        // A missing intent or extra gives LOGIN; only a true extra selects SIGN_UP.
        authMode = intent?.getBooleanExtra("key_auth_mode_sign_up", false)?.let { isSignUp -> if (isSignUp) AuthMode.SIGN_UP else AuthMode.LOGIN } ?: AuthMode.LOGIN
    }

    override fun onResume() {
        super.onResume()
        if (AuthAPI.getInstanceFor(applicationContext).isEnabled()) {
            AuthAPI.getInstance().disable()
            finishAuth()
        } else if (!authStarted) {
            authenticate()
        }
    }

    private fun authenticate() {
        authStarted = true
        ErrorScopes.launch {
            val authAPI = AuthAPI.getInstanceFor(applicationContext)
            val result = authAPI.authenticate(this@AuthActivity, authMode)
            onAuthResult(result)
        }
    }

    protected open fun finishAuth() {
        finish()
    }

    protected open fun onAuthResult(result: Credentials?) {
        // Null credentials leave the result unset, so the caller gets the default cancelled
        // result.
        result?.let { setResult(Activity.RESULT_OK) }
        finish()
    }

    companion object
}
