/*
 * Caches decoded bitmaps by id behind soft references, so the garbage collector may free them when
 * memory runs low; get then returns null, the same as for an unknown id.
 */
package com.brarino.shop.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;

public class MemoryCache {

	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public Bitmap get(String id) {
		if (!cache.containsKey(id)) {
			return null;
		}
		SoftReference<Bitmap> ref = cache.get(id);
		return ref.get();

	}

	public void put(String id, Bitmap bitmap) {
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}


	public void clear() {
		Collection<SoftReference<Bitmap>> bitmaps = cache.values();
		for (SoftReference<Bitmap> softReference : bitmaps) {
			Bitmap b = softReference.get();
			if (b != null && !b.isRecycled()) {
				// Bitmaps handed out earlier by get are recycled as well, so callers must not draw
				// them after clear.
				b.recycle();
			}
		}
		cache.clear();
	}
}
