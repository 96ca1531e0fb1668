// STAND-IN for the outside integrity and licence guard that MyRouteAppApplication asks (see the README).
package p5;

import android.content.Context;

/**
 * STAND-IN for an outside integrity and licence guard, which no registry serves. It never reports
 * valid: no setting, date or key passes it.
 */
public final class AppGuard {

    private AppGuard() {
    }

    public static AppGuard getInstance(Context context) {
        return new AppGuard();
    }

    public boolean isValid() {
        return false;
    }
}
