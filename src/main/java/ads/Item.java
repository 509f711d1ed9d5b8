package ads;

import java.util.Map;

/**
 * An item made from a source and a target, with extras.
 */
public interface Item {
    interface Factory {
        Item create(Config config);
    }

    final class Config {
        public String source;
        public String target;
        public Map<String, String> extras;
    }
}
