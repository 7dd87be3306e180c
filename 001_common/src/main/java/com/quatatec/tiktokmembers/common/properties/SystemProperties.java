/*
 * Spring binds the properties under the system prefix into appId and appSecret. As a singleton
 * bean, every injection point shares the same two values.
 */
package com.quatatec.tiktokmembers.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 抖音来客应用的 appId 和 appSecret，用于生成带绑定授权链接
 */
@Component
@ConfigurationProperties(prefix = "system")
@Data
public class SystemProperties {

    private String appId;

    private String appSecret;
}
