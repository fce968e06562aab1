/*
 * Protobuf-lite message carrying two optional int32 values: first is field 1 and second is field
 * 2. bitField0 holds their presence bits, and unrecognised input is preserved in unknownFields.
 * Instances come from the parsing constructor or from RangeBuilder.buildRange, which starts with
 * an empty Range and then fills in values and bits. Its fields, size caching and wire handling
 * match Bounds. The two differ in their PARSER object, the builder type they create and the
 * default instance they are compared against.
 */
package proto.range;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

import parser.MessageParser;

public final class Range extends GeneratedMessageLite {
    public static final MessageParser PARSER;
    public static final Range DEFAULT_INSTANCE;

    static {
        PARSER = new MessageParser(24);
        // RangeBuilder.mergeRange and CompositeBuilder compare against this object by identity and
        // skip or replace it rather than merge it. Its bitField0 stays 0.
        DEFAULT_INSTANCE = new Range();
        DEFAULT_INSTANCE.first = 0;
        DEFAULT_INSTANCE.second = 0;
    }
    public final ByteString unknownFields;
    public byte memoizedIsInitialized;
    public int memoizedSize;
    /**
     * Presence bits: 1 for first and 2 for second. A value whose bit is clear is neither counted
     * nor written.
     */
    public int bitField0;
    public int first;
    public int second;

    public Range() {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    @Override
    public final boolean isInitialized() {
        // Only an explicitly cached 0 gives false. The initial -1 becomes 1, because the message
        // has no required fields.
        byte b = this.memoizedIsInitialized;
        if (b != 1) {
            if (b == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        return true;
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;

        int partialSize;
        // -1 means not yet computed, and any other value is returned from the cache. Changing the
        // fields afterwards therefore leaves a stale size.
        if ((this.memoizedSize & -1) == -1) {
            partialSize = size;

            // Example: a present first = -1 costs 1 tag byte plus 10 varint bytes, 11 in all,
            // because negative int32 values are sign-extended to 64 bits.
            if ((this.bitField0 & 1) == 1) {
                partialSize = size + CodedOutputStream.computeInt32Size(1, this.first);
            }

            size = partialSize;
            if ((this.bitField0 & 2) == 2) {
                size = partialSize + CodedOutputStream.computeInt32Size(2, this.second);
            }

            size += this.unknownFields.size();
            return memoizedSize = size;
        }

        partialSize = memoizedSize;
        return memoizedSize = partialSize;
    }

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {

        return new RangeBuilder(0);
    }

    @Override
    public final GeneratedMessageLite.Builder toBuilder() {
        // Uses a type-0 builder, so build, clone and mergeFrom on it produce a Range rather than a
        // Bounds.
        RangeBuilder builder = new RangeBuilder(0);
        builder.mergeRange(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) {
        // Ensures memoizedSize is filled in before writing; the count itself is not needed for the
        // writes.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.writeInt32(1, this.first);
        }

        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.writeInt32(2, this.second);
        }

        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    /**
     * Reads tag by tag. Tag 0 ends the input, and tags 8 and 16 are fields 1 and 2 as varints. Any
     * other tag goes through skipField into the unknown-fields buffer, and a false return
     * (end-group) stops the loop.
     */
    public Range(CodedInputStream input) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.first = 0;
        this.second = 0;
        ByteString.Output unknownFieldsOutput = new ByteString.Output();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;

        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.bitField0 |= 1;
                        this.first = input.readInt32();
                    } else if (tag == 16) {
                        this.bitField0 |= 2;
                        this.second = input.readInt32();
                    } else if (!input.skipField(tag, unknownFieldsCodedOutput)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches this half-built Range, so RangeBuilder.mergeFrom can merge what was
                    // read before rethrowing.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    // Other I/O errors become an InvalidProtocolBufferException carrying the same
                    // partial message.
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                    wrapped.unfinishedMessage = this;
                    throw wrapped;
                }
            }
        } finally {
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {

            } finally {
                // Runs even when the loop throws, so the final unknownFields is assigned on every
                // path. A flush failure is ignored and the bytes collected so far are kept.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    /**
     * Only the unknown bytes come from the builder here; buildRange sets first, second and
     * bitField0 after this returns.
     */
    public Range(RangeBuilder newBuilderForType) {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
        this.unknownFields = newBuilderForType.unknownFields;
    }
}
