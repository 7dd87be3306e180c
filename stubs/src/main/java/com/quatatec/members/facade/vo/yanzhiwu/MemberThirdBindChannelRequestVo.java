// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.vo.yanzhiwu;

import java.util.Date;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class MemberThirdBindChannelRequestVo {
    private String memberCode;
    private Long sysCompanyId;
    private Long brandId;
    private Date bindTime;
    private Boolean channelOpenCard;
    private Integer bindType;
    private Integer channelType;
    private String nick;
    private String gender;
    private String openId;
}
