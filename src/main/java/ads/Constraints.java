/*
 * Holds the device conditions a piece of work waits for: network type, charging, device idle,
 * battery and storage not low, and content URI triggers with their update and maximum delays.
 * Callers fill a Builder and call build(), which copies its fields into a new Constraints. Below
 * API 23 the device-idle flag is dropped, and below API 24 the content trigger fields are dropped,
 * so those keep their defaults. The no-argument constructor and setters, restricted to the library
 * group, let library code fill an instance field by field instead. equals and hashCode both work
 * by value over all eight instance fields.
 */
package ads;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

public final class Constraints {
   /**
    * Built from an untouched Builder, so every field holds its default: no network needed, all
    * flags false, both delays -1 and an empty trigger set.
    */
   public static final Constraints NONE = (new Builder()).build();
   /**
    * Each field's JsonField annotation carries the key string used for it; the initial values here
    * are what the no-argument constructor leaves in place.
    */
   @JsonField(
      value = "required_network_type"
   )
   private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
   /**
    * -1 is the value kept when no delay is given; the Builder also starts at -1, and build() keeps
    * -1 below API 24.
    */
   @JsonField(
      value = "trigger_content_update_delay"
   )
   private long contentUpdateDelayMillis = -1L;
   @JsonField(
      value = "trigger_max_content_delay"
   )
   private long contentMaxDelayMillis = -1L;
   @JsonField(
      value = "requires_charging"
   )
   private boolean requiresCharging;
   @JsonField(
      value = "requires_device_idle"
   )
   private boolean requiresDeviceIdle;
   @JsonField(
      value = "requires_battery_not_low"
   )
   private boolean requiresBatteryNotLow;
   @JsonField(
      value = "requires_storage_not_low"
   )
   private boolean requiresStorageNotLow;
   /**
    * Starts as an empty set rather than null, so hasContentUriTriggers, equals and hashCode can
    * call into it on a fresh instance.
    */
   @JsonField(
      value = "content_uri_triggers"
   )
   private ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public Constraints() {
   }

   /**
    * Builder.build() calls this. Fields gated by API level are skipped, not copied, on older
    * devices: on API 22 a builder with requiresDeviceIdle true yields false, and on API 23 any
    * added URIs and delays are dropped, leaving the empty trigger set and -1 delays.
    */
   Constraints(Builder builder) {
      this.requiresCharging = builder.requiresCharging;
      this.requiresDeviceIdle = Build.VERSION.SDK_INT >= 23 && builder.requiresDeviceIdle;
      this.requiredNetworkType = builder.requiredNetworkType;
      this.requiresBatteryNotLow = builder.requiresBatteryNotLow;
      this.requiresStorageNotLow = builder.requiresStorageNotLow;
      if (Build.VERSION.SDK_INT >= 24) {
         this.contentUriTriggers = builder.contentUriTriggers;
         this.contentUpdateDelayMillis = builder.contentUpdateDelayMillis;
         this.contentMaxDelayMillis = builder.contentMaxDelayMillis;
      }

   }

   /**
    * Copies each field as is, with no API checks; the ContentUriTriggers reference is assigned, so
    * both instances share one trigger set and adding to one shows in the other.
    */
   public Constraints(@NonNull Constraints other) {
      this.requiresCharging = other.requiresCharging;
      this.requiresDeviceIdle = other.requiresDeviceIdle;
      this.requiredNetworkType = other.requiredNetworkType;
      this.requiresBatteryNotLow = other.requiresBatteryNotLow;
      this.requiresStorageNotLow = other.requiresStorageNotLow;
      this.contentUriTriggers = other.contentUriTriggers;
      this.contentUpdateDelayMillis = other.contentUpdateDelayMillis;
      this.contentMaxDelayMillis = other.contentMaxDelayMillis;
   }

   @NonNull
   public NetworkType getRequiredNetworkType() {
      return this.requiredNetworkType;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setRequiredNetworkType(@NonNull NetworkType requiredNetworkType) {
      this.requiredNetworkType = requiredNetworkType;
   }

   public boolean requiresCharging() {
      return this.requiresCharging;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setRequiresCharging(boolean requiresCharging) {
      this.requiresCharging = requiresCharging;
   }

   @RequiresApi(23)
   public boolean requiresDeviceIdle() {
      return this.requiresDeviceIdle;
   }

   @RequiresApi(23)
   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setRequiresDeviceIdle(boolean requiresDeviceIdle) {
      this.requiresDeviceIdle = requiresDeviceIdle;
   }

   public boolean requiresBatteryNotLow() {
      return this.requiresBatteryNotLow;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
      this.requiresBatteryNotLow = requiresBatteryNotLow;
   }

   public boolean requiresStorageNotLow() {
      return this.requiresStorageNotLow;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setRequiresStorageNotLow(boolean requiresStorageNotLow) {
      this.requiresStorageNotLow = requiresStorageNotLow;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public long getContentUpdateDelayMillis() {
      return this.contentUpdateDelayMillis;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setContentUpdateDelayMillis(long contentUpdateDelayMillis) {
      this.contentUpdateDelayMillis = contentUpdateDelayMillis;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public long getContentMaxDelayMillis() {
      return this.contentMaxDelayMillis;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setContentMaxDelayMillis(long contentMaxDelayMillis) {
      this.contentMaxDelayMillis = contentMaxDelayMillis;
   }

   /**
    * Replaces the whole trigger set; unlike build(), this setter does no run-time API level check.
    */
   @RequiresApi(24)
   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void setContentUriTriggers(@Nullable ContentUriTriggers contentUriTriggers) {
      this.contentUriTriggers = contentUriTriggers;
   }

   @NonNull
   @RequiresApi(24)
   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public ContentUriTriggers getContentUriTriggers() {
      return this.contentUriTriggers;
   }

   /**
    * True once at least one distinct trigger is present; a repeated URI and flag pair counts once.
    */
   @RequiresApi(24)
   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public boolean hasContentUriTriggers() {
      return this.contentUriTriggers.size() > 0;
   }

   /**
    * Only if the seven scalar fields all match are the trigger sets compared, by set equality, so
    * the order in which URIs were added does not matter.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         Constraints other = (Constraints)o;
         if (this.requiresCharging != other.requiresCharging) {
            return false;
         } else if (this.requiresDeviceIdle != other.requiresDeviceIdle) {
            return false;
         } else if (this.requiresBatteryNotLow != other.requiresBatteryNotLow) {
            return false;
         } else if (this.requiresStorageNotLow != other.requiresStorageNotLow) {
            return false;
         } else if (this.contentUpdateDelayMillis != other.contentUpdateDelayMillis) {
            return false;
         } else if (this.contentMaxDelayMillis != other.contentMaxDelayMillis) {
            return false;
         } else if (this.requiredNetworkType != other.requiredNetworkType) {
            return false;
         } else {
            return this.contentUriTriggers.equals(other.contentUriTriggers);
         }
      } else {
         return false;
      }
   }

   /**
    * Chains the same eight fields as equals with the usual multiply-by-31 step, so equal instances
    * hash alike.
    */
   @Override
   public int hashCode() {
      int networkTypeHash = this.requiredNetworkType.hashCode();
      int charging = this.requiresCharging ? 1 : 0;
      int deviceIdle = this.requiresDeviceIdle ? 1 : 0;
      int batteryNotLow = this.requiresBatteryNotLow ? 1 : 0;
      int storageNotLow = this.requiresStorageNotLow ? 1 : 0;
      byte prime = 31;
      long updateDelay = this.contentUpdateDelayMillis;
      // Each long is folded to 32 bits by XOR of its high and low halves: the default -1 gives
      // 0xFFFFFFFF00000000 after the XOR, whose low 32 bits are 0, so an unset delay adds 0.
      int updateDelayHash = (int)(updateDelay ^ updateDelay >>> 32);
      long maxDelay = this.contentMaxDelayMillis;
      int maxDelayHash = (int)(maxDelay ^ maxDelay >>> 32);
      return ((((((networkTypeHash * 31 + charging) * prime + deviceIdle) * prime + batteryNotLow) * prime + storageNotLow) * prime + updateDelayHash) * prime + maxDelayHash) * prime + this.contentUriTriggers.hashCode();
   }

   /**
    * Mutable staging area; each setter returns this for chaining, and build() may be called again,
    * each time giving a new Constraints. The trigger set is created once per Builder, so instances
    * built from the same Builder on API 24 or later share it.
    */
   public static final class Builder {
      boolean requiresCharging = false;
      boolean requiresDeviceIdle = false;
      NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
      boolean requiresBatteryNotLow = false;
      boolean requiresStorageNotLow = false;
      long contentUpdateDelayMillis = -1L;
      long contentMaxDelayMillis = -1L;
      ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

      public Builder() {
      }

      @NonNull
      public Builder setRequiresCharging(boolean requiresCharging) {
         this.requiresCharging = requiresCharging;
         return this;
      }

      @NonNull
      @RequiresApi(23)
      public Builder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
         this.requiresDeviceIdle = requiresDeviceIdle;
         return this;
      }

      @NonNull
      public Builder setRequiredNetworkType(@NonNull NetworkType requiredNetworkType) {
         this.requiredNetworkType = requiredNetworkType;
         return this;
      }

      @NonNull
      public Builder setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
         this.requiresBatteryNotLow = requiresBatteryNotLow;
         return this;
      }

      @NonNull
      public Builder setRequiresStorageNotLow(boolean requiresStorageNotLow) {
         this.requiresStorageNotLow = requiresStorageNotLow;
         return this;
      }

      @NonNull
      @RequiresApi(24)
      public Builder addContentUriTrigger(@NonNull Uri uri, boolean triggerForDescendants) {
         this.contentUriTriggers.add(uri, triggerForDescendants);
         return this;
      }

      @NonNull
      @RequiresApi(24)
      public Builder setTriggerContentUpdateDelay(long duration, @NonNull TimeUnit timeUnit) {
         this.contentUpdateDelayMillis = timeUnit.toMillis(duration);
         return this;
      }

      @NonNull
      @RequiresApi(26)
      public Builder setTriggerContentUpdateDelay(Duration duration) {
         this.contentUpdateDelayMillis = duration.toMillis();
         return this;
      }

      @NonNull
      @RequiresApi(24)
      public Builder setTriggerMaxContentDelay(long duration, @NonNull TimeUnit timeUnit) {
         this.contentMaxDelayMillis = timeUnit.toMillis(duration);
         return this;
      }

      @NonNull
      @RequiresApi(26)
      public Builder setTriggerMaxContentDelay(Duration duration) {
         this.contentMaxDelayMillis = duration.toMillis();
         return this;
      }

      @NonNull
      public Constraints build() {
         return new Constraints(this);
      }
   }
}
