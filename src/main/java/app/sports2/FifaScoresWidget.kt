/*
 * Shows football fixtures in a pager with a spinner of country names that narrows them to one
 * team's matches. The full list lives in allFixtures and the current filtered list in
 * filteredSubset. reset adds every team name to countries and refreshes allFixtures unless the
 * current fixtures are the filtered list. A spinner selection only filters when a touch came
 * first, because onTouch sets touched and onItemSelected clears it. Without that, the selection
 * set during bind would be ignored or would re-filter. bindViewHolder shows either the pager and
 * spinner, or an error view whose refresh button calls requestData.
 */
package app.sports2

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.peltavio.FixturePagerAdapter
import com.chahinem.pageindicator.PageIndicator
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.article.views.ScorecardViewPager
import com.sylavel.api.sports.model.Fixture
import com.sylavel.handset.R as HandsetR
import com.sollario.readerui.R.layout.simple_spinner_item
import com.dorvinor.newspaper.cairnspost.R
import functions.Consumer

class FifaScoresWidget(
        context: Context?,
        fragManager: FragmentManager?,
        endPoint: String?,
        dataPath: String?,
        fixtures: MutableList<Fixture>?,
        title: String,
        fixtureGetter: Consumer<Consumer<List<Fixture>>>?,
        flagGetter: ((String, String) -> Int)?

) : BaseScorecardWidget(
        context,
        fragManager,
        BaseComponentRow.SectionType.SECTION_FIFA_WIDGET,
        R.layout.section_fifa_widget,
        endPoint,
        dataPath,
        title,
        fixtures,
        fixtureGetter,
        flagGetter), AdapterView.OnItemSelectedListener, View.OnTouchListener {

    // set on touch so that only selections made by the user filter the fixtures
    private var touched = false
    /**
     * Spinner position last chosen by touch, restored on every bind.
     */
    private var selectedIndex = 0
    /**
     * The same fixed id is given to the pager on each bind.
     */
    private val pagerId: Int = 12121
    private var allFixtures: List<Fixture>? = this.fixtures
    /**
     * Compared by identity in reset so that filtering never replaces allFixtures.
     */
    private var filteredSubset: List<Fixture>? = null
    /**
     * Insertion-ordered and free of duplicates, and names are never removed. For example, fixtures
     * [BRA v ARG, FRA v BRA] give [All countries, ARG, BRA, FRA], with teamB names added before
     * teamA names.
     */
    private val countries = linkedSetOf<String>()
    private val allCountriesLabel = "All countries"

    init {
        // Added before reset fills in team names, so the label is at index 0, which onItemSelected
        // treats as no filter.
        countries.add(allCountriesLabel)
        setFixtures(this.fixtures)
        reset()
    }

    override fun reset() {
        super.reset()
        fixtures?.let {
            if (it !== filteredSubset) allFixtures = it
            val countryNames = arrayListOf<String>()
            // All teamB names go in first, then teamA names, and the set drops the repeats.
            countryNames.addAll(it.map { it.teamB.name })
            countryNames.addAll(it.map { it.teamA.name })
            countries.addAll(countryNames)
        }
    }

    override fun onFixturesLoaded(loaded: List<Fixture>?) {
        super.onFixturesLoaded(loaded)
        // Loaded fixtures become the list that the country filter works on.
        reset()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?) {
        val holder = holder as FifaWidgetViewHolder
        holder.itemView.apply {
            findViewById<CustomFontTextView>(HandsetR.id.title).text = title
        }
        // Otherwise the error layout is shown instead of the pager.
        if (!isEmpty() && fixtures != null) {
            holder.apply {
                pager.visibility = View.VISIBLE
                indicator.visibility = View.VISIBLE
                itemView.findViewById<Spinner>(HandsetR.id.countriesSpinner).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<View>(HandsetR.id.layout_error_msg).visibility = View.GONE
            holder.pager.id = pagerId
            pagerAdapter = FixturePagerAdapter(fragmentManager, fixtures)
                    .apply { setTabLabels(titleFormatter::apply) }
            holder.pager.adapter = pagerAdapter
            holder.indicator.attachTo(holder.pager)
            // Rebuilt on each bind from the set as it stands, including names added by later
            // loads.
            val adapter = ArrayAdapter(context, simple_spinner_item, countries.toList())
            holder.itemView.findViewById<Spinner>(HandsetR.id.countriesSpinner).apply {
                this.adapter = adapter
                onItemSelectedListener = this@FifaScoresWidget
                setOnTouchListener(this@FifaScoresWidget)
                // Not a touch, so the resulting onItemSelected call returns early and leaves
                // fixtures as they are.
                setSelection(selectedIndex)
            }
            viewPager = holder.pager
            (viewPager as ScorecardViewPager).setOnItemClickListener(object : ScorecardViewPager.OnItemClickListener {
                override fun onItemClick(n: Int) {
                    onItemClicked(n)
                }
            })
            // With no stored position the base class picks one. Otherwise the stored page is
            // applied only while the pager is still on page 0.
            if (initialPosition == -1) {
                updateInitialPosition()
            } else if (viewPager?.currentItem == 0) {
                viewPager?.currentItem = initialPosition
            }
        } else {
            holder.apply {
                pager.visibility = View.INVISIBLE
                indicator.visibility = View.INVISIBLE
                itemView.findViewById<View>(HandsetR.id.layout_error_msg).visibility = View.VISIBLE
                itemView.findViewById<TextView>(HandsetR.id.textview_button_refresh).apply {
                    setOnClickListener {
                        // Asks the base class to load the data again.
                        requestData()
                    }
                }
                itemView.findViewById<Spinner>(HandsetR.id.countriesSpinner).visibility = View.GONE
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!touched) return

        selectedIndex = position
        // position 0 is the "All countries" entry
        val filteredFixtures: List<Fixture>? =
                if (position == 0) {
                    allFixtures
                } else {
                    // Maps the spinner position to a name through the set's iteration order, the
                    // same order used to fill the spinner.
                    val country = countries.toTypedArray()[position]
                    // For example, choosing BRA from the lists above keeps both BRA v ARG and FRA
                    // v BRA.
                    allFixtures?.filter { fixture ->
                        fixture.teamA.name == country || fixture.teamB.name == country
                    }
                }

        fixtures = filteredFixtures
        // Both fields hold the same list, so the reset triggered by a later load does not treat
        // this subset as the full list.
        filteredSubset = filteredFixtures
        setFixtures(fixtures)
        // Cleared so that only the next touch-driven selection filters again.
        touched = false
    }

    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        touched = true
        // Returning false lets the spinner handle the touch as usual.
        return false
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * The view must be non-null.
     */
    override fun newViewHolder(view: View?): RecyclerView.ViewHolder = FifaWidgetViewHolder(view!!)

    class FifaWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The pager is looked up through the app's R, while the indicator is looked up through
        // HandsetR.
        val pager = itemView.findViewById<ViewPager>(R.id.fifaScoresViewpager)
        val indicator = itemView.findViewById<PageIndicator>(HandsetR.id.viewPagerIndicator)
    }
}
