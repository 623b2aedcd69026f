/*
 * Stores the chosen radio button id in the report dialog's shared reason and enables the submit
 * button, which stays disabled until a choice exists.
 */
package com.sylavel.handset

import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import com.dorvinor.newspaper.cairnspost.R

internal class FlagOptionCheckedListener(
    private val options: FlagOptionsClickListener,
    private val layout: View) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        options.reason.element = checkedId
        layout.findViewById<Button>(R.id.flagCommentSubmit).isEnabled = true
    }
}
