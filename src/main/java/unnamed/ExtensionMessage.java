/*
 * Holds extension field values in a FieldSet and writes single fields in protobuf wire format.
 * writeField writes a tag, then the value encoding picked by the field type's ordinal. A group has
 * no length prefix and is instead enclosed between a start-group tag (wire type 3) and an
 * end-group tag (wire type 4). makeImmutable freezes nested messages through the schema registry,
 * then wraps the set's overflow maps so they cannot be modified. The int constructor freezes the
 * new message at once, while the no-argument constructor leaves it modifiable. equals and hashCode
 * delegate to the field set.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds field values in a {@link FieldSet} and writes single fields through a {@link CodedWriter}.
 */
public final class ExtensionMessage {

    public static final int NONE;

    static {
        NONE = 0;
        new ExtensionMessage(0);
    }

    /**
     * Creates a new ExtensionMessage whose fields are made immutable right away.
     */
    public ExtensionMessage(int flag) {
        FieldSet set = FieldSet.newMap();
        this.fields = set;
        makeImmutable();
        makeImmutable();
    }

    public static void writeField(final CodedWriter codedWriter, FieldType fieldType, final int number, final Object value) throws IOException {
        // A group is written as start tag, body, end tag, so the reader finds its end by the
        // closing tag rather than by a length.
        if (fieldType == FieldType.GROUP) {
            final MessageBase group = (MessageBase) value;
            codedWriter.writeTag(number, 3);
            group.writeTo(codedWriter);
            codedWriter.writeTag(number, 4);
            return;
        }

        // Every other type uses a single tag carrying the type's own wire type, and the value
        // follows directly.
        codedWriter.writeTag(number, fieldType.wireType);
        // Cases follow the declaration order of FieldType
        switch (fieldType.ordinal()) {
            case 0:
                // Raw bit conversion keeps the exact IEEE bits, including NaN payloads, as a fixed
                // 8-byte value.
                codedWriter.writeFixed64(Double.doubleToRawLongBits((Double) value));
                break;
            case 1:
                codedWriter.writeFixed32(Float.floatToRawIntBits((Float) value));
                break;
            case 2:
                codedWriter.writeUInt64((Long) value);
                break;
            case 3:
                codedWriter.writeUInt64((Long) value);
                break;
            case 4:
                codedWriter.writeInt32((Integer) value);
                break;
            case 5:
                codedWriter.writeFixed64((Long) value);
                break;
            case 6:
                codedWriter.writeFixed32((Integer) value);
                break;
            case 7:
                // A boolean takes one byte, 1 for true and 0 for false.
                codedWriter.writeByte((byte) (((Boolean) value) ? 1 : 0));
                break;
            case 8:
                // The value may already be encoded bytes, or a String that the writer encodes
                // itself.
                if (value instanceof ByteString)
                    codedWriter.writeBytes((ByteString) value);
                else
                    codedWriter.writeString((String) value);
                break;
            case 9:
                ((MessageBase) value).writeTo(codedWriter);
                break;
            case 10:
                final MessageBase message = (MessageBase) value;
                // The length varint has to come before the body, so the serialized size is
                // computed before the nested message is written.
                codedWriter.writeUInt32(((GeneratedMessage) message).serializedSize(null));
                message.writeTo(codedWriter);
                break;
            case 11:
                if (value instanceof ByteString)
                    codedWriter.writeBytes((ByteString) value);
                else {
                    // A plain byte array gets its own length prefix, so a 3-byte array writes the
                    // varint 3 followed by those 3 bytes.
                    final byte[] bytes = (byte[]) value;
                    final int length = bytes.length;
                    codedWriter.writeUInt32(length);
                    codedWriter.writeRaw(bytes, 0, length);
                }
                break;
            case 12:
                codedWriter.writeUInt32((Integer) value);
                break;
            case 13:
                codedWriter.writeInt32((Integer) value);
                break;
            case 14:
                codedWriter.writeFixed32((Integer) value);
                break;
            case 15:
                codedWriter.writeFixed64((Long) value);
                break;
            case 16: {
                final int n = (Integer) value;
                // Zigzag encoding keeps small negative numbers short: -1 becomes (-1) ^ (-2) = 1,
                // 1 becomes 0 ^ 2 = 2, and -2 becomes 3.
                codedWriter.writeUInt32(n >> 31 ^ n << 1);
                break;
            }
            case 17: {
                final long n = (Long) value;
                // The same zigzag mapping on 64 bits, using an arithmetic shift by 63 to spread
                // the sign bit.
                codedWriter.writeUInt64(n >> 63 ^ n << 1);
                break;
            }
        }
    }

    /**
     * Field values held by this message.
     */
    public final FieldSet fields;

    /**
     * Marks this message as not modifiable.
     */
    public final void makeImmutable() {
        // The flag makes repeated calls return at once, after the first call has frozen the set.
        if (immutable) {
            return;
        }

        FieldSet fields = this.fields;
        int size = fields.entries.size();
        // Only values in the array part of the set are visited here; each nested GeneratedMessage
        // is frozen by its schema and then marked.
        for (int i = 0; i < size; i++) {
            Map.Entry entry = fields.entryAt(i);
            if (entry.getValue() instanceof GeneratedMessage) {
                GeneratedMessage value = (GeneratedMessage) entry.getValue();
                value.getClass();
                SchemaRegistry registry = SchemaRegistry.INSTANCE;
                registry.getClass();
                registry.schemaFor(value.getClass()).makeImmutable(value);
                value.markImmutable();
            }
        }
        if (!fields.immutable) {
            if (fields.entries.size() > 0) {
                fields.entryAt(0).getKey().getClass();
                Unreachable.fail();
                return;
            }
            Iterator iterator = fields.overflowEntries().iterator();
            if (iterator.hasNext()) {
                ((Map.Entry) iterator.next()).getKey().getClass();
                Unreachable.fail();
                return;
            }
        }
        if (!fields.immutable) {
            // Empty maps are swapped for the shared empty map, and non-empty maps are wrapped.
            // Setting fields.immutable means this block runs only once per set.
            fields.overflow = fields.overflow.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fields.overflow);
            fields.descendingOverflow = fields.descendingOverflow.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fields.descendingOverflow);
            fields.immutable = true;
        }
        immutable = true;
    }

    /**
     * Set only by makeImmutable and checked at its start.
     */
    public boolean immutable;

    @Override
    public final Object clone() {
        // The copy starts from the no-argument constructor, so its set stays modifiable. It is
        // returned as is only when this message has no entries in either part of the set.
        final ExtensionMessage message = new ExtensionMessage();
        FieldSet fields = this.fields;
        if (fields.entries.size() <= 0) {
            Iterator iterator = fields.overflowEntries().iterator();
            if (!iterator.hasNext()) {
                return message;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            Unreachable.fail();
            return null;
        }
        Map.Entry entry = fields.entryAt(0);
        if (entry.getKey() == null) {
            entry.getValue();
            throw null;
        }
        Unreachable.fail();
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality depends only on the field sets, and the immutability flag is ignored, so a
        // frozen and an open message with the same fields compare equal.
        if(this == o) return true;
        if(!(o instanceof ExtensionMessage)) return false;
        final ExtensionMessage message = (ExtensionMessage)o;
        return fields.equals(message.fields);
    }

    @Override
    public final int hashCode() {
        // Taken from the same field set that equals compares, so the two stay consistent.
        return fields.hashCode();
    }

    /**
     * Leaves the field set modifiable. This is the constructor clone uses.
     */
    public ExtensionMessage() {
        this.fields = FieldSet.newMap();
    }
}
