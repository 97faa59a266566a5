/*
 * Holds three offload flags and turns them into OffloadAttributes, rejecting a secondary flag that
 * is set while the primary one is not.
 */
package unnamed;

public final class OffloadAttributesBuilder {
   public boolean primaryFormatSupported;
   public boolean secondaryOffloadEnabled;
   public boolean secondaryOffloadGated;

   public OffloadAttributesBuilder(boolean primaryFormatSupported, boolean secondaryOffloadEnabled, boolean secondaryOffloadGated) {
      this.primaryFormatSupported = primaryFormatSupported;
      this.secondaryOffloadEnabled = secondaryOffloadEnabled;
      this.secondaryOffloadGated = secondaryOffloadGated;
   }

   public OffloadAttributes build() {
      // With the primary flag false, either secondary flag being true makes build log a warning
      // and return null, so callers must handle null. All three false, which is also what the
      // no-argument constructor gives, still builds.
      if (!this.primaryFormatSupported && (this.secondaryOffloadEnabled || this.secondaryOffloadGated)) {
         Logger2.w("Secondary offload attribute fields are true but primary isFormatSupported is false");
         return null;
      } else {
         return new OffloadAttributes(this);
      }
   }

   public OffloadAttributesBuilder() {}
}
