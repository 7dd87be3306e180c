// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.models.po;

import java.util.Date;

import lombok.Data;

@Data
public class MbrUniversalBindChannelPo {
    private Long sysCompanyId;
    private Long brandId;
    private Integer channelType;
    private String openId;
    private String memberCode;
    private Integer bindType;
    private Date bindTime;
    private Boolean channelOpenCard;
}
