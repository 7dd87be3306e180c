// Stand-in for the open-API service facade (not available here): only the members this project calls.
package com.quatatec.openapifacade.models.vo;

import lombok.Data;

@Data
public class ThirdOpenCardReqVo {
    private Long sysCompanyId;
    private String brandCode;
    private String phone;
    private Integer sex;
    private Integer source;
    private String storeCode;
    private String guideCode;
}
