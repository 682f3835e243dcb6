package linphone.plugin

import fr.lorvatix.phone.R

object AppStrings {
    val missedCallMessage = R.string.missed_call_message
}

object AppDrawables {
    val smallIcon = R.drawable.small_icon
}
