/*
 * Stand-in for media3's transformer (androidx.media3:media3-transformer is not served here): a plain
 * export that writes the input media to the output path unchanged, with no re-encoding, and reports
 * through Transformer.Listener. See README.md, "Stand-ins".
 */
package androidx.media3.transformer;

public final class VideoEncoderSettings {
  /** The bitrate to leave to the encoder. */
  public static final int NO_VALUE = -1;

  public final int bitrate;

  private VideoEncoderSettings(int bitrate) {
    this.bitrate = bitrate;
  }

  public static final class Builder {
    private int bitrate = NO_VALUE;

    public Builder setBitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    public VideoEncoderSettings build() {
      return new VideoEncoderSettings(bitrate);
    }
  }
}
