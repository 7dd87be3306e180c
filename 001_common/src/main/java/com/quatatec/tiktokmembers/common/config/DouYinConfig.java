/*
 * Spring binds the properties under the douyin prefix into this bean, which carries the client key
 * and secret used to request a client token from the Douyin open platform.
 */
package com.quatatec.tiktokmembers.common.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 抖音开放平台应用配置
 */
@Component
@ConfigurationProperties(prefix = "douyin")
@Data
public class DouYinConfig {

    private String clientKey;

    private String clientSecret;

    /**
     * client_token 接口地址
     */
    private String apiUrl;
}
