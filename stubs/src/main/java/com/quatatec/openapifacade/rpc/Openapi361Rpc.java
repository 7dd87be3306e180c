// Stand-in for the open-API service facade (not available here): only the members this project calls.
package com.quatatec.openapifacade.rpc;

import com.quatatec.openapifacade.models.vo.MemberOpenCard361RequestVo;
import com.quatatec.openapifacade.models.vo.MemberOpenCard361ResponseVo;
import com.quatatec.utils.responseinfo.ResponseData;

public interface Openapi361Rpc {

    ResponseData<MemberOpenCard361ResponseVo> openCard(MemberOpenCard361RequestVo requestVo);
}
