/*
 * A sink for a track's media: its format, raw sample bytes, and each sample's timing, flags, size,
 * offset and optional encryption data. sampleDataFromInput reads bytes from a reader, with a flag
 * controlling whether end of input is allowed.
 */
package unnamed;

public interface TrackOutput {

    void format(androidx.media3.common.b format);

    void sampleData(SampleBuffer data, int length, int part);

    void sampleMetadata(long timeUs, int flags, int size, int offset, SampleEncryption encryption);

    int sampleDataFromInput(SampleDataReader input, int length, boolean allowEndOfInput);
}
