/*
 * Holds a single BridgeDelegate built from the given templates and completion, always with the
 * extra argument 4.
 */
package unnamed;

public final class BridgeHolder {
    public final BridgeDelegate bridge;

    public BridgeHolder(FieldType keyTemplate, FieldType valueTemplate, RequestCompletion initialRequestCTS) {
        this.bridge = new BridgeDelegate(keyTemplate, valueTemplate, initialRequestCTS, 4);
    }
}
