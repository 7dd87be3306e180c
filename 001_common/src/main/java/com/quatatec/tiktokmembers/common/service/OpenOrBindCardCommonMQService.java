/*
 * Declares the sending of open-card and bind-card messages to a message queue, each built from one
 * member info model.
 */
package com.quatatec.tiktokmembers.common.service;

import com.quatatec.members.facade.models.MemberInfoModel;

import io.swagger.annotations.Api;

@Api(value = "抖音会员入会开绑卡公共接口",tags = {"抖音会员入会开绑卡公共接口"})
public interface OpenOrBindCardCommonMQService {

    /**
     * 发送开卡消息到MQ
     */
    void sendOpenCard2MQMessage(MemberInfoModel memberInfo);

    /**
     * 发送绑卡消息到MQ
     */
    void sendBindCard2MQMessage(MemberInfoModel memberInfo);
}
