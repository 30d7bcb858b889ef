/*
 * Stand-in for media3's transformer (androidx.media3:media3-transformer is not served here): a plain
 * export that writes the input media to the output path unchanged, with no re-encoding, and reports
 * through Transformer.Listener. See README.md, "Stand-ins".
 */
package androidx.media3.transformer;

/** What an export produced. */
public final class ExportResult {
  public final long fileSizeBytes;

  ExportResult(long fileSizeBytes) {
    this.fileSizeBytes = fileSizeBytes;
  }
}
