package functions;

/** Turns one list (or value) into another, as a filter of the cached fixtures. */
public interface ListTransform<A, B> {
    B apply(A a);
}
