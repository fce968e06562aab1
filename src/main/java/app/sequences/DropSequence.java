/*
 * Sequence that skips the first count elements of source, with iteration handed to DropIterator.
 * Repeated drops fold into one layer: dropping 3 and then 2 gives one DropSequence over the same
 * source with count 5.
 */
package app.sequences;

import app.collections.DropIterator;

import java.util.Iterator;

public final class DropSequence implements Sequence, DroppableSequence {
   public final Sequence source;
   public final int count;

   @Override
   public final Iterator iterator() {
      return new DropIterator(this);
   }

   @Override
   public final Sequence drop(int num) {
      int count = this.count + num;
      // A negative sum means the int overflowed, so wrap this sequence instead of adding up
      return count < 0 ? new DropSequence(this, num) : new DropSequence(this.source, count);
   }

   public DropSequence(Sequence source, int count) {
      this.source = source;
      this.count = count;
      // Negative counts are rejected, so -1 fails with "count must be non-negative, but was -1."
      if (count < 0) {
         String message = "count must be non-negative, but was " + count + '.';
         throw new IllegalArgumentException(message.toString());
      }
   }
}
