/*
 * Wraps an HttpBody and passes length, content type and source straight through. Closing it also
 * removes its tracker from the owner's tracker collection.
 */
package unnamed;

public final class TrackedRequestBody extends HttpBody {
    public final HttpBody delegate;
    public final BodyTrackerRegistry owner;
    public final BodyTracker tracker;

    public TrackedRequestBody(BodyTrackerRegistry owner, HttpBody delegate, BodyTracker tracker) {
        this.owner = owner;
        this.delegate = delegate;
        this.tracker = tracker;
    }

    @Override
    public final void close() {
        // The delegate is closed first, so if that close throws, the tracker stays in the owner's
        // collection.
        this.delegate.close();
        this.owner.trackers.remove(this.tracker);
    }

    @Override
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public final ContentType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final BodySource source() {
        return this.delegate.source();
    }
}
