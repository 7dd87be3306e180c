// Stand-in for the open-API service facade (not available here): only the members this project calls.
package com.quatatec.openapifacade.models.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ThirdOpenCardRespVo {
    private String memberCode;
}
