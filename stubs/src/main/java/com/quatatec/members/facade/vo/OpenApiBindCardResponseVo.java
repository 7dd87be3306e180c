// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OpenApiBindCardResponseVo {
    private String memberCode;
}
