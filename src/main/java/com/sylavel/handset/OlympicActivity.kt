/*
 * Shows a single results screen, built entirely from Intent extras: a StandingsFragment when the
 * is_fifa extra is true, and an OlympicTallyFragment otherwise. The companion factories all pass
 * through buildIntent, which writes the title, slug, url, five layout ids and the flag under
 * private keys. onCreate reads those same keys back, so both sides must keep them in step.
 * onCreate then sets the toolbar title and Up button before attaching the fragment to
 * contentFrame.
 */
package com.sylavel.handset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvinor.newspaper.cairnspost.R
import app.push.StatusBarActivity
import app.ui2.OlympicTallyFragment
import app.ui2.StandingsFragment

class OlympicActivity : StatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_olympic)
        setSupportActionBar(findViewById(R.id.toolbar))

        val actionBar = supportActionBar

        actionBar?.let {
            // getStringExtra returns null when the title extra is absent, which leaves the bar
            // without title text.
            it.title = intent.getStringExtra(TOOLBAR_TITLE_KEY)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Both fragments take the same arguments in the same order; missing strings become empty
        // and missing layout ids become 0.
        val fragment =
            if (intent.getBooleanExtra(IS_FIFA_KEY, false))
                StandingsFragment.newInstance(
                    intent.getStringExtra(SLUG_KEY) ?: "",
                    intent.getStringExtra(URL_KEY) ?: "",
                    intent.getIntExtra(TALLY_HEADER_LAYOUT_KEY, 0),
                    intent.getIntExtra(TALLY_BODY_LAYOUT_KEY, 0),
                    intent.getIntExtra(MENU_LAYOUT_KEY, 0),
                    intent.getIntExtra(EVENT_LAYOUT_KEY, 0),
                    intent.getIntExtra(ROW_LAYOUT_KEY, 0))
            else
                OlympicTallyFragment.newInstance(
                    intent.getStringExtra(SLUG_KEY) ?: "",
                    intent.getStringExtra(URL_KEY) ?: "",
                    intent.getIntExtra(TALLY_HEADER_LAYOUT_KEY, 0),
                    intent.getIntExtra(TALLY_BODY_LAYOUT_KEY, 0),
                    intent.getIntExtra(MENU_LAYOUT_KEY, 0),
                    intent.getIntExtra(EVENT_LAYOUT_KEY, 0),
                    intent.getIntExtra(ROW_LAYOUT_KEY, 0))

        val fm = supportFragmentManager
        // After recreation the fragment manager has already restored the earlier fragment here, so
        // the one just built is dropped instead of stacking a second copy.
        if (fm.findFragmentById(R.id.contentFrame) == null) {
            fm.beginTransaction().replace(R.id.contentFrame, fragment).commit()
        }
    }

    companion object {
        private const val TOOLBAR_TITLE_KEY = "title"
        private const val SLUG_KEY = "slug"
        private const val URL_KEY = "url"
        private const val IS_FIFA_KEY = "is_fifa"
        private const val TALLY_HEADER_LAYOUT_KEY = "tally_header_layout"
        private const val TALLY_BODY_LAYOUT_KEY = "tally_body_layout"
        private const val MENU_LAYOUT_KEY = "menu_layout"
        private const val EVENT_LAYOUT_KEY = "event_layout"
        private const val ROW_LAYOUT_KEY = "row_layout"

        @JvmStatic
        fun createIntent(context: Context, toolbarTitle: String, slug: String, url: String): Intent {
            return buildIntent(context, toolbarTitle, slug, url)
        }

        @JvmStatic
        fun createIntentWithLayouts(context: Context, toolbarTitle: String, slug: String, url: String, tallyHeaderLayout: Int?, tallyBodyLayout: Int?, menuLayout: Int?, eventLayout: Int?, rowLayout: Int?): Intent {
            return buildIntent(context, toolbarTitle, slug, url, tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout, rowLayout)
        }

        @JvmStatic
        fun createFifaIntent(context: Context, toolbarTitle: String, slug: String, url: String, tallyHeaderLayout: Int?, tallyBodyLayout: Int?, menuLayout: Int?, eventLayout: Int?, rowLayout: Int?, isFifa: Boolean): Intent {
            return buildIntent(context, toolbarTitle, slug, url, tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout, rowLayout, isFifa)
        }

        fun buildIntent(
            context: Context,
            title: String,
            slug: String,
            url: String,
            tallyHeaderLayout: Int? = R.layout.row_medal_header,
            tallyBodyLayout: Int? = R.layout.row_medal_tally,
            menuLayout: Int? = R.layout.dropdown_menu_olympic,
            eventLayout: Int? = R.layout.content_event_schedule,
            rowLayout: Int? = R.layout.row_event_scheduler,
            isFifa: Boolean = false
        ): Intent {
            val intent = Intent(context, OlympicActivity::class.java)
            intent.putExtra(TOOLBAR_TITLE_KEY, title)
            intent.putExtra(SLUG_KEY, slug)
            intent.putExtra(URL_KEY, url)
            // All five layout extras are written even when defaults apply, so onCreate's fallback
            // of 0 only matters for intents not built here.
            intent.putExtra(TALLY_HEADER_LAYOUT_KEY, tallyHeaderLayout)
            intent.putExtra(TALLY_BODY_LAYOUT_KEY, tallyBodyLayout)
            intent.putExtra(MENU_LAYOUT_KEY, menuLayout)
            intent.putExtra(EVENT_LAYOUT_KEY, eventLayout)
            intent.putExtra(ROW_LAYOUT_KEY, rowLayout)
            intent.putExtra(IS_FIFA_KEY, isFifa)
            return intent
        }
    }
}
