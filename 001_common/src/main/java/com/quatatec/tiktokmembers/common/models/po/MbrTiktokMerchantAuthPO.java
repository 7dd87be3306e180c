/*
 * Holds one field per column of the merchant auth table: company, brand, merchant id and bind
 * status, the store and staff codes, a valid column, and create and modify user ids, names and
 * dates.
 */
package com.quatatec.tiktokmembers.common.models.po;

import java.util.Date;

import lombok.Data;

/**
 * 表 mbr_tiktok_merchant_auth：抖音会员通商家授权
 */
@Data
public class MbrTiktokMerchantAuthPO {
    private Long mbrTiktokMerchantAuthId;

    private Long sysCompanyId;

    private Long sysBrandId;

    private String merchantId;

    private Integer bindStatus;

    private String sysStoreOnlineCode;

    private String staffCode;

    private Integer valid;

    private Long createUserId;

    private String createUserName;

    private Date createDate;

    private Long modifiedUserId;

    private String modifiedUserName;

    private Date modifiedDate;
}
