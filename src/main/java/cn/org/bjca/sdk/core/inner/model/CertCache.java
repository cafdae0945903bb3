/*
 * Process-wide in-memory map of certificate strings behind a lazily created single instance. clear
 * empties the current map; reset drops the instance itself, so the next getInstance builds a new,
 * empty one.
 */
package cn.org.bjca.sdk.core.inner.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中缓存的证书信息，证书变化后清除
 */
public final class CertCache {

    private static CertCache instance;

    private final Map<String, String> certs = new HashMap<>();

    public static synchronized CertCache getInstance() {
        if (instance == null) {
            instance = new CertCache();
        }
        return instance;
    }

    public synchronized void clear() {
        certs.clear();
    }

    /**
     * 丢弃当前缓存，下次getInstance重新建立
     */
    public void reset() {
        // Locks the class object, the same lock that the static synchronized getInstance uses, so
        // a reset can't interleave with creation. Callers still holding the old instance keep
        // using its map.
        synchronized (CertCache.class) {
            instance = null;
        }
    }
}
