// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.service.api361;

import com.quatatec.members.facade.vo.OpenApiBindCardRequestVo;
import com.quatatec.members.facade.vo.OpenApiBindCardResponseVo;
import com.quatatec.utils.responseinfo.ResponseData;

public interface WeiMobChannelBindCardService {

    ResponseData<OpenApiBindCardResponseVo> bindCard(OpenApiBindCardRequestVo requestVo);
}
