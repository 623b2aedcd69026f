package base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the comics screens: an AppCompatActivity, whose action bar comes from the screen's own toolbar.
 */
open class BaseActivity : AppCompatActivity()
