/*
 * Keeps a suspended ValueCollector.emit call resumable: invokeSuspend stores the resumed result,
 * sets the sign bit of label and calls emit again with this object in place of a value.
 */
package unnamed;

/**
 * Continuation state for a suspended {@link ValueCollector#emit} call.
 */
public final class EmitContinuation2 extends ContinuationBase {
  public ValueCollector L$0;
  public Object result;
  public int label;
  public Object L$1;
  public final ValueCollector collector;

  public EmitContinuation2(ValueCollector collector, ContinuationHandle continuation) {
    super(continuation);
    this.collector = collector;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= 0x80000000;
    return collector.emit(null, this);
  }
}
