package unnamed;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

/**
 * Bitmaps are stored and looked up by MemoryCache.Key, and put also takes a map of extras.
 */
public interface BitmapMemoryCache {
  void put(MemoryCache.Key key, Bitmap bitmap, Map extras);
  void trimMemory(int i);
  BitmapEntry get2(MemoryCache.Key key);
}
