package functions;

/** A function of two arguments, as the scorecards use it to look up a team's flag (sport, team code). */
public interface FlagGetter<A, B, R> {
    R apply(A a, B b);
}
