/*
 * An Item that holds a source, a target and an extras map exactly as passed, with no checks.
 */
package ads;

import java.util.Map;

public class DefaultItem implements Item {
    public final String source;
    public final String target;
    public final Map<String, String> extras;

    public DefaultItem(String source, String target, Map<String, String> extras) {
        this.source = source;
        this.target = target;
        this.extras = extras;
    }
}
