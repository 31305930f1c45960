package userinfo

import footer.FooterConfig

/** The DraraTix user info form: its title, the title's colour and size, and its footer. */
data class UserInfoForm(val title: String, val titleColor: String, val titleSize: Int, val footer: FooterConfig)
