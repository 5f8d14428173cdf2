/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): share and sign-in services
 * are not rebuilt. Only what the project calls, run on what the device really has.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** An image to share: its bytes, handed to the platform's app as they are. */
public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final byte[] bytes;
    private UMImage thumb;

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
    }

    /** An unreadable file gives an image without bytes. */
    public UMImage(Context context, File file) {
        byte[] read;
        try {
            read = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            read = null;
        }
        this.bytes = read;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public byte[] toByte() {
        return bytes;
    }

    public UMImage getThumbImage() {
        return thumb;
    }
}
