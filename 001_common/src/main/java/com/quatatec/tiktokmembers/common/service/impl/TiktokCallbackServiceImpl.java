/*
 * Holds only a test method, which logs the order code and company id it receives and returns TRUE
 * for any input, null values included.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.quatatec.tiktokmembers.common.service.TiktokCallbackService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 抖音会员通回调消息处理接口实现类
 * </p>
 *
 */
@Api(value = "抖音会员通回调消息处理接口实现类", tags = {"抖音会员通回调消息处理接口实现类"})
@Service
public class TiktokCallbackServiceImpl implements TiktokCallbackService {

    private static final Logger log = LoggerFactory.getLogger(TiktokCallbackServiceImpl.class);

    @Override
    public Boolean test(String orderCode, Long sysCompanyId) {
        // Arguments go through SLF4J placeholders, so null values print as null and do not throw.
        log.info("TiktokCallbackServiceImpl-test-info,orderCode:{}, sysCompanyId:{}", orderCode, sysCompanyId);
        return Boolean.TRUE;
    }
}
