package app.handlers

import android.os.Bundle
import app.admon.AdsManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

/**
 * The Facebook callbacks AdsManager registers. Kind 19 is the login: a success keeps the result
 * and asks the Graph API for the profile fields sendLoginResult copies, then reports 1; cancel
 * reports 2 and an error 3. Kinds 20 (game requests) and 21 (share) take the dialog's outcome and
 * report nothing.
 */
class Handlers<T>(@JvmField val kind: Int) : FacebookCallback<T> {
    override fun onSuccess(result: T) {
        if (kind != 19) return
        val login = result as LoginResult
        AdsManager.loginResult = login
        val request = GraphRequest.newMeRequest(login.accessToken) { profile, _ -> AdsManager.sendLoginResult(1, profile) }
        request.parameters = Bundle().apply { putString("fields", "id,name,gender,email,token_for_business") }
        request.executeAsync()
    }

    override fun onCancel() {
        if (kind == 19) AdsManager.sendLoginResult(2, null)
    }

    override fun onError(error: FacebookException) {
        if (kind == 19) AdsManager.sendLoginResult(3, null)
    }
}
