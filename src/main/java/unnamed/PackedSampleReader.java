/*
 * Reads sample values from a ByteReader. The header ints are read from byte 12: the low 8 bits of
 * the first give the sample size, and the second gives the count. readNibble returns an unsigned
 * byte for size 8 and an unsigned short for size 16. Any other size yields 4-bit values, high half
 * first.
 */
package unnamed;

public final class PackedSampleReader implements SampleReader {
    public final Object source;
    public final int count;
    public final int sampleSize;
    public int index;
    public int lastByte;

    public PackedSampleReader(SampleBox box) {
        this.source = box.data;
        ((ByteReader) this.source).setPosition(12);
        this.sampleSize = ((ByteReader) this.source).readInt() & 0xff;
        this.count = ((ByteReader) this.source).readInt();
    }

    @Override
    public int getSize() {
        return this.count;
    }

    @Override
    public int getPosition() {
        return -1;
    }

    @Override
    public int readNibble() {
        int n;
        ByteReader data = (ByteReader)this.source;
        if (this.sampleSize == 8) {
            return data.readUnsignedByte();
        }
        if (this.sampleSize == 16) {
            return data.readUnsignedShort();
        }
        // Even calls read a new byte and return its high nibble; odd calls reuse it. For byte 0xA7
        // the calls return 10 and then 7.
        int n2 = this.index++;
        if (n2 % 2 == 0) {
            n = data.readUnsignedByte();
            this.lastByte = n;
            n = (n & 0xF0) >> 4;
        } else {
            n = this.lastByte;
            n &= 0xF;
        }
        return n;
    }

    public PackedSampleReader(int kind, int count, int sampleSize, int index, int lastByte, byte[] source) {
        this.count = count;
        this.sampleSize = sampleSize;
        this.index = index;
        this.lastByte = lastByte;
        this.source = source;
    }
}
