/*
 * Base for comparing old and new list items; subclasses decide identity and content equality, and
 * by default no change payload is produced.
 */
package unnamed;

public abstract class DiffCallback
{
    public Object getChangePayload(Object oldItem, Object newItem)
        { return null; }

    public abstract boolean areItemsTheSame(Object oldItem, Object newItem);
    public abstract boolean areContentsTheSame(Object oldItem, Object newItem);
}
