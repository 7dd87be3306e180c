/*
 * Holds one field per column of the business config table, filled by the mapper's selectByExample.
 */
package com.quatatec.tiktokmembers.common.models.po;

import lombok.Data;

/**
 * 表 mbr_tiktok_business_config：抖音会员通业务配置
 */
@Data
public class MbrTiktokBusinessConfigPO {
    private Long mbrTiktokBusinessConfigId;

    private Long sysCompanyId;

    private Long sysBrandId;

    private Integer businessType;

    private Integer businessSwitch;

    private Integer valid;
}
