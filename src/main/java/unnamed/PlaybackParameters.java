package unnamed;

import java.util.Locale;

/** Parameters that apply to playback, including speed setting. */
public final class PlaybackParameters {

  public static final PlaybackParameters DEFAULT = new PlaybackParameters(1.0F, 1.0F);

  /** The factor by which playback is sped up. */
  public final float speed;
  /** The pitch factor to apply to the output sound. */
  public final float pitch;

  public final int scaledUsPerMs;

  static {
    MediaUtil.keyFor(0);
    MediaUtil.keyFor(1);
  }

  /** Creates new playback parameters. */
  public PlaybackParameters(float speed, float pitch) {
    // Both values must be positive, which also rules out NaN and zero.
    ArgumentChecks.require(speed > 0.0F);
    ArgumentChecks.require(pitch > 0.0F);
    this.speed = speed;
    this.pitch = pitch;
    // Rounded to the nearest integer; speed 1.5 gives 1500.
    this.scaledUsPerMs = Math.round(speed * 1000f);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    PlaybackParameters other = (PlaybackParameters) obj;
    // Exact float comparison. Since NaN and -0.0 are rejected, equal values also have equal raw
    // bits, which keeps hashCode consistent.
    return speed == other.speed && pitch == other.pitch;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Float.floatToRawIntBits(speed);
    result = 31 * result + Float.floatToRawIntBits(pitch);
    return result;
  }

  @Override
  public String toString() {
    Object[] args = {speed, pitch};
    int apiLevel = MediaUtil.apiLevel;
    // Locale.US keeps "." as the decimal separator. Speed 1.25 prints as "1.25".
    return String.format(Locale.US,
        "PlaybackParameters(speed=%.2f, pitch=%.2f)", args);
  }
}
