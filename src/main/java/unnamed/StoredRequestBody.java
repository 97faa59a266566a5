/*
 * HTTP request body whose bytes live in a FileStore under a StoragePath. The length comes from the
 * stored metadata, and writing streams the stored source into the sink. The content type is fixed
 * when the body is built.
 */
package unnamed;

public final class StoredRequestBody extends HttpRequestBody {
    public final ContentMediaType contentType;
    public final FileStore store;
    public final StoragePath key;

    public StoredRequestBody(StoragePath key, FileStore store, ContentMediaType contentType) {
        this.contentType = contentType;
        this.store = store;
        this.key = key;
    }

    public final long contentLength() {
        Long byteSize = store.metadata(key).size;
        // An unknown size in the metadata becomes -1, the usual marker for a body of unknown
        // length.
        return byteSize != null ? byteSize : -1L;
    }

    public final ContentMediaType contentType() {
        return contentType;
    }

    public final void writeTo(WritableSink sink) {
        try {
            ReadableSource source = store.source(key);
            try {
                sink.writeAll(source);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // On failure the source is closed together with the original exception, and
                    // then that exception propagates.
                    CodedOutput.closeFinally(source, e);
                }
            }
            source.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
