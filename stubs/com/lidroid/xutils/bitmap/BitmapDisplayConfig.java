// Stand-in for lidroid xUtils 2's display settings; only handed back to load callbacks.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
