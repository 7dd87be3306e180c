// Stand-in for the company's shared utility library (not available here): only the members this project calls.
package com.quatatec.utils.tokens;

import lombok.Data;

@Data
public class SysAccountPO {
    private Long sysAccountId;
    private String name;
    private Long brandId;
}
