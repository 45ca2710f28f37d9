package app.images;

import android.support.v4.util.LruCache;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

        final ImageCache owner;
        /**
         * The maximum size is in kilobytes, not entries.
         */
        BitmapMemoryCache(ImageCache owner, int maxSize) {
            super(maxSize);
            this.owner = owner;
        }

        /**
         * Sizes entries in kilobytes to match the kilobyte budget passed in by ImageCache. For
         * example, an 800x600 RGB_565 bitmap is 960000 bytes, so it counts as 937.
         */
        @Override
        protected int sizeOf(@NonNull String key, @NonNull Bitmap value) {
            // The cache size will be measured in kilobytes rather than
            // number of items.
            return value.getByteCount() / 1024;
        }

    }
