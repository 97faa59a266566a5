/*
 * Encodes a MessagingClientEventWrapper by writing its event as the single field
 * "messagingClientEvent" through the encoder context.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class MessagingClientEventEncoder implements ValueEncoder {
    public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();
    public static final FieldSpec MESSAGING_CLIENT_EVENT;

    static {
        // The field descriptor carries a ProtoTag of 1 in its annotation map, passed through
        // CommonUtils.unmodifiableCopy.
        HashMap map = CommonUtils.mapOf(ProtoTag.class, new ProtoTagImpl(1));
        MESSAGING_CLIENT_EVENT = new FieldSpec("messagingClientEvent", CommonUtils.unmodifiableCopy(map));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        MessagingClientEventWrapper wrapper = (MessagingClientEventWrapper) obj;
        ((EncoderContext) obj2).add(MESSAGING_CLIENT_EVENT, wrapper.event);
    }
}
