/*
 * Cuts a bitmap to a centred circle for avatars and encodes a bitmap as JPEG bytes for upload,
 * with no state kept between calls.
 */
package com.baidu.android.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageTool {

    /** The bitmap cut to a circle on its shorter side. */
    public static Bitmap createAvatarBitmap(Bitmap source) {
        // The output is a square on the shorter side, cut from the centre; e.g. 300x200 gives size
        // 200, taken from x=50, y=0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createBitmap(source,
                (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Only the circle of radius size/2 is painted; the corners of the new ARGB_8888 bitmap
        // stay transparent.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** The bitmap as JPEG bytes, for upload. */
    public static InputStream bitmapToInputStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 90 of 100; the whole JPEG is held in memory before it is wrapped as a stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }
}
