/*
 * Keeps captured photos in the app's external Pictures/Captures folder and shows them in
 * ImageViews. A lazily created singleton owns an LRU bitmap cache keyed by file path plus sample
 * size. displayImage and showImage read that cache first and otherwise start an ImageLoadTask,
 * whose result comes back through putToMemory. Static helpers copy, shrink, rotate, list, decode
 * and delete files, writing through getAlbumDir and reading through getCapturesDir, which name the
 * same folder when external storage is available. Caught exceptions go to Crashlytics and surface
 * as null or false.
 */
package app.images;

import android.support.v4.util.LruCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImageCache {

    /**
     * Created disabled, so each log call in this class returns at once, though its arguments, such
     * as concatenated strings and byte counts, are still evaluated.
     */
    private static final Logger log = Logger.create(ImageCache.class, false);
    private static ImageCache instance = null;

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    private ImageCache() {
    }

    /**
     * Stores only when the key is free, so the first bitmap cached for a path and sample size
     * stays and later ones are dropped; the lookup also marks an existing entry as most recently
     * used.
     */
    public void putToMemory(String path, int sampleSize, Bitmap bitmap) {
        Bitmap bmp = getFromMemory(path, sampleSize);
        if (bmp == null) {
            getMemoryCache().put(buildCacheKey(path, sampleSize), bitmap);
        }
    }

    private Bitmap getFromMemory(String path, int sampleSize) {
        return getMemoryCache().get(buildCacheKey(path, sampleSize));
    }

    private LruCache<String, Bitmap> memoryCache;

    private LruCache<String, Bitmap> getMemoryCache() {
        if (memoryCache == null) {
            log.logTrace("mMemoryCache created");
            // Get memory class of this device, exceeding this amount will throw an
            // OutOfMemory exception.
            final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = memClass / 8;


            // Example: a 256 MB heap limit gives 262144 KB and a cacheSize of 32768 KB; since
            // BitmapMemoryCache sizes each bitmap in KB, about 32 MB of bitmaps fit before the
            // least recently used are evicted.
            memoryCache = new BitmapMemoryCache(this, cacheSize);
        }

        return memoryCache;
    }

    /**
     * Looks up and loads at a fixed sample size of 4. With a progress view, a miss shows it and
     * hides the image view until ImageLoadTask swaps them, and an empty file name does the same
     * without loading; without one, neither case touches the views.
     */
    public void displayImage(Context context, String fileName, ImageView imageView, View progress) {
        if (!TextUtils.isEmpty(fileName)) {
            String path = getCapturesDir(context) + fileName;
            final Bitmap bmp = getFromMemory(path, 4);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
                imageView.setVisibility(View.VISIBLE);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            } else {
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                new ImageLoadTask(this, imageView, path, progress, 4).execute();
            }
        } else if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a full path and any sample size; a miss starts ImageLoadTask with no progress view,
     * leaving the image view as it is until the load ends.
     */
    public void showImage(String path, ImageView imageView, int sampleSize) {
        final Bitmap bmp = getFromMemory(path, sampleSize);
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
            imageView.setVisibility(View.VISIBLE);
            imageView.invalidate();
        } else {
            new ImageLoadTask(this, imageView, path, null, sampleSize).execute();
        }
    }

    @NonNull
    private String buildCacheKey(String path, int sampleSize) {
        return path +"_"+ sampleSize;
    }


    /**
     * Null only for a null context. A failed mkdirs is only logged and the File is still returned,
     * so a later write into it fails in the caller.
     */
    @Nullable
    /*package*/ static File getAlbumDir(Context context) {
        if (context == null) {
            return null;
        }
        String externalStorageDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Captures";
        File storageDir = new File(externalStorageDirectory);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                log.logWarning("albumDir not created");
            }
        }
        return storageDir;
    }

    /**
     * createTempFile inserts a generated number between the timestamp prefix and .jpg, creates the
     * empty file and throws IOException if it cannot; a null context means a null directory, so
     * the system temporary folder is used.
     */
    public static File createTempImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH'h'mm'min'ss_SSS", Locale.getDefault()).format(new Date());
        File file = File.createTempFile(
            timeStamp /* prefix */,
            ".jpg"/* suffix */,
            ImageCache.getAlbumDir(context) /* directory */
        );
        return file;
    }

    /**
     * Needs options from a bounds-only decode. Doubling goes on while both sampled sides are at
     * least the request, so the result is the first power of two that brings one side below it:
     * 4000x3000 with 1080 requested gives 4, or 1000x750. A failed bounds decode leaves -1 sizes
     * and returns 1.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Double inSampleSize (power of 2) until one of the sampled dimensions
            // drops below the requested size.
            while ((height / inSampleSize) >= reqHeight
                    && (width / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        log.logInfo("req is {}/{}, outWidth/outHeight is {}/{} -> return inSampleSize {}", reqWidth, reqHeight, width, height, inSampleSize);
        return inSampleSize;
    }

    @WorkerThread
    public static String copyToAlbum(Context ctx, String currentPhotoPath) {
        String fileNameToUse = new SimpleDateFormat("yyyy-MM-dd_HH'h'mm'min'ss_SSS", Locale.getDefault()).format(new Date());
        fileNameToUse += ".jpg";
        return copyToAlbumAs(ctx, currentPhotoPath, fileNameToUse);
    }

    /**
     * Copies the bytes into the album folder, then lets scaleImageFile shrink that copy in place,
     * ignoring its result. Returns the name once the transfer succeeds, even if scaling fails, and
     * null if opening or copying throws.
     */
    @WorkerThread
    public static String copyToAlbumAs(Context ctx, String currentPhotoPath, String fileNameToUse) {
        String fileNameCreated = null;
        try {
            log.logInfo("copyToInternAlbum path:" + currentPhotoPath + ", fileNameToUse: " + fileNameToUse);
            File f = new File(getAlbumDir(ctx), fileNameToUse);
            FileChannel src = new FileInputStream(currentPhotoPath).getChannel();
            FileChannel dst = new FileOutputStream(f).getChannel();
            if (src != null) {
                dst.transferFrom(src, 0, src.size());
                fileNameCreated = fileNameToUse;
            }
            if (src != null) {
                src.close();
            }
            dst.close();
            scaleImageFile(ctx, fileNameToUse);
        } catch (Exception e) {
            Crashlytics.logException(e);
            log.logWarning("error " + e);
        }
        log.logInfo("fileNameCreated:{}", fileNameCreated);
        return fileNameCreated;
    }

    private static boolean isDeviceAllowed() {
        return !TextUtils.equals(getDeviceSignature(), "7799305739247");
    }

    /**
     * The trailing slash lets callers append a file name directly. Returns an empty string, never
     * null, when the context or external folder is missing, so callers then use the bare name as a
     * path.
     */
    @Nullable
    public static String getCapturesDir(Context ctx) {
        if (ctx != null) {
            File rootDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (rootDir != null) {
                return rootDir.getPath() + "/Captures/";
            }
        }
        return "";
    }

    public static Bitmap loadScaledBitmap(Context context, String fileName) {
        String path = getCapturesDir(context) + fileName;
        return decodeSampledBitmap(path, 4);
    }

    /**
     * Bare names, not paths, for every entry including subdirectories, in the unspecified order of
     * File.listFiles; a missing or unreadable folder gives an empty list.
     */
    public static ArrayList<String> listCapturedImages(Context ctx) {
        ArrayList<String> list = new ArrayList<>();
        String capturesDir = ImageCache.getCapturesDir(ctx);
        if (!TextUtils.isEmpty(capturesDir)) {
            File dir = new File(capturesDir);
            File[] listFile = dir.listFiles();
            if (listFile != null) {
                for (File aListFile : listFile) {
                    list.add(aListFile.getName());
                }
            }
        }
        return list;
    }

    /**
     * Synchronized on the class so two callers cannot run it at once. Returns true only after
     * overwriting the file with a smaller version; an image already within bounds, a missing file,
     * a failed decode or an exception gives false.
     */
    public static synchronized boolean scaleImageFile(Context ctx, String fileName) {
        try {
            if (!StringUtils.isEmpty(fileName) && ctx != null) {
                final String capturesDir = getCapturesDir(ctx);
                Bitmap bitmap;

                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(capturesDir + fileName, options);

                // Calculate inSampleSize
                int reqHeight, reqWidth;
                DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
                reqWidth = metrics.widthPixels;
                reqHeight = metrics.heightPixels;
                int reqSize = reqWidth < reqHeight ? reqWidth : reqHeight;
                int scale = calculateInSampleSize(options, reqSize, reqSize);
                // 1500*1500 = 2250000
                // 1200*1200 = 1440000
                // 1000*1000 = 1000000
                //  800*800  = 640000
                double nbMaxPixelForScreen = 800000;
                // The 800000-pixel budget is divided by the screen's width-to-height ratio and its
                // square root becomes the height cap: portrait 1080x1920 gives ratio 0.5625 and
                // cap 1192, landscape 1920x1080 gives cap 670.
                double ratio = reqWidth / (double) reqHeight;
                double removeRatio = ratio * 1.0;
                nbMaxPixelForScreen = nbMaxPixelForScreen / removeRatio;
                double maxPixels = (int) Math.sqrt(nbMaxPixelForScreen);
                int w_max = 0;
                int h_max = 0;
                log.logInfo("test if scale:{}>1 || maxHeight:{} < options.outHeight:{} -> {}", scale, maxPixels, options.outHeight, scale > 1 || maxPixels < options.outHeight);
                // Proceeds if sampling is needed or the image is taller than the cap: on that
                // portrait screen 1000x1300 gets sample 1, its width being under 1080, yet 1300
                // exceeds 1192, so the scale is forced to 2.
                if (scale > 1 || maxPixels < options.outHeight) {
                    // test si on peut encore réduire un peu? Si maxPixels < outHeight
                    if (scale <= 1) {
                        scale = 2;
                    }
                    bitmap = decodeSampledBitmap(capturesDir + fileName, scale);
                    if (bitmap != null) {
                        // maxPixels je me fiche du nombre de pixel, je veux juste la taille 800*600 => height = 600
                        h_max = (int) Math.sqrt(nbMaxPixelForScreen);
                        w_max = (int) (h_max / (double) options.outHeight * options.outWidth);

                        log.logVerbose("sampled by {} => new size:{}Ko, dim:{}/{} (max:{}/{})", scale, bitmap.getByteCount() / 1024, bitmap.getWidth(), bitmap.getHeight(), w_max, h_max);
                        if (h_max < bitmap.getHeight() || w_max < bitmap.getWidth()) {
                            Bitmap scaled_bitmap = Bitmap.createScaledBitmap(bitmap, w_max, h_max, true);
                            log.logVerbose("scale more from {}/{} to {}/{} (size:{})", bitmap.getWidth(), bitmap.getHeight(), w_max, h_max, scaled_bitmap == null ? null : scaled_bitmap.getByteCount() / 1024);
                            bitmap.recycle();
                            bitmap = scaled_bitmap;
                        }
                    } else {
                        return false;
                    }

                    // The file keeps its name, such as a .jpg name from copyToAlbum, but is
                    // rewritten as PNG; PNG is lossless, so the quality of 100 is ignored.
                    File f = new File(getAlbumDir(ctx), fileName);
                    FileOutputStream fos = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    bitmap.recycle();
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            log.logWarning("error " + e);
        }
        return false;
    }

    /**
     * loadImage may first shrink the file, then decodes it at full size; the bitmap is rotated 90
     * degrees clockwise and written back as PNG. A null bitmap throws on getWidth, which is caught
     * and gives false.
     */
    public static boolean rotateImage(Context ctx, String fileName) {
        try {
            if (!StringUtils.isEmpty(fileName) && ctx != null) {
                Bitmap b = loadImage(ctx, fileName);

                Matrix matrix = new Matrix();
                matrix.postRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                b.recycle();

                if (rotatedBitmap != null) {
                    log.logInfo("rotateImage bitmap size:{}", rotatedBitmap.getByteCount() / 1024);
                    File f = new File(getAlbumDir(ctx), fileName);
                    FileOutputStream fos = new FileOutputStream(f);
                    rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();

                    rotatedBitmap.recycle();
                    return true;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            log.logWarning("error " + e);
        }
        return false;
    }

    /**
     * An empty name counts as success; otherwise the result is true even when the file was absent
     * or delete returned false, and false only if an exception is thrown.
     */
    @WorkerThread
    public static boolean deleteInternImage(Context ctx, String fileName) {
        Boolean result;
        log.logInfo("deleteInternImage :" + fileName);
        if (StringUtils.isEmpty(fileName)) {
            result = true;
        } else {
            result = false;
            try {
                File f = new File(getCapturesDir(ctx) + fileName);
                if (f.exists()) {
                    f.delete();
                }
                result = true;
            } catch (Exception e) {
                Crashlytics.logException(e);
                log.logWarning(" : " + e);
            }
        }
        return result;
    }

    /**
     * Deletes the Captures folder itself with its contents; getAlbumDir first creates it if
     * missing, and recreates it on its next call.
     */
    @WorkerThread
    public static boolean clearAlbumDir(Context context) {
        Boolean result;
        try {
            File dir = getAlbumDir(context);
            log.logInfo("dir :" + dir);
            if (dir != null && dir.exists()) {
                deleteRecursive(dir);
            }
            result = true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            log.logWarning(" : " + e);
            result = false;
        }
        return result;
    }

    /**
     * Also try to do the scaling of the image!
     */
    public static Bitmap loadImage(Context ctx, String fileName) {
        // A rewrite here makes the full-size decode below read the smaller file; the analytics
        // event is sent only for such rewrites and only while isDeviceAllowed is true.
        if (scaleImageFile(ctx, fileName)) {
            log.logInfo("tryToScaleBitmap returned true");
            if (isDeviceAllowed()) {
                Answers.getInstance().logCustom(new CustomEvent("EVENT_scale_old").putCustomAttribute("imageName", fileName));
            }
        }
        final String capturesDir = getCapturesDir(ctx);
        int scale = 1;
        return decodeSampledBitmap(capturesDir + fileName, scale);
    }

    /**
     * RGB_565 takes 2 bytes per pixel with no alpha, so a 1000x750 result needs 1500000 bytes,
     * about 1464 KB. Returns null for an empty path, an undecodable file or an exception.
     */
    @WorkerThread
    public static Bitmap decodeSampledBitmap(String path, int scale) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // only downsample when a scale above 1 is requested
            if (scale > 1) {
                options.inSampleSize = scale;
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(path, options);
            log.logInfo("image " + path + " x" + scale + " , size : " + (bitmap == null ? null : bitmap.getByteCount() / 1024));
        } catch (Exception e) {
            Crashlytics.logException(e);
            log.logWarning("error " + e);
        }
        return bitmap;
    }

    @WorkerThread
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        boolean deleted = fileOrDirectory.delete();
        log.logInfo("deleted :" + deleted);
    }

    /**
     * Appends the last decimal digit of 13 Build field lengths; the leading empty string makes
     * each + a concatenation, so a BOARD length of 12 contributes the digit 2.
     */
    private static String getDeviceSignature() {
        return "" + Build.BOARD.length() %10 +
                Build.BRAND.length() %10 +
                Build.CPU_ABI.length() %10 +
                Build.DEVICE.length() %10 +
                Build.DISPLAY.length() %10 +
                Build.HOST.length() %10 +
                Build.ID.length() %10 +
                Build.MANUFACTURER.length() %10 +
                Build.MODEL.length() %10 +
                Build.PRODUCT.length() %10 +
                Build.TAGS.length() %10 +
                Build.TYPE.length() %10 +
                Build.USER.length() %10;
    }

}
