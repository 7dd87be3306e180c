package com.quatatec.tiktokmembers.common.models.vo;

import lombok.Data;

/**
 * 会员入会（会员绑定抖音渠道）MQ入参
 */
@Data
public class MembersJoinMqRequestVO {
    /**
     * 用户openId
     */
    private String openId;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 抖音开放平台的企业主体ID
     */
    private String accountId;
}
