/*
 * Declares a plain RestTemplate and a Redis template that stores keys, values and hash entries as
 * UTF-8 strings.
 */
package com.quatatec.tiktokmembers.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.web.client.RestTemplate;

@Configuration
public class BeanConfig {

    @Bean
    public RestTemplate restTemplate() {
        // No timeouts, interceptors or error handler are set, so RestTemplate's defaults apply.
        return new RestTemplate();
    }

    /**
     * 键值均为字符串，DouYinTokenService 按此名称注入
     */
    @Bean
    public RedisTemplate<String, String> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, String> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        // The default serializer covers keys, values, hash keys and hash values, since none is set
        // separately. Without it, RedisTemplate falls back to JDK serialization and the stored
        // entries are not plain text.
        redisTemplate.setDefaultSerializer(StringRedisSerializer.UTF_8);
        return redisTemplate;
    }
}
