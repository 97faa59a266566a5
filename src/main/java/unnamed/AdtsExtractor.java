/*
 * Detects and reads a stream of audio frames that each start with a sync word. sniff peeks past
 * any leading ID3 tags, then scans up to 8192 bytes for four frame headers in a row, each found by
 * jumping the full length of the one before it. read copies up to 16384 bytes per call into the
 * shared buffer and passes them to the SyncFrameReader, which keeps its parsing state between
 * calls. init sets up the reader's track, and seek clears started so the next read resets the
 * reader's time to zero.
 */
package unnamed;

public final class AdtsExtractor implements ContainerExtractor {

  public final SyncFrameReader reader;
  public final ByteScanner buffer;

  /**
   * False after construction or seek. The first read then sets reader.timeUs to 0 before
   * consuming.
   */
  public boolean started;

  public AdtsExtractor() {
    reader = new SyncFrameReader(null, 0, 1);
    buffer = new ByteScanner(16384);
  }

  @Override
  public boolean sniff(InputSource input)  {
    // Ten bytes hold a full ID3 header, and the first seven hold a frame header.
    ByteScanner scratch = new ByteScanner(10);
    PeekableInput peekInput = (PeekableInput) input;
    int startPosition = 0;
    while (true) {
      peekInput.peekFully(scratch.data, 0, 10, false);
      scratch.setPosition(0);
      // "ID3" tag header
      if (scratch.readUnsignedInt24() != 4801587) {
        break;
      }
      scratch.skipBytes(3);
      int length = scratch.readSynchSafeInt();
      // Each tag takes a 10-byte header plus its sync-safe size, so a tag of size 100 moves the
      // audio start to 110.
      startPosition += 10 + length;
      peekInput.advancePeekPosition(length, false);
    }
    // Rewinds the peek position and moves past all tags, so that frame scanning begins after them.
    peekInput.peekPosition = 0;
    peekInput.advancePeekPosition(startPosition, false);

    int headerPosition = startPosition;
    int validFramesCount = 0;
    while (true) {
      peekInput.peekFully(scratch.data, 0, 7, false);
      scratch.setPosition(0);
      int syncBytes = scratch.readUnsignedShort();
      // sync words; 44097 marks a frame with a two-byte CRC
      if (syncBytes != 44096 && syncBytes != 44097) {
        // On a mismatch the run of found frames starts over, and scanning restarts one byte
        // further from the start of the stream. sniff gives up once 8192 offsets past the tags
        // have failed.
        validFramesCount = 0;
        peekInput.peekPosition = 0;
        headerPosition++;
        if (headerPosition - startPosition >= 8192) {
          return false;
        }
        peekInput.advancePeekPosition(headerPosition, false);
      } else {
        validFramesCount++;
        if (validFramesCount >= 4) {
          return true;
        }

        int frameLength;
        byte[] frameBuffer = scratch.data;
        if (frameBuffer.length < 7) {
          frameLength = -1;
        } else {
          // Length is bytes 2–3 plus 4; for example 0x01 0x00 gives 260. The value 65535 switches
          // to a 24-bit length in bytes 4–6 plus 7, and the CRC form adds 2 more.
          frameLength = ((frameBuffer[2] & 0xFF) << 8) | (frameBuffer[3] & 0xFF);
          if (frameLength == 65535) {
            frameLength = (frameBuffer[4] & 0xFF) << 16;
            frameLength |= (frameBuffer[5] & 0xFF) << 8;
            frameLength |= frameBuffer[6] & 0xFF;
            frameLength += 7;
          } else {
            frameLength += 4;
          }
          if (syncBytes == 44097) {
            frameLength += 2;
          }
        }

        if (frameLength == -1) {
          return false;
        }
        // The 7 header bytes have already been peeked, so this lands on the next expected header.
        peekInput.advancePeekPosition(frameLength - 7, false);
      }
    }
  }

  @Override
  public int read(InputSource input, SeekPosition seekPosition)  {
    // Returns the number of bytes read, or -1 at end of input.
    int position = input.read(this.buffer.data, 0, 16384);
    if (position == -1) {
      return -1;
    }
    this.buffer.setPosition(0);
    // The limit keeps consume from reading stale bytes left over from an earlier, longer read.
    this.buffer.setLimit(position);
    if (!this.started) {
      this.reader.timeUs = 0;
      this.started = true;
    }
    this.reader.consume(this.buffer);
    // 0 tells the caller to keep reading, and -1 means the input has ended.
    return 0;
  }


  @Override
  public void init(ExtractorSink output) {
    // Declares one track, finishes the track list, then reports the stream as unseekable.
    TrackIds trackId = new TrackIds(0, 1);
    reader.createTracks(output, trackId);
    output.endTracks();
    output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
  }

  @Override
  public void seek(long position, long timeUs) {
    started = false;
    reader.seek();
  }

  @Override
  public void release() {
  }
}
