/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout match_center_header: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.match_center_header.view

import com.dorvinor.newspaper.cairnspost.R

val android.view.View.headerText: android.widget.TextView get() = findViewById(R.id.headerText)
val android.view.View.imageviewTeamAFlag: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.imageviewTeamAFlag)
val android.view.View.imageviewTeamBFlag: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.imageviewTeamBFlag)
