/*
 * Builds a fixed set of configuration presets once, when the class is initialized, and publishes
 * them through static final fields. The static block builds each preset into a local variable, in
 * a fixed order: two EncoderConfig schemas, two TrackSchemaConfig, two MediaSchemaConfig, then
 * three CodecOptions. defaultConfig is not built separately; it points at the storage preset.
 * Results are copied into the fields only after the labeled block ends, so each final field is
 * assigned exactly once whether or not every preset was built.
 */
package unnamed;

public abstract class EncoderPresets {
   /**
    * The two schema presets differ only in the key size given to the builder, 16 against 32; each
    * field may be null when its build or an earlier one failed.
    */
   public static final EncoderConfig lowResSchema;
   public static final EncoderConfig midResSchema;
   public static final TrackSchemaConfig lowResTrackConfig;
   public static final TrackSchemaConfig midResTrackConfig;
   public static final MediaSchemaConfig lowResMediaConfig;
   public static final MediaSchemaConfig midResMediaConfig;
   public static final CodecOptions fastConfig;
   public static final CodecOptions balancedConfig;
   public static final CodecOptions storageConfig;
   /**
    * Same object as storageConfig, and non-null only when all nine builds above succeeded.
    */
   public static final CodecOptions defaultConfig;

   static {
      CodecType defaultType = CodecType.DEFAULT_TYPE;
      CodecType mediaType = CodecType.MEDIA_TYPE;
      ChannelLayout mediaLayout = ChannelLayout.MEDIA_LAYOUT;
      ChannelLayout trackLayout = ChannelLayout.TRACK_LAYOUT;
      CodecType schemaType = CodecType.SCHEMA_TYPE;
      EncoderConfig lowSchema = null;
      EncoderConfig midSchema = null;
      TrackSchemaConfig lowTrack = null;
      TrackSchemaConfig midTrack = null;
      MediaSchemaConfig lowMedia = null;
      MediaSchemaConfig midMedia = null;
      CodecOptions fast = null;
      CodecOptions balanced = null;
      CodecOptions storage = null;
      CodecOptions fallback = null;

      // A preset that fails to build is reported and leaves itself and all later presets null.
      presets: {
         try {
            // reset runs first, then the key and IV sizes are set, and the schema type is written
            // straight into the builder's field before buildParameters.
            DataHolder builder = EncoderConfig.builder();
            builder.reset();
            builder.setKeySize(16);
            builder.setIvSize();
            builder.quaternary = schemaType;
            lowSchema = builder.buildParameters();
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            DataHolder builder = EncoderConfig.builder();
            builder.reset();
            builder.setKeySize(32);
            builder.setIvSize();
            builder.quaternary = schemaType;
            midSchema = builder.buildParameters();
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            // Both track presets use block size 16 and differ only in key size; applyDefaults runs
            // after the sizes are set and before layout is assigned.
            TrackBuilder builder = TrackSchemaConfig.builder();
            builder.setBlockSize(16);
            builder.setKeySize(16);
            builder.applyDefaults();
            builder.layout = trackLayout;
            lowTrack = builder.build();
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            TrackBuilder builder = TrackSchemaConfig.builder();
            builder.setBlockSize(16);
            builder.setKeySize(32);
            builder.applyDefaults();
            builder.layout = trackLayout;
            midTrack = builder.build();
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            // The low media preset sets key and output size to 16, the mid one sets both to 32;
            // both keep aux key size 32, block size 16 and the same layout and codec type.
            MediaSchemaBuilder builder = MediaSchemaConfig.builder();
            builder.setKeySize(16);
            builder.setAuxKeySize(32);
            builder.setOutputSize(16);
            builder.setBlockSize(16);
            builder.layout = mediaLayout;
            builder.codecType = mediaType;
            lowMedia = builder.build();
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            MediaSchemaBuilder builder = MediaSchemaConfig.builder();
            builder.setKeySize(32);
            builder.setAuxKeySize(32);
            builder.setOutputSize(32);
            builder.setBlockSize(16);
            builder.layout = mediaLayout;
            builder.codecType = mediaType;
            midMedia = builder.build();
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            // fast and balanced both pass 12 and differ only in codec type; storage uses the
            // default type with 8.
            fast = CodecOptions.create(CodecType.FAST_TYPE, 12);
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            balanced = CodecOptions.create(defaultType, 12);
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         try {
            storage = CodecOptions.create(defaultType, 8);
         } catch (Exception e) {
            ErrorReporter.report(e);
            break presets;
         }

         // Reached only when every try above completed, since each catch leaves the labeled block.
         fallback = storage;
      }

      // Runs whether or not the labeled block finished, which is why every local starts as null.
      lowResSchema = lowSchema;
      midResSchema = midSchema;
      lowResTrackConfig = lowTrack;
      midResTrackConfig = midTrack;
      lowResMediaConfig = lowMedia;
      midResMediaConfig = midMedia;
      fastConfig = fast;
      balancedConfig = balanced;
      storageConfig = storage;
      defaultConfig = fallback;
   }
}
