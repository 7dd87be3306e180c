// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.vo;

import lombok.Data;

@Data
public class OpenApiBindCardRequestVo {
    private Integer source;
    private String brandCode;
    private String phone;
    private Long sysCompanyId;
    private String sourceCode;
    private String thirdOpenId;
}
