package fr.lorvatix.phone

import android.app.Activity

/** The launcher activity; its screen belongs to the Flutter side. */
class MainActivity : Activity()
