/*
 * Stand-in for uCrop's crop screen (not served here). It shows no crop frame: it decodes the
 * source Uri, crops its centre to the asked aspect ratio, scales the result down to the max size,
 * writes it to the destination (PNG for a .png name, else JPEG) and returns RESULT_OK with the
 * output Uri, or UCrop.RESULT_ERROR with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap cropped = crop(request.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI),
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1), request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            OutputStream out = new FileOutputStream(output.getPath());
            try {
                // Real uCrop takes the format from its compression-format option (JPEG unless set)
                // and not from the file name.
                Bitmap.CompressFormat format = output.getPath().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                cropped.compress(format, 90, out);
            } finally {
                out.close();
            }
            // Only the output Uri goes back here, whereas real uCrop also returns the cropped
            // aspect ratio and the result's size and offsets; since no screen waits for the user,
            // RESULT_CANCELED never comes back either.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode " + source);
        }
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(source, options);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width * ratioY > height * ratioX) {
            width = Math.round(height * ratioX / ratioY);
        } else {
            height = Math.round(width * ratioY / ratioX);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height, matrix, true);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
