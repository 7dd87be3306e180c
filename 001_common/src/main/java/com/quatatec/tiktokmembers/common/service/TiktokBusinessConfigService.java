/*
 * Declares a lookup of business configuration records: a request VO supplies the filter and a list
 * of result VOs comes back.
 */
package com.quatatec.tiktokmembers.common.service;

import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigResultVO;

import io.swagger.annotations.Api;

import java.util.List;

@Api(value = "抖音会员通配置接口",tags = {"抖音会员通配置接口"})
public interface TiktokBusinessConfigService {
    List<MbrTiktokBusinessConfigResultVO> list(MbrTiktokBusinessConfigRequestVO condition);
}
