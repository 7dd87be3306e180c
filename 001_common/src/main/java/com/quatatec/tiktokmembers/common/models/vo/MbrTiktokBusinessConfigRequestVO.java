/*
 * Filter posted as JSON to the business config list endpoint: company, brand, business type and
 * business switch.
 */
package com.quatatec.tiktokmembers.common.models.vo;

import lombok.Data;

/**
 * 业务配置查询入参
 */
@Data
public class MbrTiktokBusinessConfigRequestVO {
    private Long sysCompanyId;

    private Long sysBrandId;

    /**
     * 业务类型：1入会
     */
    private Integer businessType;

    /**
     * 业务开关：1开启
     */
    private Integer businessSwitch;
}
