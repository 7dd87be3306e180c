/*
 * Declares member joining from a queue request VO, with the outcome returned as a Boolean wrapped
 * in ResponseData.
 */
package com.quatatec.tiktokmembers.common.service;

import com.quatatec.tiktokmembers.common.models.vo.MembersJoinMqRequestVO;
import com.quatatec.utils.responseinfo.ResponseData;

import io.swagger.annotations.Api;

@Api(value = "抖音会员入会接口", tags = {"抖音会员入会接口"})
public interface TiktokMembersJoinService {


    ResponseData<Boolean> membersJoin(MembersJoinMqRequestVO requestVO);

}
