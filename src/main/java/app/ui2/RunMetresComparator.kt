/*
 * Sorts players by run metres in descending order, so 120 precedes 95.
 */
package app.ui2

import com.sylavel.api.sports.model.Player

object RunMetresComparator : Comparator<Player> {
    override fun compare(player1: Player, player2: Player) = (player2.stats.runMetres).compareTo(player1.stats.runMetres)
}
