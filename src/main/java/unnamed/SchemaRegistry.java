/*
 * Hands out one schema per message class, building it on the first request and caching it in a
 * concurrent map. The build picks a message-set schema when bit 2 of the message info's flags is
 * set. Otherwise it builds a reflective schema, with lite or full handler sets chosen by whether
 * the class is a LiteMessage. Concurrent first requests may each build a schema, but putIfAbsent
 * makes them all return the first one stored.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {

    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap<>();

    public final ProtoInfoProviderHolder schemaFactory = new ProtoInfoProviderHolder(1);

    /**
     * A null class fails here, before the cache is read.
     */
    public final ProtoSchema schemaFor(Class cls) {
        ArgChecks.requireNonNull(cls, "messageType");
        ConcurrentHashMap cache = this.schemaCache;
        ProtoSchema schema = (ProtoSchema) cache.get(cls);
        if (schema == null) {
            ProtoInfoProviderHolder factory = this.schemaFactory;
            Class generatedMessageClass = SchemaSupport.generatedMessageClass;
            // A class that is not a LiteMessage must extend generatedMessageClass when that is
            // set; when it is null, any class passes this check.
            if (!LiteMessage.class.isAssignableFrom(cls)) {
                Class messageClass = SchemaSupport.generatedMessageClass;
                if (messageClass != null && !messageClass.isAssignableFrom(cls)) {
                    Exceptions.illegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                    return null;
                }
            }
            // Message info comes from the provider held by schemaFactory.
            ProtoMessageInfo messageInfo = ((MessageInfoSource) factory.provider).messageInfoFor(cls);
            ProtoSchema created;
            // Example: flags 3 gives 3 & 2 = 2 and a message-set schema, while flags 1 gives 0 and
            // a reflective one.
            if ((messageInfo.flags & 2) == 2) {
                if (LiteMessage.class.isAssignableFrom(cls)) {
                    UnknownFieldHandler unknownFields = SchemaSupport.liteUnknownFieldSchema;
                    ExtensionHandler extensions = ExtensionHandlers.lite;
                    AbstractProtoMessage defaultInstance = messageInfo.defaultInstance;
                    created = new MessageSetProtoSchema(unknownFields, extensions, defaultInstance);
                } else {
                    UnknownFieldHandler unknownFields = SchemaSupport.fullUnknownFieldSchema;
                    ExtensionHandler extensions = ExtensionHandlers.full;
                    // The full path cannot build without a full extension handler, so a null one
                    // goes to Exceptions.illegalState and no schema is built.
                    if (extensions == null) {
                        Exceptions.illegalState("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                    AbstractProtoMessage defaultInstance = messageInfo.defaultInstance;
                    created = new MessageSetProtoSchema(unknownFields, extensions, defaultInstance);
                }
            } else if (LiteMessage.class.isAssignableFrom(cls)) {
                InstanceFactory instances = InstanceFactories.lite;
                ListFieldHandler lists = ListFieldHandlers.lite;
                UnknownFieldHandler unknownFields = SchemaSupport.liteUnknownFieldSchema;
                // A syntax with ordinal 1 gets no extension handler; every other ordinal gets the
                // lite one.
                ExtensionHandler extensions = CommonUtils.enumOrdinal(messageInfo.syntax()) != 1 ? ExtensionHandlers.lite : null;
                MapFieldHandler maps = MapFieldHandlers.lite;
                if (!(messageInfo instanceof ProtoMessageInfo)) {
                    int[] emptyInts = ReflectiveProtoSchema.EMPTY_INTS;
                    ErrorHelper.fail();
                    return null;
                }
                created = ReflectiveProtoSchema.create(messageInfo, instances, lists, unknownFields, extensions, maps);
            } else {
                InstanceFactory instances = InstanceFactories.full;
                ListFieldHandler lists = ListFieldHandlers.full;
                UnknownFieldHandler unknownFields = SchemaSupport.fullUnknownFieldSchema;
                ExtensionHandler extensions;
                // Same rule on the full path, which also stops when the full handler is null.
                if (CommonUtils.enumOrdinal(messageInfo.syntax()) != 1) {
                    extensions = ExtensionHandlers.full;
                    if (extensions == null) {
                        Exceptions.illegalState("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                } else {
                    extensions = null;
                }
                MapFieldHandler maps = MapFieldHandlers.full;
                if (!(messageInfo instanceof ProtoMessageInfo)) {
                    int[] emptyInts = ReflectiveProtoSchema.EMPTY_INTS;
                    ErrorHelper.fail();
                    return null;
                }
                created = ReflectiveProtoSchema.create(messageInfo, instances, lists, unknownFields, extensions, maps);
            }
            // Another thread may have registered a schema in the meantime
            ProtoSchema existing = (ProtoSchema) cache.putIfAbsent(cls, created);
            // The schema built here is dropped when another thread stored one first, so every
            // caller shares one instance per class.
            if (existing != null) {
                return existing;
            }
            return created;
        }
        // Cache hit: no build is done.
        return schema;
    }
}
