/*
 * Input for merchant auth paging, lookups and saves: the row id, merchant, company and brand keys,
 * bind status, and the store and staff codes.
 */
package com.quatatec.tiktokmembers.common.models.vo;

import lombok.Data;

/**
 * 商家授权查询、保存入参
 */
@Data
public class MbrTiktokMerchantAuthRequestVO {
    private Long mbrTiktokMerchantAuthId;

    /**
     * 抖音商家账户id
     */
    private String merchantId;

    private Long sysCompanyId;

    private Long sysBrandId;

    /**
     * 绑定状态：1已绑定
     */
    private Integer bindStatus;

    private String sysStoreOnlineCode;

    private String staffCode;

    /**
     * These are the paging defaults when the JSON omits them: page 1, ten rows per page.
     */
    private Integer pageNo = 1;

    private Integer pageSize = 10;
}
