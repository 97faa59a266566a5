/*
 * Holds a message and a kind code. provide() throws DeferredException with the message for every
 * kind. h(true) parses the message and sends a diagnostic report only when both payload and
 * signature are present; any exception during this is swallowed.
 */
package unnamed;

public final class DeferredError implements ResultProvider, com.facebook.internal.s {
    public final int kind;
    public final String message;

    public DeferredError(String msg, int kind) {
        this.kind = kind;
        this.message = msg;
    }

    @Override // unnamed.ResultProvider
    public Object provide() {
        int i = this.kind;
        String msg = this.message;
        switch (i) {
            case 0:
                throw new DeferredException(msg);
            case 1:
                throw new DeferredException(msg);
            case 2:
                throw new DeferredException(msg);
            default:
                throw new DeferredException(msg);
        }
    }

    @Override // com.facebook.internal.s
    public void h(boolean z) {
        if (z) {
            try {
                String msg = this.message;
                MessageParser p = new MessageParser(msg);
                // Reports use the parser's tag and its string form, and are skipped when either
                // payload or signature is null.
                if ((p.payload == null || p.signature == null ? false : true)) Diagnostics.report(p.tag, p.toString());
            } catch (Exception e) {
            }
        }
    }
}
