/*
 * Supplies the network and bitmap work the widget updater and view builders need. fetchJson turns
 * an HTTP response body into a JSONObject, and downloadImage keeps one file per image URL in a
 * cache directory. decodeSampledBitmap shrinks an image file while decoding it, and cropCenter
 * cuts out the middle at a given aspect ratio. I/O and JSON parse failures end in null instead of
 * an exception, so callers test the result.
 */
package com.mh.shortx.widget.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.mh.shortx.App;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.util.FileNameEncoder;
import smo.edian.libs.base.util.StorageUtils;

public class WidgetResourceLoader {

    /**
     * Crop center bitmap.
     * 裁剪图片
     *
     * @param source      the source
     * @param aspectRatio the aspect ratio
     * @return the bitmap
     */
    public static Bitmap cropCenter(Bitmap source, float aspectRatio) {
        if (source == null) return null;
        Bitmap bitmap;
        int w = source.getWidth();
        int h = source.getHeight();
        // The target is wider than the source, so full width is kept and a centred band of height
        // w/aspectRatio is cut; e.g. 1000x1000 at 16/9 gives hh=562.5 and y=218.75, so rows 218 to
        // 779 stay.
        if (aspectRatio > ((w * 1.0f) / (h * 1.0f))) {// 原图[h]太高
            float hh = (w / aspectRatio);
            float y = (h / 2.0f) - (hh / 2.0f);
            bitmap = Bitmap.createBitmap(source, 0, (int) y, w, (int) hh, new Matrix(), true);
        } else { // 原图[h] 太宽
            // Otherwise full height is kept and a centred strip of width h*aspectRatio is cut;
            // e.g. 1920x900 at 16/9 gives ww=1600 and x=160.
            float ww = (h * aspectRatio);
            float x = (w / 2.0f) - (ww / 2.0f);
            bitmap = Bitmap.createBitmap(source, (int) x, 0, (int) ww, h, new Matrix(), true);
        }
        return bitmap;
    }


    /**
     * Runs the request synchronously on the calling thread, so it must be called off the main
     * thread; an empty body, an IOException or a JSONException gives null.
     */
    public JSONObject fetchJson(String url) {

        Request request = new Request.Builder().url(url).build();

        JSONObject json = null;
        try {

            Response response = RetrofitManager.getItemClient().newCall(request).execute();

            String data = response.body().string();

            if (!TextUtils.isEmpty(data)) {
                json = new JSONObject(data);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Reads only the bounds first, then decodes with a whole-number sample size taken from the
     * per-axis quotients: when the two differ and the smaller is at least 1, the larger is used,
     * otherwise 1. E.g. 2160x2560 against 720x1280 gives 3 and 2, so inSampleSize is 3. maxWidth
     * and maxHeight must be non-zero, since they divide.
     */
    public Bitmap decodeSampledBitmap(String file, int maxWidth, int maxHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        // Calculate inSampleSize
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;
        int widthSize = width / maxWidth;
        int heightSize = height / maxHeight;

        if (widthSize < heightSize && widthSize >= 1) {
            inSampleSize = heightSize;
        } else if (widthSize > heightSize && heightSize >= 1) {
            inSampleSize = widthSize;
        } else {
            inSampleSize = 1;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(file, options);
    }


    /**
     * The file name comes from FileNameEncoder applied to the URL, so the same URL maps to the
     * same file in the cache directory and is downloaded at most once while that file remains.
     */
    public File downloadImage(String image) {


        String ROOT_DIR = "cache";


        File dir = StorageUtils.getDir(App.get().getApplicationContext(), App.get().getImageDownloadDir() + File.separator + ROOT_DIR, true);

        if (!dir.exists()) dir.mkdirs();

        String f_name = FileNameEncoder.encode(image);

        File file = new File(dir, f_name);
        // A file under the final name is returned as is; writes go to the .tmp file and reach this
        // name only through the rename below, so a partial download never sits here.
        if (file.exists()) {
            return file;
        }

        Request request = new Request.Builder().url(image).build();


        try {
            Response response = RetrofitManager.getItemClient().newCall(request).execute();
            // An error page is not a picture: nothing is kept, so a later call tries again.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }

            byte[] buf = new byte[2048];

            File tmp = new File(dir, f_name + ".tmp");
            // Any leftover temporary file is deleted so the copy starts from an empty file.
            if (tmp.exists()) tmp.delete();

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {

                tmp.createNewFile();
                inputStream = response.body().byteStream();
                fileOutputStream = new FileOutputStream(tmp);

                int len = -1;
                while ((len = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);

                }

                fileOutputStream.flush();
                // If the rename fails the temporary file is removed and the method falls through
                // to return null.
                if (!tmp.renameTo(file)) {
                    tmp.delete();
                } else {
                    return file;
                }

            } catch (Exception e) {
                tmp.delete();
            } finally {

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
