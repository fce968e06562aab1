/*
 * One builder class that serves two message types. The type fixed at construction decides whether
 * build, clone and both generic mergeFrom methods work with Range or with Bounds. Both targets use
 * the same state: two int values, presence bits in bitField0 and the inherited unknownFields.
 * Because of that, buildRange, buildBounds, mergeRange and mergeBounds can be called directly on a
 * builder of either type. Merging copies only the fields the source marks present and appends the
 * source's unknown bytes. Building copies values and bits into a new message that takes over the
 * builder's unknown bytes.
 */
package proto.range;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class RangeBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    /**
     * Bit 1 means firstValue was merged in and bit 2 means secondValue was. Bits are only ever
     * added here, never cleared.
     */
    public int bitField0;
    public int firstValue;
    public int secondValue;
    // 0 builds a Range, any other value a Bounds.
    public final int type;

    /**
     * type is final, so a builder never switches between producing Range and Bounds.
     */
    public RangeBuilder(int type) {
        this.type = type;
    }

    @Override
    public final MessageLite build() {
        // A freshly built message has memoizedIsInitialized at -1, so its isInitialized check
        // returns true and neither branch throws for it.
        switch (type) {
            case 0: {
                Range range = this.buildRange();
                if (!range.isInitialized()) {
                    throw new UninitializedMessageException();
                }

                return range;
            }
            default: {
                Bounds bounds = this.buildBounds();
                if (!bounds.isInitialized()) {
                    throw new UninitializedMessageException();
                }

                return bounds;
            }
        }
    }

    @Override
    public final Object clone() {
        switch (type) {
            case 0: {
                // Clones by round-tripping through a built message into a new builder of the same
                // type. Values carry over only together with their presence bits.
                RangeBuilder prev = new RangeBuilder(0);
                prev.mergeRange(this.buildRange());
                return prev;
            }
            default: {
                RangeBuilder builder = new RangeBuilder(1);
                builder.mergeBounds(this.buildBounds());
                return builder;
            }
        }
    }

    @Override
    public final GeneratedMessageLite.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        switch (type) {
            case 0: {
                Range parsedMessage = null;
                Range result;
                try {
                    try {
                        // Only PARSER is touched here; the Range stream constructor does the
                        // parsing.
                        Range.PARSER.getClass();
                        result = new Range(codedInputStream);
                    } catch (InvalidProtocolBufferException e) {
                        // Keeps the partly parsed Range, so fields read before the error are
                        // merged into this builder before the exception leaves.
                        parsedMessage = (Range) e.unfinishedMessage;
                        throw e;
                    }
                } catch (Throwable throwable) {
                    // parsedMessage is null when the failure was not an
                    // InvalidProtocolBufferException, and then the builder is left unchanged.
                    if (parsedMessage != null) {
                        this.mergeRange(parsedMessage);
                    }

                    throw throwable;
                }

                this.mergeRange(result);
                return this;
            }
            default: {
                Bounds parsedMessage1 = null;
                Bounds result;
                try {
                    try {
                        Bounds.PARSER.getClass();
                        result = new Bounds(codedInputStream);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage1 = (Bounds) e.unfinishedMessage;
                        throw e;
                    }
                } catch (Throwable throwable) {
                    if (parsedMessage1 != null) {
                        this.mergeBounds(parsedMessage1);
                    }

                    throw throwable;
                }

                this.mergeBounds(result);
                return this;
            }
        }
    }

    @Override
    public final GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        switch (type) {
            case 0:
                // The cast throws ClassCastException if other does not match this builder's type,
                // for example a Bounds passed to a type-0 builder.
                this.mergeRange((Range) other);
                return this;
            default:
                this.mergeBounds((Bounds) other);
                return this;
        }
    }

    public Range buildRange() {
        // Values are copied whatever their bits say, and a clear bit means the value was never
        // merged, so it is 0. Only bits 1 and 2 survive: a bitField0 of 2 gives a Range with only
        // second present.
        Range result = new Range(this);
        int from_bitField = this.bitField0;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }

        result.first = this.firstValue;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }

        result.second = this.secondValue;
        result.bitField0 = to_bitField;
        return result;
    }

    public Bounds buildBounds() {
        // CompositeBuilder calls this on the builder from Bounds.newBuilder to produce the merged
        // Bounds.
        Bounds result = new Bounds(this);
        int from_bitField = this.bitField0;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }

        result.first = this.firstValue;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }

        result.second = this.secondValue;
        result.bitField0 = to_bitField;
        return result;
    }

    public void mergeRange(Range other) {
        // The check is by identity, so only the shared default is skipped. A distinct Range with
        // no bits set still appends its unknown bytes.
        if (other != Range.DEFAULT_INSTANCE) {
            // Present fields overwrite. Merging {first = 3} into a builder holding first = 1 and
            // second = 2 leaves first = 3, second = 2 and bitField0 = 3.
            if ((other.bitField0 & 1) == 1) {
                int value = other.first;
                this.bitField0 |= 1;
                this.firstValue = value;
            }

            if ((other.bitField0 & 2) == 2) {
                int value = other.second;
                this.bitField0 |= 2;
                this.secondValue = value;
            }

            // Unknown bytes accumulate in merge order with no deduplication.
            this.unknownFields = this.unknownFields.concat(other.unknownFields);
        }
    }

    public void mergeBounds(Bounds other) {
        // Follows the same steps as mergeRange, with the identity check made against
        // Bounds.DEFAULT_INSTANCE.
        if (other != Bounds.DEFAULT_INSTANCE) {
            if ((other.bitField0 & 1) == 1) {
                int value = other.first;
                this.bitField0 |= 1;
                this.firstValue = value;
            }

            if ((other.bitField0 & 2) == 2) {
                int value = other.second;
                this.bitField0 |= 2;
                this.secondValue = value;
            }

            this.unknownFields = this.unknownFields.concat(other.unknownFields);
        }
    }
}
