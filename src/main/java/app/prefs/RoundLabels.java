package app.prefs;

import com.sylavel.api.sports.model.Round;

import java.util.ArrayList;
import java.util.List;

/** The labels of a season's rounds for the round spinner: each round's name, or "Round N" without one. */
public final class RoundLabels {

    private RoundLabels() {}

    public static List<String> toLabels(List<Round> rounds) {
        List<String> labels = new ArrayList<>();
        if (rounds == null) return labels;
        for (Round round : rounds) {
            labels.add(round.getName() != null ? round.getName() : "Round " + round.getNumber());
        }
        return labels;
    }
}
