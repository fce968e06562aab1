/*
 * Abstract base that adds nothing to AbstractSequence, so all its behaviour comes from that class.
 */
package app.sequences;

import app.certificate2.AbstractSequence;

public abstract class SequenceBase extends AbstractSequence {}
