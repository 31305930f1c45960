package uicomponents

import noad.NoAdMessage
import userinfo.UserInfoForm

/** The DraraTix UI components: their version, the "no ad" message and the user info form. */
data class UiComponents(val version: Int, val noAd: NoAdMessage, val userInfoForm: UserInfoForm)
