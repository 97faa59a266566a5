/*
 * Forwards each callback payload to one of two static handlers chosen by tag: 0 uses the first,
 * and any other value uses the second.
 */
package unnamed;

public final class CallbackDispatcher implements SdkCallback {
    public final int tag;

    public CallbackDispatcher(int tag) {
        this.tag = tag;
    }

    @Override
    public final void invoke(CallbackPayload adError) {
        switch (this.tag) {
            case 0:
                dramerex.d21.a(adError);
                return;
            default:
                dramerex.e21.a(adError);
                return;
        }
    }
}
