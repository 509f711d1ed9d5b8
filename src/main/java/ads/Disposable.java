package ads;

/**
 * An ad a waterfall channel delivered. The winner is loaded (handed to the caller); held ads that
 * lose are disposed.
 */
public interface Disposable {
    void load();

    void dispose();
}
