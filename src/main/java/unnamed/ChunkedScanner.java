package unnamed;

/**
 * An implementation of {@link ChunkScannerBase} that uses fixed size chunks to scan {@link CharSequence}.
 */
public final class ChunkedScanner extends ChunkScannerBase {

  private static final int CHUNK_SIZE = 4000;

  public ChunkedScanner(SplitStrategy strategy, CharSequence toSplit) {
    super(strategy, toSplit);
  }

  @Override
  public int startIndex(int curr) {
    return curr;
  }

  /**
   * Chunk ends advance in steps of 4000. A 9000-character text gives 4000, then 8000, then -1,
   * leaving the last 1000 characters to the base class. An end exactly at the length also returns
   * -1.
   */
  @Override
  public int findNext(int offset) {
    int toFind = offset + CHUNK_SIZE;
    return toFind < this.text.length() ? toFind : -1;
  }
}
