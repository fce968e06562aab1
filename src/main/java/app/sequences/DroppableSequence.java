/*
 * Sequence that can return a version of itself with the first count elements skipped.
 */
package app.sequences;

public interface DroppableSequence extends Sequence {
   Sequence drop(int count);
}
