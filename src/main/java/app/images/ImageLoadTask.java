/*
 * Decodes one file in the background and shows it in an ImageView only if the view still belongs
 * to that path. The constructor tags the view with the path, and doInBackground calls
 * ImageCache.decodeSampledBitmap. onPostExecute runs on the main thread: it caches any non-null
 * bitmap, then compares the view's current tag with its own path. A view reused for a later
 * request is therefore not overwritten by an older result.
 */
package app.images;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Extends {@link AsyncTask} to load images in background and then display them.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private static final Logger log = Logger.create(ImageLoadTask.class, false);
    /**
     * Held weakly so a pending task does not keep the view alive; a collected view is simply
     * skipped.
     */
    private final WeakReference<ImageView> imageView;
    private WeakReference<View> secondaryView = null;
    private final ImageCache cache;
    private String path;
    private int sampleSize;

    public ImageLoadTask(ImageCache cache, ImageView imageView, String path, View secondaryView, int sampleSize) {
        this.cache = cache;
        this.imageView = new WeakReference<>(imageView);
        if (secondaryView != null) {
            this.secondaryView = new WeakReference<>(secondaryView);
        }
        this.path = path;
        // A later task on the same view overwrites this tag, which is how onPostExecute spots
        // stale results; setTag with an int key requires an application resource id.
        imageView.setTag(ViewIds.worker_task_image_view_image_tag, path);
        this.sampleSize = sampleSize;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageCache.decodeSampledBitmap(path, sampleSize);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            // Cached before the tag check, so even a stale result serves later lookups.
            cache.putToMemory(path, sampleSize, bitmap);

            final ImageView imageView = this.imageView.get();
            String imageViewTag = "";
            if (imageView != null && imageView.getTag(ViewIds.worker_task_image_view_image_tag) != null) {
                imageViewTag = (String)imageView.getTag(ViewIds.worker_task_image_view_image_tag);
            }
            if (imageViewTag.equals(path)) {
                log.logInfo("bitmap assigned imageView :" + imageView + (imageView != null ? ", tag : " + imageView.getTag(ViewIds.worker_task_image_view_image_tag) : ""));
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    View secondaryView = this.secondaryView != null ? this.secondaryView.get() : null;
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.GONE);
                    }
                }
            } else {
                log.logTrace("## bitmap not assigned :" + (imageView != null ? ", hashCode : " + imageView.hashCode() : "") + ", path : " + path + (imageView != null ? ", tag : " + imageView.getTag(ViewIds.worker_task_image_view_image_tag) : ""));
            }
        }

    }

}
