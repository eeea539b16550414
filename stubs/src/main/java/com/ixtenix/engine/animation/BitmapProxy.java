package com.ixtenix.engine.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's bitmap handle: an image in the assets, decoded when first asked for
 * and kept in a small shared cache.
 */
public class BitmapProxy {

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final String path;

    public BitmapProxy(String assetPath) {
        this.path = assetPath;
    }

    public String getPath() {
        return path;
    }

    public Bitmap loadBitmap(Context context) throws IOException {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            try (InputStream in = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + path);
            }
            cache.put(path, bitmap);
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        try {
            return loadBitmap(TalkingFriendsApplication.getInstance());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
