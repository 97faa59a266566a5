/*
 * Continuation state for a suspending collect on the owner Collector. invokeSuspend stores the
 * resumed value, sets the marker bit in label and calls collect again with this object, so the
 * call picks up from its saved state.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {
	public Object result;
	public FlowSource flow;
	public int label;

	public boolean started;
	public final Collector owner;

	public SuspendContinuation(Collector owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// the sign bit marks a resumed call
		this.label |= Integer.MIN_VALUE;
		return this.owner.collect(null, this);
	}
}
