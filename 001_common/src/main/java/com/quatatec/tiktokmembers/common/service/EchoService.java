/*
 * Declares one test call over an order code and a company id.
 */
package com.quatatec.tiktokmembers.common.service;

import io.swagger.annotations.Api;

@Api(value = "测试接口",tags = {"测试接口"})
public interface EchoService {
    Boolean test(String orderCode, Long sysCompanyId);

}
