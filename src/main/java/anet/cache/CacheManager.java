/*
 * Holds a shared list of caches, each paired with a handler that decides per request whether its
 * cache applies. register adds an entry and re-sorts the list under the write lock. findCache and
 * clearAll walk the list under the read lock, so they can run together but wait while a
 * registration sorts.
 */
package anet.cache;

import anet.channel.util.ALog;

import anetwork.channel.cache.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache的管理类，用于注册Cache提供者和Cache的查找
 * 
 */
public class CacheManager {
    /**
     * Kept sorted by ascending priority. Register takes the write lock; findCache and clearAll
     * take the read lock.
     */
    public static List<PrioritizedCache> entries = new ArrayList<>();

    // handler的读写锁
    public final static ReentrantReadWriteLock      lock = new ReentrantReadWriteLock();
    public final static ReentrantReadWriteLock.ReadLock                   readLock = lock.readLock();
    public final static ReentrantReadWriteLock.WriteLock                 writeLock = lock.writeLock();

    /**
     * 注册Cache提供者
     * 
     * @param cache 目标缓存
     * @param prediction Cache预测器，用于预测是否可以使用该缓存
     * @param priority 优先级。数值较小的Cache先被检索
     */
    public static void register(Cache cache, CacheHandler prediction, int priority) {

        if (cache == null) {
            throw new IllegalArgumentException("cache is null");
        }
        if (prediction == null) {
            throw new IllegalArgumentException("prediction is null");
        }
        try {
            writeLock.lock();
            entries.add(new PrioritizedCache(cache, prediction, priority));
            // Sorting after each add keeps lower priority values first, and Collections.sort is
            // stable, so two caches both registered at priority 5 are searched in registration
            // order.
            Collections.sort(entries);
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * 清空所有缓存信息
     */
    public static void clearAll() {
        ALog.w("anet.CacheManager", "clearAllCache", null);

        try {
            readLock.lock();
            for (PrioritizedCache entry : entries) {
                // A failing clear on one cache is swallowed so the remaining caches are still
                // cleared.
                try {
                    entry.cache.clear();
                } catch (Exception e) {
                    // ignore;
                }
            }
        } finally {
            readLock.unlock();
        }

    }

    /**
     * 查找Cache
     * 
     * @param url request url
     * @param headers request headers
     * @return Cache instance
     */
    public static Cache findCache(String url, Map<String, String> headers) {
        try {
            readLock.lock();
            for (PrioritizedCache entry : entries) {
                // The first accepting handler wins, so a cache with a smaller priority value
                // shadows later ones that would also accept the request.
                if (entry.handler.handleCache(url, headers)) {
                    return entry.cache;
                }
            }

            // Null means no registered cache accepts this request, which is also the result when
            // nothing has been registered.
            return null;
        } finally {
            readLock.unlock();
        }

    }

    /**
     * Pairs a cache with its handler and priority; ordering between entries uses the priority
     * alone.
     */
    public static class PrioritizedCache implements Comparable {
        public final Cache cache;

        public final CacheHandler handler;

        public final int priority;


        public PrioritizedCache(Cache cache, CacheHandler handler, int priority) {
            this.cache = cache;
            this.handler = handler;
            this.priority = priority;
        }

        public int comparePriority(PrioritizedCache another) {
            // Negative when this entry has the smaller priority, so it sorts earlier; for example,
            // 1 against 3 gives -2.
            return this.priority - another.priority;
        }

        @Override
        public int compareTo(Object another) {
            return comparePriority((PrioritizedCache)another);
        }

    }

}
