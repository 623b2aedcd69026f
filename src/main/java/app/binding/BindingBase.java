/*
 * Abstract holder for the twelve views of a match card. A subclass resolves each view from its own
 * binding slots and passes them in. The constructor forwards the component and local field count
 * to ViewDataBinding and stores each view once in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/** The views of a match card (fragment_common_scorecard): teams, flags, date, time, venue and status. */
public abstract class BindingBase extends ViewDataBinding {
    public final TextView callToActionButton;
    public final LinearLayout layoutMatchInfo;
    public final TextView matchDate;
    public final TextView matchStatus;
    public final TextView matchTime;
    public final TextView matchVenue;
    public final SimpleDraweeView teamFlagA;
    public final SimpleDraweeView teamFlagB;
    public final TextView teamNameA;
    public final TextView teamNameB;
    public final View teamStatsA;
    public final View teamStatsB;

    /**
     * teamStatsA and teamStatsB are typed as plain View, so any view found in those slots is
     * accepted without a narrower cast.
     */
    protected BindingBase(Object bindingComponent, View root, int localFieldCount, TextView callToActionButton,
                          LinearLayout layoutMatchInfo, TextView matchDate, TextView matchStatus, TextView matchTime,
                          TextView matchVenue, SimpleDraweeView teamFlagA, SimpleDraweeView teamFlagB,
                          TextView teamNameA, TextView teamNameB, View teamStatsA, View teamStatsB) {
        // localFieldCount is the number of observable fields the subclass tracks; it is passed
        // straight to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.callToActionButton = callToActionButton;
        this.layoutMatchInfo = layoutMatchInfo;
        this.matchDate = matchDate;
        this.matchStatus = matchStatus;
        this.matchTime = matchTime;
        this.matchVenue = matchVenue;
        this.teamFlagA = teamFlagA;
        this.teamFlagB = teamFlagB;
        this.teamNameA = teamNameA;
        this.teamNameB = teamNameB;
        this.teamStatsA = teamStatsA;
        this.teamStatsB = teamStatsB;
    }
}
