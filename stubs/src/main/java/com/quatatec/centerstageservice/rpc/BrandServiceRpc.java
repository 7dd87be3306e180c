// Stand-in for the centre-stage brand and store service facade (not available here): only the members this project calls.
package com.quatatec.centerstageservice.rpc;

import com.quatatec.centerstageservice.models.po.SysBrandPo;
import com.quatatec.utils.responseinfo.ResponseData;

public interface BrandServiceRpc {

    ResponseData<SysBrandPo> getBrandByID(Long id);
}
