/*
 * A ps implementation whose a() hands the stored d21 resource to h70.a.
 */
package app.callbacks;

import yads.d21;
import yads.h70;
import yads.ps;

public final class ResourceReleaser implements ps {
    public final d21 resource;

    public ResourceReleaser(final d21 resource) {
        this.resource = resource;
    }

    public final void a() {
        h70.a(resource);
    }
}
