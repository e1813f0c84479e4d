package app.transcode;

import android.graphics.Bitmap;

import buffers.ByteDataFetcher;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s to byte arrays by calling {@link
 * Bitmap#compress(CompressFormat, int, OutputStream)}.
 */
public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

  /**
   * Both fields are fixed by the constructor, so every transcode from one instance uses the same
   * format and quality.
   */
  public final Bitmap.CompressFormat format;
  public final int quality;

  /**
   * Constructs a new bitmap transcoder that can convert from {@link Bitmap bitmaps} to byte arrays
   * that compresses {@link Bitmap bitmaps} to jpegs at 100% quality.
   */
  public BitmapBytesTranscoder() {
    // Defaults: JPEG at the top of the 0–100 quality range that compress accepts.
    this.format = Bitmap.CompressFormat.JPEG;
    this.quality = 100;
  }


  @Override
  public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    final Bitmap bitmap = toTranscode.get();
    bitmap.compress(format, quality, os);
    // The input is recycled only after compress has written every byte, so compression must stay
    // before this call.
    toTranscode.recycle();
    return new ByteDataFetcher(os.toByteArray());
  }
}
