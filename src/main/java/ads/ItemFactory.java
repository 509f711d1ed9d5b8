/*
 * Builds a DefaultItem from the source, target and extras of the given Item.Config.
 */
package ads;

public final class ItemFactory implements Item.Factory {

    @Override
    public Item create(Item.Config config) {
        return new DefaultItem(
                config.source,
                config.target,
                config.extras
        );
    }
}
