// Stand-in for lidroid xUtils 2's "where the bitmap came from" (the UIL hand-on always reports URI).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
