/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout cricket_scorecard_tab_item: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.cricket_scorecard_tab_item.view

import com.dorvinor.newspaper.cairnspost.R

val android.view.View.imageViewTeamFlag: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.imageViewTeamFlag)
