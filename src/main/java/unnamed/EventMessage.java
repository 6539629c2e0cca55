/*
 * Holds a protobuf message with an optional string label as field 1, an optional 64-bit timestamp
 * as field 2 and a repeated list of messages as field 15, and implements equality, hashing, size
 * computation, writing and parsing for it. Bits 1 and 2 of bitField0 record whether the label and
 * timestamp are present, while the list counts as present when non-empty. The stream constructor
 * fills the fields from coded input, and getSerializedSize, hashCode and isInitialized cache their
 * results in memo fields. Builders come from toBuilder and newBuilderForType, around a shared
 * default instance and parser.
 */
package unnamed;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.InvalidProtocolBufferException;
import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.MessageLite;
import com.explorestack.protobuf.MessageOrBuilder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventMessage extends com.explorestack.protobuf.GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Presence bits: 1 means the label was set, 2 means the timestamp was set; the list has no bit
     * here.
     */
    public int bitField0;
    /**
     * Holds either a String or the ByteString read during parsing; getLabel swaps in the decoded
     * String, and volatile makes that swap visible to other threads.
     */
    public volatile Serializable label;
    public long timestamp;
    public List items;
    /**
     * -1 means not yet computed, 0 false, 1 true.
     */
    public byte memoizedIsInitialized;
    public static final EventMessage defaultInstance = new EventMessage();
    public static final ProtobufParser parser = new ProtobufParser();

    public static com.explorestack.protobuf.UnknownFieldSet unknownFieldsOf(EventMessage eventMessage) {
        return eventMessage.unknownFields;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventMessage)) {
            return super.equals(obj);
        }
        EventMessage eventMessage = (EventMessage) obj;
        int i = this.bitField0;
        // Label presence must match on both sides, and label values are compared only when both
        // have it set.
        if (((i & 1) != 0) == ((eventMessage.bitField0 & 1) != 0) && ((i & 1) == 0 || getLabel().equals(eventMessage.getLabel()))) {
            if (hasTimestamp() == eventMessage.hasTimestamp()) {
                int i2 = 1;
                // When neither has a timestamp the stored values are not compared, so a value left
                // without bit 2 does not affect equality.
                if (hasTimestamp()) {
                    long j = this.timestamp;
                    long j2 = eventMessage.timestamp;
                    if (j != j2) {
                        i2 = 0;
                    }
                    // i2 is 1 when the timestamps match, giving true, and 0 when they differ,
                    // giving false.
                    equals = true ^ (i2 == 0);
                } else {
                    equals = true;
                }
                if (equals && this.items.equals(eventMessage.items) && this.unknownFields.equals(eventMessage.unknownFields)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final String getLabel() {
        Serializable serializable = this.label;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        // A parsed label is decoded on every call until its bytes prove valid UTF-8, after which
        // the String is cached in place; invalid bytes are still decoded but never cached.
        ByteString byteString = (ByteString) serializable;
        String stringUtf8 = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.label = stringUtf8;
        }
        return stringUtf8;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final MessageParser2 getParserForType() {
        return parser;
    }

    @Override
    public final int getSerializedSize() {
        int computeStringSize;
        int i = this.memoizedSize;
        // -1 marks an uncomputed size; once computed, the first result is returned on every later
        // call.
        if (i != -1) {
            return i;
        }
        if ((this.bitField0 & 1) != 0) {
            computeStringSize = com.explorestack.protobuf.GeneratedMessageV3.computeStringSize(1, this.label) + 0;
        } else {
            computeStringSize = 0;
        }
        if ((this.bitField0 & 2) != 0) {
            computeStringSize += CodedOutput.computeLongFieldSize(2, this.timestamp);
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            // Each list element adds its size as field 15; an empty list adds nothing.
            computeStringSize += CodedOutput.computeMessageFieldSize((MessageLite) this.items.get(i2), 15);
        }
        int serializedSize = this.unknownFields.getSerializedSize() + computeStringSize;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final com.explorestack.protobuf.UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 2) != 0;
    }

    @Override
    public final int hashCode() {
        int computeIndex;
        int i = this.memoizedHashCode;
        // 0 marks an uncomputed hash, so a hash that really is 0 is recomputed on each call.
        if (i != 0) {
            return i;
        }
        // The seed is the descriptor's hash plus 779; each present field then passes through
        // computeIndex with 37, its field number and 53 before its value hash is added.
        int hashCode = EventProto.descriptor.hashCode() + 779;
        if ((this.bitField0 & 1) != 0) {
            hashCode = StringFormatter.computeIndex(hashCode, 37, 1, 53) + getLabel().hashCode();
        }
        if (hasTimestamp()) {
            computeIndex = StringFormatter.computeIndex(hashCode, 37, 2, 53) + com.explorestack.protobuf.Internal.hashLong(this.timestamp);
        } else {
            computeIndex = hashCode;
        }
        if (this.items.size() > 0) {
            computeIndex = StringFormatter.computeIndex(computeIndex, 37, 15, 53) + this.items.hashCode();
        }
        // The unknown fields' hash is added last, after multiplying by 29.
        int hashCode2 = (computeIndex * 29) + this.unknownFields.b.hashCode();
        this.memoizedHashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public final EventMessageBuilder toBuilder() {
        EventMessage eventMessage = defaultInstance;
        // The default instance gets a fresh empty builder; any other instance is copied into its
        // builder through mergeFrom.
        if (this != eventMessage) {
            EventMessageBuilder builder = new EventMessageBuilder();
            builder.mergeFrom(this);
            return builder;
        }
        return new EventMessageBuilder();
    }

    @Override
    public final com.explorestack.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        com.explorestack.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable = EventProto.fieldAccessorTable;
        fieldAccessorTable.ensureFieldAccessorsInitialized(EventMessage.class, EventMessageBuilder.class);
        return fieldAccessorTable;
    }

    @Override
    public final boolean isInitialized() {
        // The unset marker -1 turns into 1 on the first call and true is returned; a cached 0
        // gives false.
        byte b = this.memoizedIsInitialized;
        if (b != 1) {
            if (b != 0) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final Message.Builder newBuilderForType(com.explorestack.protobuf.GeneratedMessageV3.BuilderParent parent) {
        EventMessageBuilder builder = new EventMessageBuilder(parent);
        // The builder starts with an empty label and empty list before optional field-builder
        // setup.
        builder.label = "";
        builder.items = Collections.EMPTY_LIST;
        if (com.explorestack.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
            builder.maybeForceBuilderInitialization();
        }
        return builder;
    }

    @Override
    public final Object newInstance(UnusedParameter unused) {
        return new EventMessage();
    }

    @Override
    public final Message.Builder newBuilderForType() {
        // Goes through the default instance, so toBuilder takes its empty-builder branch.
        return defaultInstance.toBuilder();
    }

    public EventMessage(com.explorestack.protobuf.GeneratedMessageV3.Builder builder) {
        super(builder);
        // Initialization state starts as unknown, -1.
        this.memoizedIsInitialized = (byte) -1;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        // Fields are written in number order 1, 2, 15 and then unknown fields, the same parts that
        // getSerializedSize sums.
        if ((this.bitField0 & 1) != 0) {
            com.explorestack.protobuf.GeneratedMessageV3.writeString(output, 1, this.label);
        }
        if ((this.bitField0 & 2) != 0) {
            output.writeLongField(2, this.timestamp);
        }
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessageField((MessageLite) this.items.get(i), 15);
        }
        this.unknownFields.writeTo(output);
    }

    public EventMessage() {
        this.memoizedIsInitialized = (byte) -1;
        this.label = "";
        this.items = Collections.EMPTY_LIST;
    }

    public EventMessage(com.explorestack.protobuf.CodedInputStream input, unnamed.ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        // Starts from the default constructor's empty label and shared empty list, then overwrites
        // fields from the stream.
        this();
        registry.getClass();
        com.explorestack.protobuf.UnknownFieldSet defaultUnknownFields = com.explorestack.protobuf.UnknownFieldSet.d;
        com.explorestack.protobuf.UnknownFieldSet.Builder unknownFieldsBuilder = com.explorestack.protobuf.UnknownFieldSet.Builder.j();
        boolean done = false;
        int mutable_bitField0_ = 0;
        while (!done) {
            try {
                try {
                    // A tag is the field number shifted left three bits plus the wire type: 10 is
                    // field 1 length-delimited, 16 is field 2 varint, 122 is field 15
                    // length-delimited, and 0 ends the input.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            // Raw bytes are kept, and UTF-8 decoding is left to getLabel.
                            ByteString value = input.readBytes();
                            this.bitField0 |= 1;
                            this.label = value;
                        } else if (tag == 16) {
                            this.bitField0 |= 2;
                            this.timestamp = input.H();
                        } else if (tag == 122) {
                            // Local bit 4 records that a mutable list replaced the shared empty
                            // list; the list is made only on the first item, so later items append
                            // to it.
                            if ((mutable_bitField0_ & 4) == 0) {
                                this.items = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            this.items.add(input.readMessage(EventItem.parser, registry));
                        } else if (!parseUnknownField(input, unknownFieldsBuilder, registry, tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse failures carry the partly filled message.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // On failure the same finishing steps run before rethrowing, so the unfinished
                // message still has a read-only list and built unknown fields.
                if ((mutable_bitField0_ & 4) != 0) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        // The list is wrapped read-only only when one was allocated here; otherwise the
        // constructor's empty list stays.
        if ((mutable_bitField0_ & 4) != 0) {
            this.items = Collections.unmodifiableList(this.items);
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }
}
