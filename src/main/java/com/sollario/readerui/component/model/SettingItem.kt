/*
 * Mutable state for one settings row: integer title, description, id and icon values, optional
 * custom text, and toggle-switch state with callback.
 */
package com.sollario.readerui.component.model

open class SettingItem {
    var mTitle = 0
    var mDescription = 0
    var mId = 0
    var showNextArrow = true
    var mIcon = 0
    var customTextGetter: (() -> String)? = null
    var isCustomText = false
    var isToggleSwitch: Boolean = false
    var isToggled: Boolean = false
    var toggleSwitchAction: ((Boolean) -> Unit)? = null
}
