/*
 * Tells RecyclerView's DiffUtil how two snapshots of a scorecard list differ, where the list mixes
 * header markers, batsmen, bowlers, innings and stat pairs. areItemsTheSame first pairs rows only
 * within one class and then by player id, or by plain equality for other types. areContentsTheSame
 * then compares only the displayed scoring fields, so a paired row is redrawn only when one of
 * those fields changes.
 */
package app.peltavio

import androidx.recyclerview.widget.DiffUtil
import app.peltavio.ScorecardAdapter.HeaderItem as HeaderMarker
import app.peltavio.ScorecardAdapter.StatPair
import com.sylavel.api.sports.model.CricketPlayer
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Inning

class PeltaVioDiffCallback(
    private val oldList: List<Any>,
    private val newList: List<Any>

) : DiffUtil.Callback() {

    /**
     * Equal only when the strike state, the not-out flag and each listed batting stat all match,
     * so a change in any other field of the player leaves the row as it is.
     */
    private fun isBatsmanSame(old: CricketPlayerBatsman, new: CricketPlayerBatsman): Boolean {
        return old.isStriker == new.isStriker &&
                old.isNotOut == new.isNotOut &&
                old.stats.runsScored == new.stats.runsScored &&
                old.stats.ballsFaced == new.stats.ballsFaced &&
                old.stats.fours == new.stats.fours &&
                old.stats.sixes == new.stats.sixes &&
                old.stats.strikeRate == new.stats.strikeRate
    }

    private fun isBowlerSame(old: CricketPlayerBowler, new: CricketPlayerBowler): Boolean {
        return old.isBowling == new.isBowling &&
                old.stats.oversAndBalls == new.stats.oversAndBalls &&
                old.stats.maidens == new.stats.maidens &&
                old.stats.runsConceded == new.stats.runsConceded &&
                old.stats.wickets == new.stats.wickets &&
                old.stats.economyRate == new.stats.economyRate
    }

    private fun isStatSame(old: StatPair, new: StatPair): Boolean {
        return old.first == new.first && old.second == new.second
    }

    private fun isInningSame(old: Inning, new: Inning): Boolean {
        return old.byes == new.byes &&
                old.legByes == new.legByes &&
                old.wides == new.wides &&
                old.noBalls == new.noBalls &&
                old.isAllOut == new.isAllOut &&
                old.totalRuns == new.totalRuns &&
                old.isDeclared == new.isDeclared
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return when {
            // A header always counts as unchanged, since areItemsTheSame has already paired it
            // only with another header of the same class.
            old is HeaderMarker -> true
            old is CricketPlayerBatsman && new is CricketPlayerBatsman -> isBatsmanSame(
                old,
                new
            )
            old is CricketPlayerBowler && new is CricketPlayerBowler -> isBowlerSame(
                old,
                new
            )
            old is Inning && new is Inning -> isInningSame(
                old,
                new
            )
            old is StatPair && new is StatPair -> isStatSame(
                old,
                new
            )
            else -> false
        }
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        // Rows of different classes never pair, which also keeps the cast to CricketPlayer below
        // from failing.
        if (old.javaClass != new.javaClass) {
            return false
        }

        // Header, Inning and StatPair rows of one class always pair, so DiffUtil treats them as
        // updated in place rather than moved. Players pair by id, so a player keeps the same row
        // while their stats change.
        return when (old) {
            is HeaderMarker -> true
            is CricketPlayer -> old.id == (new as CricketPlayer).id
            is Inning -> true
            is StatPair -> true
            else -> old == new
        }
    }
}
