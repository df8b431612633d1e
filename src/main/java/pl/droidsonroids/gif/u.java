package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Holder class for all supported GIF sources
 */
public abstract class u {

    /**
     * The only constructor is private, so only the nested source classes below can extend this
     * type.
     */
    private u() {
    }

    /**
     * Each source opens its own kind of input here. The method below calls it once per build.
     */
    abstract GifInfoHandle a() throws IOException;

    final GifDrawable a(GifDrawable newHolder,
                                     ScheduledThreadPoolExecutor executor,
                                     boolean isRenderingTriggeredOnDraw,
                                     GifOptions gifOptions) throws IOException {
        // A new handle is opened on every call. One source can back several builds, each with its
        // own handle.
        GifInfoHandle openHandle = a();
        // The options are applied to the handle before it is handed on, so the result sees them
        // from the first frame.
        openHandle.setOptions(gifOptions.inSampleSize, gifOptions.inIsOpaque);
        return new GifDrawable(openHandle, newHolder, executor, isRenderingTriggeredOnDraw);
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class f_2 extends u {

        private final String a;

        public f_2(@NonNull File file) {
            // Only the path is kept. The file is opened in a(), so a missing file fails there, not
            // here.
            a = file.getPath();
        }

        public f_2(@NonNull String path) {
            a = path;
        }


        @Override
        GifInfoHandle a() throws GifIOException {
            return new GifInfoHandle(a);
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static class h_2 extends u {

        private final Resources a;
        private final int b;

        public h_2(@NonNull Resources resources, @DrawableRes @RawRes int resourceId) {
            a = resources;
            b = resourceId;
        }

        @Override
        GifInfoHandle a() throws IOException {
            // openRawResourceFd needs the resource stored uncompressed in the APK. A missing id
            // throws Resources.NotFoundException.
            return new GifInfoHandle(a.openRawResourceFd(b));
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class i_2 extends u {
        private final ContentResolver a;
        private final Uri b;

        /**
         * The resolver may be null and is passed on as is.
         */
        public i_2(@Nullable ContentResolver resolver, @NonNull Uri uri) {
            a = resolver;
            b = uri;
        }

        @Override
        GifInfoHandle a() throws IOException {
            return GifInfoHandle.openUri(a, b);
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class g_2 extends u {

        /**
         * The stream is held as given and is not read until a() runs.
         */
        private final InputStream a;

        public g_2(@NonNull InputStream inputStream) {
            a = inputStream;
        }

        @Override
        GifInfoHandle a() throws IOException {
            return new GifInfoHandle(a);
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class b_2 extends u {

        private final AssetManager a;
        private final String b;

        public b_2(@NonNull AssetManager assetManager, @NonNull String assetName) {
            a = assetManager;
            b = assetName;
        }

        @Override
        GifInfoHandle a() throws IOException {
            // AssetManager.openFd only works for assets stored uncompressed. Compressed assets
            // make it throw.
            return new GifInfoHandle(a.openFd(b));
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class e_2 extends u {

        private final FileDescriptor a;

        public e_2(@NonNull FileDescriptor fileDescriptor) {
            a = fileDescriptor;
        }

        @Override
        GifInfoHandle a() throws IOException {
            return new GifInfoHandle(a);
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static class a_2 extends u {

        private final AssetFileDescriptor a;

        public a_2(@NonNull AssetFileDescriptor assetFileDescriptor) {
            a = assetFileDescriptor;
        }

        @Override
        GifInfoHandle a() throws IOException {
            return new GifInfoHandle(a);
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class c_2 extends u {

        /**
         * The array is kept by reference, not copied. Changes made before a() runs are what get
         * decoded.
         */
        private final byte[] a;

        public c_2(@NonNull byte[] bytes) {
            a = bytes;
        }

        @Override
        GifInfoHandle a() throws GifIOException {
            return new GifInfoHandle(a);
        }
    }

    /**
     * Specifies a GIF source to decode.
     */
    public static final class d_2 extends u {

        /**
         * The buffer is kept by reference. Its contents at the time a() runs are what get decoded.
         */
        private final ByteBuffer a;

        public d_2(@NonNull ByteBuffer byteBuffer) {
            a = byteBuffer;
        }

        @Override
        GifInfoHandle a() throws GifIOException {
            return new GifInfoHandle(a);
        }
    }

}
