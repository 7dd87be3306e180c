// Stand-in for the open-API service facade (not available here): only the members this project calls.
package com.quatatec.openapifacade.rpc;

import com.quatatec.openapifacade.models.vo.ThirdOpenCardReqVo;
import com.quatatec.openapifacade.models.vo.ThirdOpenCardRespVo;
import com.quatatec.utils.responseinfo.ResponseData;

public interface ThirdFeignRpc {

    ResponseData<ThirdOpenCardRespVo> openCard(ThirdOpenCardReqVo requestVo);
}
