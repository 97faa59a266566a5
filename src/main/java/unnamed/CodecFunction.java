/*
 * A Transformer that feeds a byte array to one of two codec methods: index 0 uses b and any other
 * index uses a. The input must be a byte[], or the cast throws.
 */
package unnamed;

public final class CodecFunction implements Transformer {
    public final dramerex.wr2 codec;
    public final int switchIndex;

    public CodecFunction(dramerex.wr2 codec, int i) {
        this.switchIndex = i;
        this.codec = codec;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.switchIndex;
        dramerex.wr2 codec = this.codec;
        byte[] bytes = (byte[]) obj;
        switch (i) {
            case 0:
                return codec.b(bytes);
            default:
                return codec.a(bytes);
        }
    }
}
