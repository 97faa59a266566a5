/*
 * CodedOutput that turns each encoded value into a Request and puts it into the channel under the
 * fixed tag. The constructor fixes the kind. The three-argument constructor gives kind 0, which
 * sends strings with the given registry attached and leaves all other types to the base class. The
 * two-argument constructor gives kind 1, which formats bytes, shorts, ints and longs as unsigned
 * decimals and sends them through emit with no registry. Kind 1 falls back to the base class for
 * strings.
 */
package unnamed;

/**
 * {@link CodedOutput} that puts each encoded value as a {@link Request} into a {@link Channel}
 * under a fixed tag. Kind 1 writes unsigned numbers as decimal strings; kind 0 writes strings.
 */
public final class ForwardingWriter extends CodedOutput {
  public final Channel channel;
  public final String tag;

  public ForwardingWriter(Channel channel, String tag, Registry registry) {
    super();
    this.kind = 0;
    this.channel = channel;
    this.tag = tag;
    this.sink = registry;
  }

  public final int kind;
  /**
   * In kind 0 this holds the Registry. In kind 1 it holds the channel config's module, read once
   * at construction.
   */
  public final Object sink;

  public ForwardingWriter(Channel channel, String tag)
  {
    super();
    this.kind = 1;
    this.channel = channel;
    this.tag = tag;
    this.sink = channel.config.module;
  }

  @Override
  public final AdInstance getModule() {
    switch (this.kind)
    {
      case 0:
        return channel.config.module;
      default:
        // Kind 1 returns the module captured at construction, while kind 0 reads it from the
        // config on every call.
        return (AdInstance)this.sink;
    }
  }

  @Override
  public void encodeString(String value) {
    switch (this.kind)
    {
      case 0:
        value.getClass();
        // getClass forces a NullPointerException on a null value before anything is enqueued.
        this.channel.putElement(new Request(value, false, (Registry)this.sink), this.tag);
        return;
      default:
        super.encodeString(value);
        break;
    }
  }

  @Override
  public void encodeByte(byte value) {
    switch (this.kind)
    {
      case 1:
        final UByteCompanion byte1 = UByteType.Companion;
        // Masking reads the byte as unsigned, so -1 is sent as "255".
        this.emit(String.valueOf(value & 0xFF));
        break;
      default:
        super.encodeByte(value);
        break;
    }
  }

  @Override
  public void encodeInt(int value) {
    switch (this.kind)
    {
      case 1:
        final UIntCompanion uint = UIntType.Companion;
        // Widening with the 32-bit mask gives the unsigned value, so -1 is sent as "4294967295".
        final String string = Long.toString(value & 0xFFFFFFFFL, 10);
        this.emit(string);
        break;
      default:
        super.encodeInt(value);
        break;
    }
  }

  @Override
  public void encodeShort(short value) {
    switch (this.kind)
    {
      case 1:
        final UShortCompanion ushort = UShortType.Companion;
        // -1 is sent as "65535".
        final String string = String.valueOf(value & 0xFFFF);
        this.emit(string);
        break;
      default:
        super.encodeShort(value);
        break;
    }
  }

  @Override
  public void encodeLong(long n) {
    switch (this.kind)
    {
      case 1:
        final ULongCompanion ulong = ULongType.Companion;
        final String s;
        if (n == 0L) {
          s = "0";
        } else if (n > 0L) {
          s = Long.toString(n, 10);
        } else {
          // Negative values are printed as unsigned, one decimal digit at a time
          char[] digits = new char[64];
          // An unsigned shift followed by division by 5 gives the unsigned quotient by 10. For n =
          // -1 (unsigned 18446744073709551615), the quotient is 1844674407370955161 and the last
          // digit is 5.
          long quotient = (n >>> 1) / 5L;
          char lastDigit = Character.forDigit((int) (n - quotient * 10L), 10);
          int pos = 63;
          digits[63] = lastDigit;
          // The remaining digits are filled right to left. The 64-slot buffer is larger than the
          // 20 digits the largest value needs.
          for (; quotient > 0L; quotient /= 10L) {
            pos--;
            digits[pos] = Character.forDigit((int) (quotient % 10L), 10);
          }
          s = new String(digits, pos, 64 - pos);
        }
        this.emit(s);
        break;
      default:
        super.encodeLong(n);
        break;
    }
  }

  public void emit(String message) {
    message.getClass();
    // A null message fails fast here. Requests from emit never carry a registry.
    this.channel.putElement(new Request(message, false, null), this.tag);
  }
}
