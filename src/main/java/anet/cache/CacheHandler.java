package anet.cache;

import java.util.Map;

/**
 * Cache Prediction，用于判断当前request能否使用Cache提供者
 * 
 */
public interface CacheHandler {
    /**
     * Predict whether the request can use cache to load.
     * 
     * @param url 目标url
     * @param headers 目标headers
     * @return {@link true} if the cache can handle this request, {@link false}
     *         otherwise.
     */
    boolean handleCache(String url, Map<String, String> headers);
}
