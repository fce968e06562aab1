/*
 * Lazy sequence holding a source, a predicate and a sendWhenMatch flag, all passed to
 * FilteringIterator. The predicate runs only when that iterator is used, never at construction.
 */
package app.sequences;

import app.functions.Function1;

import java.util.Iterator;

public final class FilteringSequence implements Sequence {
   public final Sequence sequence;
   public final boolean sendWhenMatch;
   public final Function1 predicate;

   @Override
   public final Iterator iterator() {
      return new FilteringIterator(this);
   }

   public FilteringSequence(Sequence sequence, boolean sendWhenMatch, Function1 predicate) {
      this.sequence = sequence;
      this.sendWhenMatch = sendWhenMatch;
      this.predicate = predicate;
   }
}
