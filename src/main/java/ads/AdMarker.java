/*
 * Empty marker interface, visible only within the library group.
 */
package ads;

import android.support.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface AdMarker {
}
