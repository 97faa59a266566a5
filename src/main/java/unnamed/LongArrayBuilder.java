/*
 * Collects long values in a growable array whose first size slots are in use, and build copies
 * exactly those slots into a new LongArray.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuilder extends PrimitiveBuilder {
   public long[] values;
   public int size;

   @Override
   public final Object build() {
      return new LongArray(Arrays.copyOf(this.values, this.size));
   }

   @Override
   public final void ensureCapacity(int requiredCapacity) {
      long[] current = this.values;
      if (current.length < requiredCapacity) {
         // Grows to the larger of the request and twice the current length: with length 4, a
         // request for 5 gives 8 and a request for 20 gives 20. The array never shrinks, and size
         // is left unchanged.
         int doubled = current.length * 2;
         if (requiredCapacity < doubled) {
            requiredCapacity = doubled;
         }

         this.values = Arrays.copyOf(current, requiredCapacity);
      }

   }

   @Override
   public final int getSize() {
      return this.size;
   }
}
