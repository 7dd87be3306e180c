// Stand-in for the centre-stage brand and store service facade (not available here): only the members this project calls.
package com.quatatec.centerstageservice.models.po;

import lombok.Data;

@Data
public class SysBrandPo {
    private Long id;
    private String brandCode;
    private Boolean tiktokMemberSwitch;
}
