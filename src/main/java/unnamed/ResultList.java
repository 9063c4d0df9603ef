/*
 * Extends the raw List type with one extra accessor, so an implementer must supply getSnapshot()
 * besides every List method.
 */
package unnamed;

import java.util.List;

/**
 * Interface for {@link List} with the additional method {@link #getSnapshot()}
 */
public interface ResultList extends List {
    Object getSnapshot();
}
