/*
 * Shared sequence with no elements. iterator returns the shared EmptyIterator, and drop returns
 * this same instance for any count, even a negative one.
 */
package app.sequences;

import app.collections.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence, DroppableSequence {
   public static final EmptySequence INSTANCE;

   @Override
   public final Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }

   @Override
   public final Sequence drop(int count) {
      return INSTANCE;
   }

   static {
      EmptySequence sequence = new EmptySequence();
      INSTANCE = sequence;
   }
}
