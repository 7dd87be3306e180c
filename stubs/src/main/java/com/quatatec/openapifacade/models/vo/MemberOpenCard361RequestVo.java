// Stand-in for the open-API service facade (not available here): only the members this project calls.
package com.quatatec.openapifacade.models.vo;

import lombok.Data;

@Data
public class MemberOpenCard361RequestVo {
    private Long sysCompanyId;
    private String brandCode;
    private String phone;
    private Integer registerType;
    private String sourceCode;
    private String thirdOpenId;
    private Integer sex;
    private String storeCode;
    private String staffCode;
    private Integer valid;
}
