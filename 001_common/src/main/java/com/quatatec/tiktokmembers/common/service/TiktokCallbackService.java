/*
 * Declares only a test call over an order code and a company id.
 */
package com.quatatec.tiktokmembers.common.service;

import io.swagger.annotations.Api;

@Api(value = "抖音会员通回调消息处理接口",tags = {"抖音会员通回调消息处理接口"})
public interface TiktokCallbackService {
    Boolean test(String orderCode, Long sysCompanyId);

}
