// Stand-in for the centre-stage brand and store service facade (not available here): only the members this project calls.
package com.quatatec.centerstageservice.models.vo;

import lombok.Data;

@Data
public class SysStoreVo {
    private Long id;
    private String storeName;
}
