/*
 * Decodes photos from the app's assets and keeps them in one process-wide LRU cache sized by
 * memory. load answers a hit at once. On a miss it queues the decode on a single background thread
 * and posts the result back to the main thread, where it is stored and handed to the
 * ImageLoadCallback. Callers set the view's tag before calling load, so the callback can tell
 * whether the view still wants that image.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's memory cache of photos decoded from its assets. Decoding runs off the main thread, and
 * the callback gets the drawable on the main thread.
 */
public final class ImageCache {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageCache instance;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread, so decodes run one at a time in request order.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
        // An eighth of the heap, in kilobytes: with a 256 MB heap that is 262144 KB / 8 = 32768
        // KB.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Entry size in kilobytes, the same unit as the limit; a 1000 by 800 ARGB_8888
                // bitmap is 3,200,000 bytes, so it counts 3125.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the assets and resources kept here come from the
            // application, not from whichever screen called first.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Answers the cached drawable of the asset at once, or null; in that case the asset is
     * decoded and the callback gets its drawable later.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // If two misses for the same path arrive before the first decode lands, both queue a
        // decode and the later put replaces the earlier entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // On a failed open or decode nothing is posted, so the callback never runs and the
                // view keeps its tag and shows no image.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before delivery, both on the main thread, so a load made from
                        // within the callback already finds the entry.
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream input = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream answers null for data it cannot decode, and that case is treated like a
            // missing file.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}
