/*
 * Supplies a Douyin access token and keeps one copy per client key in Redis, so callers share it.
 * getAccessToken returns the cached JSON when it is present. On a miss it contends for a Redis
 * lock and rechecks the cache between attempts; only the lock holder calls fetchNewToken and
 * caches the result. fetchNewToken turns every failure into null, which reaches the caller
 * uncached.
 */
package com.quatatec.tiktokmembers.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.tiktokmembers.common.config.DouYinConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.RedisStringCommands;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.types.Expiration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class DouYinTokenService {
    private static final Logger log = LoggerFactory.getLogger(DouYinTokenService.class);

    /**
     * Token and lock keys both start with this prefix followed by the client key, so each client
     * key gets its own cached token and its own lock.
     */
    private static final String REDIS_KEY_PREFIX = "com:quatatec:douyin:access_token:";
    
    // token有效期为2小时，减去5分钟提前获取新token，确保不会出现过期
    private static final long TOKEN_EXPIRE_SECONDS = 6900; // 115 分钟

    @Resource
    private DouYinConfig douYinConfig;

    @Resource
    private RedisTemplate<String, String> redisTemplate;

    @Resource
    private RestTemplate restTemplate;
    
    /**
     * 获取有效的Access Token
     * 如果缓存中有有效的Token，则直接返回；
     * 否则，调用接口获取新的Token并缓存到Redis
     * 使用Redis分布式锁确保token获取和缓存行为只执行一次，减少对接口的访问压力
     * 
     * @return Access Token
     */
    public String getAccessToken() {
        String clientKey = douYinConfig.getClientKey();
        String tokenKey = REDIS_KEY_PREFIX + ":" + clientKey;
        
        // 锁的key，用于控制只允许一个线程去获取新token
        String lockKey = REDIS_KEY_PREFIX + ":" + clientKey + ":lock";
        // Marks this call as the lock owner. The release script deletes the lock only while it
        // still holds this value, so a lock that expired and was taken by another caller stays in
        // place.
        String lockValue = String.valueOf(System.nanoTime());
        
        // 首先尝试从Redis缓存中获取token
        String tokenJson = redisTemplate.opsForValue().get(tokenKey);
        if (tokenJson != null) {
            return parseTokenInfo(tokenJson).access_token;
        }
        
        // 缓存中没有有效的token，需要获取锁以确保只有一个线程去获取新token
        int retryCount = 0;
        int maxRetries = 5; // 最多重试5次
        // Allows up to five lock attempts, with waits of 100, 200, 300, 400 and 500 ms after
        // failures, so a caller that never wins and never sees a cached token waits about 1.5 s
        // before getting null.
        while (retryCount < maxRetries) {
            // SET with NX and a 15 s expiry is one atomic command, so only one caller wins, and a
            // lock left by a holder that dies frees itself.
            Boolean acquired = redisTemplate.execute(connection -> {
                return connection.set(
                    lockKey.getBytes(),
                    lockValue.getBytes(),
                    Expiration.from(15, TimeUnit.SECONDS), // 锁15秒后自动过期
                    RedisStringCommands.SetOption.SET_IF_ABSENT
                );
            }, true);
            
            if (Boolean.TRUE.equals(acquired)) {
                // 成功获取锁，跳出循环
                break;
            }
            
            // 获取锁失败，稍等片刻后重试
            retryCount++;
            try {
                Thread.sleep(100L * retryCount); // 逐渐增加等待时间，减少无效的重试请求
            } catch (InterruptedException e) {
                // 保留中断标记，交由调用方处理
                Thread.currentThread().interrupt();
            }
            
            // 重试前再次检查缓存中是否已有token
            tokenJson = redisTemplate.opsForValue().get(tokenKey);
            // Another caller holding the lock may have cached a token meanwhile, which ends the
            // wait early.
            if (tokenJson != null) {
                return parseTokenInfo(tokenJson).access_token;
            }
        }
        
        // 重试多次后仍未获取到锁，报错退出
        if (retryCount >= maxRetries) {
            // Reached only when all five attempts failed; the caller receives null, not an
            // exception.
            log.error("获取分布式锁失败，重试次数已达最大值，获取抖音AccessToken为空，请检查抖音配置或网络连接");
            return null;
        }
        
        // Runs with the lock held, and the finally block releases it on each exit, including the
        // early returns.
        try {
            // 再次检查缓存，防止其他线程在当前线程获取锁的过程中已经更新了缓存
            tokenJson = redisTemplate.opsForValue().get(tokenKey);
            // Another caller may have cached a token between the last cache read and taking the
            // lock; reusing it avoids a second API call.
            if (tokenJson != null) {
                return parseTokenInfo(tokenJson).access_token;
            }
            
            // 获取新token
            TokenInfo newToken = fetchNewToken();
            // Nothing is cached on failure, so the next call tries the API again.
            if (null==newToken) {
                return null;
            }
            
            // 将新token缓存到Redis
            // The cache lifetime is the fixed 6900 s, not the expires_in value returned by the
            // API.
            redisTemplate.opsForValue().set(tokenKey, toJson(newToken), TOKEN_EXPIRE_SECONDS, TimeUnit.SECONDS);
            
            return newToken.access_token;
        } finally {
            // 释放锁：比较与删除在同一个脚本中执行，不会删除他人的锁
            redisTemplate.execute(new DefaultRedisScript<>(
                    "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class),
                    Collections.singletonList(lockKey), lockValue);
        }
    }
    
    /**
     * 从抖音接口获取新的Access Token
     * 
     * @return Token信息
     */
    private TokenInfo fetchNewToken() {
        // The outer catch covers errors from building the request and from parsing the response;
        // each failure logs and returns null.
        try {
            String clientKey = douYinConfig.getClientKey();
            String clientSecret = douYinConfig.getClientSecret();
            String apiUrl = douYinConfig.getApiUrl();
            
            // 准备请求头
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            
            // 准备请求体
            Map<String, Object> body = new HashMap<>();
            body.put("grant_type", "client_credential");
            body.put("client_key", clientKey);
            body.put("client_secret", clientSecret);
            
            HttpEntity<Map<String, Object>> requestEntity = new HttpEntity<>(body, headers);
            ResponseEntity<String> response;
            try {
                log.info("调用抖音接口获取token开始,apiUrl={},client_key={} ", apiUrl, clientKey);
                
                response = restTemplate.postForEntity(apiUrl, requestEntity, String.class);
                // 响应体含access_token，只记录状态码
                log.info("调用抖音接口获取token结束,apiUrl={},client_key={} ,statusCode={}", apiUrl, clientKey, response.getStatusCode());
            } catch (Exception e) {
                log.error("调用抖音接口获取token发生异常: {}", e.getMessage(), e);
                return null;
            }
            if (!response.getStatusCode().is2xxSuccessful()) {
                log.info("调用抖音接口获取token失败:response StatusCode is not 2xx, statusCode={}", response.getStatusCode());
                return null;
            }
            String responseBody = response.getBody();

            // Token and error fields sit under data. An absent error_code reads as 0 through
            // getLongValue and counts as success.
            JSONObject jsonObject = JSON.parseObject(responseBody);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                log.info("调用抖音接口获取token失败:response data is null");
                return null;
            }
            long errorCode = data.getLongValue("error_code");
            if (errorCode != 0) {
                log.info("调用抖音接口获取token失败:errorCode={},description={}", errorCode, data.getString("description"));
                return null;
            }
            // data is serialized again and mapped onto TokenInfo, so only access_token and
            // expires_in are kept.
            return parseTokenInfo(data.toJSONString());
        } catch (Exception e) {
            log.error("调用抖音接口获取token发生异常: {}", e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * 解析Token信息
     */
    private TokenInfo parseTokenInfo(String json) {
        // Shared by cache reads and API parsing; fastjson fills TokenInfo through its setters.
        return JSONObject.parseObject(json,TokenInfo.class);
    }

    private String toJson(TokenInfo tokenInfo) {
        return JSONObject.toJSONString(tokenInfo);
    }
    
    /**
     * Token信息内部类
     */
    public static class TokenInfo {
        /**
         * Field names mirror the JSON keys, so the same shape is read from the API and from Redis.
         */
        String access_token;
        long expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }
    }
}
