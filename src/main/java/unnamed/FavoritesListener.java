package unnamed;

/**
 * Tag 13: the favorites type filter. ListSorter keeps only rows whose stored type matches the
 * owner's selectedTypeIndex while this object is set as its favoritesListener.
 */
public final class FavoritesListener {
    public final Object owner;
    public final byte tag;

    public FavoritesListener(Object owner, byte tag) {
        this.owner = owner;
        this.tag = tag;
    }
}
