/*
 * Logs the order code and company id passed to test and returns TRUE for any input, nulls
 * included, without calling any other component.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.quatatec.tiktokmembers.common.service.EchoService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 测试接口实现类
 * </p>
 *
 */
@Api(value = "测试接口实现类", tags = {"测试接口实现类"})
@Service
public class EchoServiceImpl implements EchoService {

    private static final Logger log = LoggerFactory.getLogger(EchoServiceImpl.class);

    @Override
    public Boolean test(String orderCode, Long sysCompanyId) {
        // SLF4J placeholders print null arguments as text, so this line does not throw on missing
        // values.
        log.info("EchoServiceImpl-test-info,orderCode:{}, sysCompanyId:{}", orderCode, sysCompanyId);
        return Boolean.TRUE;
    }
}
