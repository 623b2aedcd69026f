package functions;

/** Takes one value (a loaded list, a callback to hand the list to). */
public interface Consumer<T> {
    void accept(T t);
}
