/*
 * Resumes a suspended emit call. It stores the resumed result, sets the sign bit of label, and
 * calls collector.emit again with itself as the continuation.
 */
package unnamed;

public final class EmitContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final EmittingCollector collector;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }

    public EmitContinuation(EmittingCollector collector, ContinuationCallback completion) {
        super(completion);
        this.collector = collector;
    }
}
