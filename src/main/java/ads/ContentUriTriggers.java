/*
 * Keeps a set of content URI triggers, each a URI plus a flag for whether changes to descendant
 * URIs also count. Triggers live in a HashSet, so Trigger's value-based equals and hashCode decide
 * what counts as a duplicate. The whole collection compares and hashes by its set.
 */
package ads;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashSet;
import java.util.Set;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ContentUriTriggers {
   private final Set<Trigger> triggers = new HashSet();

   public void add(@NonNull Uri uri, boolean triggerForDescendants) {
      Trigger trigger = new Trigger(uri, triggerForDescendants);
      this.triggers.add(trigger);
   }

   @NonNull
   public Set<Trigger> getTriggers() {
      // Returns the live set itself, so changes a caller makes to it change this object.
      return this.triggers;
   }

   public int size() {
      return this.triggers.size();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         ContentUriTriggers other = (ContentUriTriggers)o;
         return this.triggers.equals(other.triggers);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.triggers.hashCode();
   }

   // Immutable pair; equality needs both the URI and the descendant flag to match, and the hash
   // uses the same two values.
   public static final class Trigger {
      @NonNull
      private final Uri uri;
      private final boolean isForDescendants;

      Trigger(@NonNull Uri uri, boolean isForDescendants) {
         this.uri = uri;
         this.isForDescendants = isForDescendants;
      }

      @NonNull
      public Uri getUri() {
         return this.uri;
      }

      public boolean isForDescendants() {
         return this.isForDescendants;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (o != null && this.getClass() == o.getClass()) {
            ContentUriTriggers.Trigger other = (ContentUriTriggers.Trigger)o;
            return this.isForDescendants != other.isForDescendants ? false : this.uri.equals(other.uri);
         } else {
            return false;
         }
      }

      @Override
      public int hashCode() {
         return this.uri.hashCode() * 31 + (this.isForDescendants ? 1 : 0);
      }
   }
}
