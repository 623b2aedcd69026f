/*
 * Forwards the fixture from the parent fragment's MatchByIdViewModel to the head-to-head
 * fragment's adapter and view model, then removes every observer the fragment owns on that
 * LiveData.
 */
package app.ui2

import androidx.lifecycle.Observer
import app.sports.viewmodel.MatchByIdViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.service.SportsError

internal class HeadToHeadParentObserver (private val matchViewModel: MatchByIdViewModel,private val fragment: HeadToHeadFragment2) :
    Observer<Pair<Fixture?, SportsError?>> {
    override fun onChanged(result: Pair<Fixture?, SportsError?>) {
        if (result != null) {
            val fixture = result.first
            // A pair with no fixture, such as an error result, forwards nothing, but observation
            // still stops below.
            if (fixture != null) {
                fragment.adapter?.setFixture(fixture)
                fragment.model.setFixture(fixture)
            }
        }
        // Only handle one result
        matchViewModel.result.removeObservers(fragment)
    }
}
