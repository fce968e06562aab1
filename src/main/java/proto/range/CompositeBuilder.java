/*
 * Builder for a Composite message made of one Range and four Bounds sub-messages. Each has a
 * presence bit in bitField0: 1 for range, and 2, 4, 8 and 16 for bounds1 to bounds4. create seeds
 * every sub-message field with its default instance, and buildPartial hands the current references
 * and bits to a new Composite. mergeFrom folds another Composite in field by field, merging
 * sub-messages through RangeBuilder when both sides hold a real value. Parsing goes through the
 * Composite stream constructor, and any partial result is merged in before the error propagates.
 */
package proto.range;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class CompositeBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public int bitField0;
    public Range range;
    public Bounds bounds1;
    public Bounds bounds2;
    public Bounds bounds3;
    public Bounds bounds4;

    public CompositeBuilder() {
    }

    /**
     * The no-argument constructor leaves the five message fields null. This method instead seeds
     * each with its default instance, so buildPartial copies defaults for unset fields.
     */
    public static CompositeBuilder create() {
        CompositeBuilder builder = new CompositeBuilder();
        builder.range = Range.DEFAULT_INSTANCE;
        Bounds defaultBounds = Bounds.DEFAULT_INSTANCE;
        builder.bounds1 = defaultBounds;
        builder.bounds2 = defaultBounds;
        builder.bounds3 = defaultBounds;
        builder.bounds4 = defaultBounds;
        return builder;
    }

    @Override
    public final MessageLite build() {
        // build differs from buildPartial only in throwing UninitializedMessageException when the
        // result reports itself as not initialized.
        Composite result = this.buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }

        return result;
    }

    @Override
    public final Object clone() {
        // Copies by building a message from the current state and merging it into a freshly seeded
        // builder. Fields whose presence bit is clear stay unset, because merging only follows
        // presence bits.
        CompositeBuilder builder = create();
        builder.mergeFrom(this.buildPartial());
        return builder;
    }

    @Override
    public final GeneratedMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        Composite parsedMessage = null;
        Composite result;
        try {
            try {
                // PARSER is only touched here; the stream constructor below does the parsing.
                Composite.PARSER.getClass();
                result = new Composite(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partly read Composite is kept, so the outer catch can merge
                // it before rethrowing.
                parsedMessage = (Composite) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable throwable) {
            // parsedMessage is null for failures other than InvalidProtocolBufferException, and
            // then nothing is merged.
            if (parsedMessage != null) {
                this.mergeFrom(parsedMessage);
            }

            throw throwable;
        }

        this.mergeFrom(result);
        return this;
    }

    @Override
    public final GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        // The cast throws ClassCastException when other is not a Composite.
        this.mergeFrom((Composite) other);
        return this;
    }

    public final Composite buildPartial() {
        // Sub-message references are shared, not copied, between builder and result. Presence bits
        // are carried over one by one. For example, a builder bitField0 of 0b10101 (range, bounds2
        // and bounds4) gives the same value in the result, and bits above 16 are dropped.
        Composite result = new Composite(this);
        int from_bitField = this.bitField0;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }

        result.range = this.range;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }

        result.bounds1 = this.bounds1;
        if ((from_bitField & 4) == 4) {
            to_bitField |= 4;
        }

        result.bounds2 = this.bounds2;
        if ((from_bitField & 8) == 8) {
            to_bitField |= 8;
        }

        result.bounds3 = this.bounds3;
        if ((from_bitField & 16) == 16) {
            to_bitField |= 16;
        }

        result.bounds4 = this.bounds4;
        result.bitField0 = to_bitField;
        return result;
    }

    public final void mergeFrom(Composite other) {
        // The shared default instance is skipped by identity, so merging it changes nothing, not
        // even unknownFields.
        if (other == Composite.DEFAULT_INSTANCE) {
            return;
        }

        if ((other.bitField0 & 1) == 1) {
            Range otherRange = other.range;
            // When both sides hold a real range, a type-0 RangeBuilder applies this range first
            // and other on top, so other's present fields win. Otherwise other's reference simply
            // replaces this one.
            if ((this.bitField0 & 1) == 1 && this.range != Range.DEFAULT_INSTANCE) {
                RangeBuilder builder = new RangeBuilder(0);
                builder.mergeRange(this.range);
                builder.mergeRange(otherRange);
                this.range = builder.buildRange();
            } else {
                this.range = otherRange;
            }

            this.bitField0 |= 1;
        }

        if ((other.bitField0 & 2) == 2) {
            Bounds otherBounds = other.bounds1;
            // Example: this.bounds1 has first = 1 and second = 2, and other.bounds1 has only
            // second = 7. The merged Bounds holds first = 1 and second = 7, with both presence
            // bits set.
            if ((this.bitField0 & 2) == 2 && this.bounds1 != Bounds.DEFAULT_INSTANCE) {
                RangeBuilder rangeBuilder = Bounds.newBuilder(this.bounds1);
                rangeBuilder.mergeBounds(otherBounds);
                this.bounds1 = rangeBuilder.buildBounds();
            } else {
                // Taking other's reference makes this builder and other share the same Bounds
                // object.
                this.bounds1 = otherBounds;
            }

            this.bitField0 |= 2;
        }

        if ((other.bitField0 & 4) == 4) {
            Bounds otherBounds = other.bounds2;
            if ((this.bitField0 & 4) == 4 && this.bounds2 != Bounds.DEFAULT_INSTANCE) {
                RangeBuilder rangeBuilder = Bounds.newBuilder(this.bounds2);
                rangeBuilder.mergeBounds(otherBounds);
                this.bounds2 = rangeBuilder.buildBounds();
            } else {
                this.bounds2 = otherBounds;
            }

            this.bitField0 |= 4;
        }

        if ((other.bitField0 & 8) == 8) {
            Bounds otherBounds = other.bounds3;
            if ((this.bitField0 & 8) == 8 && this.bounds3 != Bounds.DEFAULT_INSTANCE) {
                RangeBuilder rangeBuilder = Bounds.newBuilder(this.bounds3);
                rangeBuilder.mergeBounds(otherBounds);
                this.bounds3 = rangeBuilder.buildBounds();
            } else {
                this.bounds3 = otherBounds;
            }

            this.bitField0 |= 8;
        }

        if ((other.bitField0 & 16) == 16) {
            Bounds otherBounds = other.bounds4;
            if ((this.bitField0 & 16) == 16 && this.bounds4 != Bounds.DEFAULT_INSTANCE) {
                RangeBuilder rangeBuilder = Bounds.newBuilder(this.bounds4);
                rangeBuilder.mergeBounds(otherBounds);
                this.bounds4 = rangeBuilder.buildBounds();
            } else {
                this.bounds4 = otherBounds;
            }

            this.bitField0 |= 16;
        }

        // Unknown bytes are appended after this builder's own, so repeated merges keep every
        // source's unknown fields in merge order.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
