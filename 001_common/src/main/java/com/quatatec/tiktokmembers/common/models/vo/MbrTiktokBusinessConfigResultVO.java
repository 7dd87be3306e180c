/*
 * Business config data returned by the list endpoint. It has the same fields as the PO except the
 * valid column.
 */
package com.quatatec.tiktokmembers.common.models.vo;

import lombok.Data;

/**
 * 业务配置查询结果
 */
@Data
public class MbrTiktokBusinessConfigResultVO {
    private Long mbrTiktokBusinessConfigId;

    private Long sysCompanyId;

    private Long sysBrandId;

    private Integer businessType;

    private Integer businessSwitch;
}
