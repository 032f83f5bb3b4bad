/*
 * Loads network images into ImageView widgets through three cache levels and a background
 * download. loadImage first checks a strong in-memory LRU map of up to 20 bitmaps, then a map of
 * soft references, then a file in the app cache directory named by the MD5 of the URL. A hit in a
 * lower level is promoted back to the LRU map. On a full miss the view shows a gray placeholder
 * while an AsyncImageLoadTask fetches the URL over HTTP, caches the bitmap in memory and on disk,
 * and sets it on the view. Entries pushed out of the LRU map move to the soft map and to disk.
 * Both disk paths read the static mContext set through getInstance.
 */
package com.elrenia.eduproject.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.elrenia.eduproject.tools.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载异步处理类
 */
public class ImageLoader {

    /**
     * Placeholder shown while a download runs: a flat gray drawable.
     */
    class DefaultImage extends ColorDrawable {
        public DefaultImage() {
            super(Color.GRAY);
        }
    }
    // 当前应用的上下文对象
    private static Context mContext;
    // 实例化一个ImageLoader对象
    private static ImageLoader instance;
    // 图片缓存的最大数量
    private static final int MAX_CACHECOUNTS = 20;
    private static final float loadFactor = 0.75f;

    DefaultImage defaultImage = new DefaultImage();

    /**
     * 创建一个强引用的缓存map集合
     */
    private static LinkedHashMap<String, Bitmap> firstCacheMap = new LinkedHashMap<String, Bitmap>(
            MAX_CACHECOUNTS, loadFactor, true) {
        // LinkedHashMap calls this after each put, and because the map is built in access order,
        // eldest is the least recently used entry. For example, the 21st distinct put makes size()
        // 21, which is more than 20. That eldest entry is copied to secondCacheMap, written to
        // disk, and then dropped from this map.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {

            boolean shouldRemove = false;
            // 如果当超出限定数量
            if (size() > MAX_CACHECOUNTS) {
                // 添加到软引用的map集合中
                secondCacheMap.put(eldest.getKey(), new SoftReference<Bitmap>(
                        eldest.getValue()));
                // 同时保存到本地缓存目录中
                diskCache(eldest.getKey(), eldest.getValue());
                shouldRemove = true;
            }
            return shouldRemove;
        }
    };

    /**
     * 创建一个软引用的缓存map集合
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> secondCacheMap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    /** 每个控件当前正在运行的下载任务 */
    private final Map<ImageView, AsyncImageLoadTask> runningTasks = new WeakHashMap<ImageView, AsyncImageLoadTask>();

    private ImageLoader() {
        // 防止创建对象
    }

    /**
     * Stores the context in the static field that both disk cache methods use to find the cache
     * directory.
     */
    private ImageLoader(Context context) {
        mContext = context;
    }

    /**
     * 单例模式创建对象
     *
     * @param context 当前应用的上下文对象
     * @return ImageLoader的实例对象
     */
    public static ImageLoader getInstance(Context context) {
        // Only the first call creates the instance, so the context passed then is the one kept;
        // later calls ignore their argument.
        if (instance == null) {
            instance = new ImageLoader(context);

        }
        return instance;
    }

    /**
     * 保存图片在本地缓存目录中
     *
     * @param key 图片的地址URL
     * @param value 图片的内容Bitmap
     */
    protected static void diskCache(String key, Bitmap value) {
        // The file name is the MD5 string of the URL, the same name getFromLocalBitmap looks up.
        String fileName = Md5Util.getMD5Str(key);

        String absFileName = mContext.getCacheDir().getAbsolutePath()
                + File.separator + fileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(absFileName);
            // The bitmap is written as JPEG at quality 100 whatever its source format. A file that
            // cannot be opened is only logged, which leaves no disk copy.
            value.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载显示图片
     *
     * @param key 要加载显示的图片地址url
     * @param imageView 要加载显示图片的ImageView控件
     */
    public void loadImage(String key, ImageView imageView) {
        Bitmap bitmap = null;
        // 先从缓存中取出图片
        bitmap = getBitmapFromCache(key);
        if (bitmap != null) {
            // 如果缓存中有图片，取消下载任务
            cancleDownload(key, imageView);
            // 显示查找到的图片
            imageView.setImageBitmap(bitmap);
        } else {
            // 如果缓存中没有图片，显示默认图片
            imageView.setImageDrawable(defaultImage);
            // 控件改为显示别的地址时，取消它原来的下载任务
            cancleDownload(key, imageView);
            // 开启异步任务下载图片，将其显示在ImageView中
            AsyncImageLoadTask loadTask = new AsyncImageLoadTask(imageView);
            // Recording the task lets a later loadImage for the same view cancel it when the view
            // is reused for another URL. WeakHashMap drops the entry once the view is no longer
            // strongly referenced elsewhere.
            runningTasks.put(imageView, loadTask);
            loadTask.execute(key);
        }

    }

    /**
     * 取消与当前图片地址不一致的下载任务
     *
     * @param key 要加载显示的图片地址url
     * @param imageView 要加载显示图片的ImageView控件
     */
    private void cancleDownload(String key, ImageView imageView) {
        // 取出该控件正在运行的下载任务
        AsyncImageLoadTask loadTask = runningTasks.get(imageView);
        if (loadTask != null) {
            // 取出任务的图片地址
            String odlData = loadTask.key;
            // key is assigned only when doInBackground starts, so a task that has not begun yet
            // has a null key and is cancelled even if it was for the same URL.
            if (odlData == null || !odlData.equals(key)) {
                // 如果任务的地址和当前的地址不相等，则取消任务
                loadTask.cancel(true);
            }
        }
    }

    /**
     * 把下载的图片添加到缓存中
     *
     * @param key 图片的地址URL
     * @param result 图片的内容Bitmap
     */
    private void addFirstCache(String key, Bitmap result) {
        // A null bitmap, as from a failed download, is never cached.
        if (result != null) {
            // 加锁，进行同步处理
            synchronized (result) {
                // 添加到强引用的缓存map集合中
                firstCacheMap.put(key, result);
            }
        }
    }

    /**
     * 从缓存中取出图片，防止重复下载
     *
     * @param key 要加载显示的图片地址url
     * @return 根据key取出的图片
     */
    private Bitmap getBitmapFromCache(String key) {
        Bitmap bm = null;
        // 先找从强引用缓存中
        synchronized (firstCacheMap) {
            // firstCacheMap uses access order, so this get also marks the entry as most recently
            // used, which delays its eviction.
            bm = firstCacheMap.get(key);
            // 如果强引用缓存中有图片，则交换位置，保证最近使用的放在最后
            if (bm != null) {
                firstCacheMap.remove(bm);
                firstCacheMap.put(key, bm);
                return bm;
            }
        }
        // 未找到再找软引用缓存集合
        SoftReference<Bitmap> soft_bitmap = secondCacheMap.get(key);
        // The garbage collector may have cleared the soft reference, in which case get returns
        // null and the lookup falls through to the disk file.
        if (soft_bitmap != null) {
            bm = soft_bitmap.get();
            if (bm != null) {
                addFirstCache(key, bm);
                return bm;
            }
        } else {
            // 如果根本不存在key
            secondCacheMap.remove(key);
        }

        // 未找到再找文件缓存
        bm = getFromLocalBitmap(key);
        // A disk hit goes back into the LRU map so the next lookup skips reading the file.
        if (bm != null) {
            addFirstCache(key, bm);
        }
        return bm;
    }

    /**
     * 根据图片的地址获取图片的文件缓存
     *
     * @param key 获取图片的地址URL
     * @return 与之关联的图片内容
     */
    private Bitmap getFromLocalBitmap(String key) {
        Bitmap bitmap = null;
        String fileName = Md5Util.getMD5Str(key);
        if (fileName != null) {
            String absFilePath = mContext.getCacheDir().getAbsolutePath()
                    + File.separator + fileName;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(absFilePath);
                // decodeStream returns null for data it cannot decode as an image, and a missing
                // file is only logged. In either case the method yields null and loadImage starts
                // a download.
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 异步下载显示图片的任务
     */
    class AsyncImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The view this task fills stays fixed even if loadImage later assigns the view to another
         * URL, which is why cancleDownload cancels stale tasks.
         */
        private ImageView mImageView;

        private String key;

        public AsyncImageLoadTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // This runs on a worker thread, and setting key here gives cancleDownload the value it
            // compares against.
            key = params[0];
            Bitmap bitmap = null;
            bitmap = DownLoad(key);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // A cancelled task drops its result, so a stale image never replaces what the view now
            // shows.
            if (isCancelled()) {
                // 任务已被取消，不显示图片
                result = null;
            }
            if (result != null) {
                // 添加到缓存中
                addFirstCache(key, result);
                // 保存到本地缓存目录中
                diskCache(key, result);
                if (result != null) {
                    mImageView.setImageBitmap(result);
                }
            }
        }

    }

    /**
     * 根据图片的地址下载图片
     *
     * @param key 获取图片的地址URL
     * @return 与之关联的图片内容
     */
    private Bitmap DownLoad(String key) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = download(key);
            // A malformed URL or any I/O failure is logged and leaves bitmap null, so
            // onPostExecute caches and shows nothing.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 根据图片的地址，打开输入流
     *
     * @param key 获取图片的地址URL
     * @return 打开到的输入流
     */
    public static InputStream download(String key)
            throws MalformedURLException, IOException {
        InputStream inputstream = null;
        HttpURLConnection connection = null;
        // new URL throws MalformedURLException for text it cannot parse, and getInputStream sends
        // the request and throws IOException on connection failure or an HTTP error status.
        URL url = new URL(key);
        connection = (HttpURLConnection) url.openConnection();
        inputstream = connection.getInputStream();
        return inputstream;
    }
}
