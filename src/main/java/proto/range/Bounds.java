/*
 * Protobuf-lite message with two optional int32 fields: first is field 1 and second is field 2,
 * and bitField0 records which of them are present. Input it does not recognise is kept as raw
 * bytes in unknownFields. Instances come either from the parsing constructor or from
 * RangeBuilder.buildBounds, which constructs an empty Bounds and then copies values and presence
 * bits into it. getSerializedSize computes the byte count once and caches it. writeTo emits the
 * same pieces that count covers: present fields in field order, then the unknown bytes.
 */
package proto.range;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

import parser.MessageParser;

public final class Bounds extends GeneratedMessageLite {
    public static final MessageParser PARSER;
    public static final Bounds DEFAULT_INSTANCE;

    static {
        PARSER = new MessageParser(25);
        // bitField0 stays 0 here, so neither field counts as present. Builders compare against
        // this object by identity and skip it when merging.
        DEFAULT_INSTANCE = new Bounds();
        DEFAULT_INSTANCE.first = 0;
        DEFAULT_INSTANCE.second = 0;
    }

    /**
     * Bit 1 marks first as present and bit 2 marks second. getSerializedSize and writeTo look at
     * no other bits.
     */
    public int bitField0;
    public int first;
    public int second;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not
     * initialized.
     */
    public byte memoizedIsInitialized;
    /**
     * Holds -1 until getSerializedSize stores the computed byte count.
     */
    public int memoizedSize;
    public final ByteString unknownFields;

    public Bounds() {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Returns a type-1 (Bounds) builder preloaded with the prototype's present fields and unknown
     * bytes. toBuilder uses it, and so does CompositeBuilder when it merges two Bounds.
     */
    public static RangeBuilder newBuilder(Bounds prototype) {
        RangeBuilder rangeBuilder = new RangeBuilder(1);
        rangeBuilder.mergeBounds(prototype);
        return rangeBuilder;
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields to check, so any state other than a cached 0 is
        // settled to 1 and reported as initialized.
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
        int cachedSize = this.memoizedSize;
        // Any value other than -1 is a cached size and is returned without recounting. The cache
        // is never reset, so bitField0, first and second must be settled before the first call.
        if ((cachedSize & -1) != -1) {
            return this.memoizedSize;
        }

        int partialSize;
        // Each present field adds its tag plus its varint bytes. For example, first = 5 costs 1 +
        // 1 = 2 bytes and second = 300 costs 1 + 2 = 3, so with no unknown bytes the size is 5.
        if ((this.bitField0 & 1) == 1) {
            partialSize = size + CodedOutputStream.computeInt32Size(1, this.first);
        } else {

            partialSize = size;
        }

        size = partialSize;
        if ((this.bitField0 & 2) == 2) {
            size = partialSize + CodedOutputStream.computeInt32Size(2, this.second);
        }

        size += this.unknownFields.size();

        this.memoizedSize = size;
        return size;
    }

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {
        return new RangeBuilder(1);
    }

    @Override
    public final GeneratedMessageLite.Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) {
        // Called so that memoizedSize is filled in; the returned count is not needed by the writes
        // below.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.writeInt32(1, this.first);
        }

        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.writeInt32(2, this.second);
        }

        // Unknown bytes go last, after the known fields in field-number order, matching what
        // getSerializedSize counted.
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    public Bounds(CodedInputStream input) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.first = 0;
        this.second = 0;
        ByteString.Output unknownFieldsOutput = new ByteString.Output();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;

        try {
            // Reads tag by tag. Tag 0 means end of input, and tags 8 and 16 are fields 1 and 2
            // sent as varints. A repeated tag overwrites the earlier value.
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
                    // The partly filled message travels on the exception so that a builder's
                    // mergeFrom can keep the fields read so far.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    // Other I/O failures are rewrapped, so callers only see
                    // InvalidProtocolBufferException, which again carries the partial message.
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
                // Assigned in a finally block so the final field is set on every path, including
                // when parsing throws. A failed flush is ignored and whatever bytes reached the
                // output are used.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    /**
     * Takes only the builder's unknown bytes and leaves bitField0, first and second at 0.
     * buildBounds assigns them right after construction.
     */
    public Bounds(RangeBuilder newBuilderForType) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = newBuilderForType.unknownFields;
    }
}
