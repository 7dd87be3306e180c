// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.vo.yanzhiwu;

import lombok.Data;

@Data
public class ThirdChannelBindQueryRequestVO {
    private Integer channelType;
    private String openId;
    private Long sysCompanyId;
    private Long sysBrandId;
}
