// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.models;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MemberInfoModel {
    private Long sysCompanyId;
    private Long brandId;
    private String memberCode;
    private String address;
    private String erpId;
    private String name;
    private Integer gender;
    private String phone;
    private String email;
    private String idCard;
    private Date birthday;
    private String birthdayMd;
    private String province;
    private String city;
    private String county;
    private String headPortraits;
    private String barCode;
    private Integer cardStatus;
    private Integer cardUseStatus;
    private Integer valid;
    private Date openCardTime;
    private Date bindCardTime;
    private Date effectiveTime;
    private Long levelId;
    private String levelName;
    private String cardNo;
    private String offlineCardNo;
    private Long serviceStoreId;
    private Long openCardGuideId;
    private Long serviceGuideId;
    private Long openCardStoreId;
    private String offlineCompanyCode;
    private String offlineBrandCode;
    private String openCardStoreCode;
    private String openCardGuideCode;
    private String serviceStoreCode;
    private String serviceGuideCode;
    private String offlineLevelCode;
    private String activeStore;
    private BigDecimal countIntegral;
    private BigDecimal addUpIntegral;
    private Date offlineUpdateDate;
    private BigDecimal pastDueIntegral;
    private BigDecimal consumeIntegral;
    private BigDecimal freezeIntegral;
    private Date offlineUpdateIntegralDate;
    private BigDecimal balance;
    private Date babyBirthday;
    private String babyBirthdayMd;
    private String petCard;
    private Date offlineUpdateBalanceDate;
    private Integer registerType;
    private Integer emailStatus;
    private Integer firstLandingCheck;
    private String memberElectCardCode;
    private String wxUnionId;
    private String wxOpenId;
    private Long openCardChannelId;
}
