package functions;

/** Told of a fixture (or a list of them) with a second value: the widget's competition, or the series. */
public interface FixtureListener<A, B> {
    void onFixtureSelected(A a, B b);
}
