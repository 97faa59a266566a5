/*
 * Forwards every constructor argument unchanged to dramerex.dm and adds no fields or behavior of
 * its own.
 */
package unnamed;

import java.util.Optional;

public final class AdRequestHolder extends dramerex.dm {
    public AdRequestHolder(String name, dramerex.h1 h, dramerex.ws ws, dramerex.g43 g, Optional optional, dramerex.e2 e, dramerex.le0 le, AdDependency dependency, dramerex.r42 r, dramerex.an2 an, dramerex.u42 u) {
        super(name, h, ws, g, optional, e, le, dependency, r, an, u);
    }
}
