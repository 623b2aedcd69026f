/*
 * Sorts players by disposals in descending order, so 20 precedes 15.
 */
package app.ui2

import com.sylavel.api.sports.model.Player

object DisposalsComparator : Comparator<Player> {
    override fun compare(player1: Player, player2: Player) = (player2.stats.disposals).compareTo(player1.stats.disposals)
}
