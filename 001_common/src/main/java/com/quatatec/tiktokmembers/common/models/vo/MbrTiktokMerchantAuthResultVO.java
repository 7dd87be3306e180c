/*
 * Merchant auth data returned to callers. It carries the PO's business fields but not the valid
 * column or the audit user and date fields.
 */
package com.quatatec.tiktokmembers.common.models.vo;

import lombok.Data;

/**
 * 商家授权查询结果
 */
@Data
public class MbrTiktokMerchantAuthResultVO {
    private Long mbrTiktokMerchantAuthId;

    private String merchantId;

    private Long sysCompanyId;

    private Long sysBrandId;

    private Integer bindStatus;

    private String sysStoreOnlineCode;

    private String staffCode;
}
