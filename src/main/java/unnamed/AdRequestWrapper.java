/*
 * Forwards every constructor argument unchanged and in the same order to the superclass
 * constructor. It adds no fields or behavior of its own.
 */
package unnamed;

public final class AdRequestWrapper extends dramerex.rk {

    public AdRequestWrapper(AdRequestContext requestContext, dramerex.y40 config, dramerex.db3 dispatcher, AdRequestOptions requestOptions, dramerex.nv0 network, dramerex.pg preferences, dramerex.g43 eventLogger, AdRequestListener listener, dramerex.si2 format, long startTime, int attempt, dramerex.h1 adSource, dramerex.ws settings, dramerex.dp2 tracker, String adUnitId, dramerex.u42 callback) {
        super(requestContext, config, dispatcher, requestOptions, network, preferences, eventLogger, listener, format, startTime, attempt, adSource, settings, tracker, adUnitId, callback);
    }
}
