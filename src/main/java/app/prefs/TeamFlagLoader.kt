package app.prefs

import android.content.Context
import android.widget.ImageView
import app.flags.FlagResolver
import com.dorvinor.newspaper.cairnspost.R
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.sports.model.Team

/**
 * Shows a team's flag: the bundled one that FlagResolver finds for the sport and team code, or,
 * for a team without one, the flag that the flag endpoint serves for the sport and team id (in a
 * SimpleDraweeView; a plain ImageView shows the default flag).
 */
object TeamFlagLoader {

    @JvmStatic
    fun loadTeamFlag(context: Context, view: ImageView?, sport: String?, teamCode: String?, teamId: Int) {
        view ?: return
        val resId = FlagResolver.getFlagResource(sport, teamCode)
        if (resId == R.drawable.flag_default && view is SimpleDraweeView && sport != null) {
            view.setImageURI(context.getString(R.string.flag_foxsports_endpoint, sport, teamId))
        } else {
            view.setImageResource(resId)
        }
    }

    @JvmStatic
    fun loadTeamFlag(context: Context, view: ImageView?, sport: String?, team: Team) =
            loadTeamFlag(context, view, sport, team.code, team.id)

    @JvmStatic
    fun loadFlag(context: Context, view: ImageView?, sport: String?, team: Team) = loadTeamFlag(context, view, sport, team)

    @JvmStatic
    fun load(context: Context, view: ImageView?, sport: String?, team: Team) = loadTeamFlag(context, view, sport, team)
}
