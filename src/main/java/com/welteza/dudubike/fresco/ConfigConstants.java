/*
 * Holds image cache limits: a 100 MB disk cap and a memory cap of a quarter of the maximum heap,
 * e.g. 64 MB for a 256 MB heap.
 */
package com.welteza.dudubike.fresco;

import com.facebook.common.util.ByteConstants;

/**
 * Fresco配置文件
 */
public class ConfigConstants {
        public static final int MAX_DISK_CACHE_SIZE = 100 * ByteConstants.MB;
    	private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    	public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
}
