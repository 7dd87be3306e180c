// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.service.common;

import com.quatatec.members.facade.models.po.MbrUniversalBindChannelPo;
import com.quatatec.members.facade.vo.yanzhiwu.MemberThirdBindChannelRequestVo;
import com.quatatec.members.facade.vo.yanzhiwu.ThirdChannelBindQueryRequestVO;
import com.quatatec.utils.responseinfo.ResponseData;

import java.util.List;

public interface CommonMemberApiService {

    ResponseData<List<MbrUniversalBindChannelPo>> selectMbrUniversalBindChannelByOpenId(ThirdChannelBindQueryRequestVO requestVO);

    ResponseData<Boolean> memberThirdBindChannel(MemberThirdBindChannelRequestVo requestVo);

    ResponseData<Integer> updateMbrUniversalBindChannelByCondition(MemberThirdBindChannelRequestVo requestVo);
}
