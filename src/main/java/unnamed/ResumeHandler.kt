/*
 * Bridges job completion to a suspended continuation. The resuming mode resumes it with Unit. The
 * cancelling mode derives a cause from the owner and cancels the continuation. For a reusable
 * continuation, the cause is first raced into the delegate's atomic state slot, which can end
 * handling before cancel is ever called.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** Completion handler: mode 0 cancels the continuation, any other mode resumes it with Unit. */
class ResumeHandler(val continuation: ResumableContinuation, val mode: Int) : JobHandlerNode() {
    override fun handlesCancellation(): Boolean {
        when (mode) {
            0 -> return true
            else -> return false
        }
    }

    override fun onComplete(cause: Throwable?) {
        when (mode) {
            0 -> {
                val e2 = continuation.cancellationCauseFor(owner())
                if (continuation.isReusable()) {
                    val d = continuation.delegate
                    val bo = d as ReusableContinuation
                    val h: AtomicReferenceFieldUpdater<ReusableContinuation, Any?> = ReusableContinuation.STATE
                    loop@ while (true) {
                        val obj = h.get(bo)
                        val obj2 = ContinuationMarkers.CLAIMED
                        // A CLAIMED marker is replaced by the cause and handling stops. The inner
                        // CAS retries only while the marker is still present; otherwise the outer
                        // loop re-reads the slot.
                        if (obj == obj2) {
                            do {
                                if (h.compareAndSet(bo, obj2, e2)) {
                                    return
                                }
                            } while (h.get(bo) === obj2)
                        } else {
                            if (obj is Throwable) {
                                return
                            }
                            // Any other non-Throwable value is cleared to null, and then
                            // cancellation proceeds.
                            do {
                                if (h.compareAndSet(bo, obj, null)) {
                                    break@loop
                                }
                            } while (h.get(bo) === obj)
                        }
                    }
                }
                continuation.cancel(e2)
                if (continuation.isReusable()) {
                    return
                }
                continuation.detachChild()
            }
            else -> {
                continuation.resumeWith(Result.success(Unit))
            }
        }
    }
}
