/*
 * MyBatis mapper for the business config table. selectByExample returns the rows matching the
 * example's criteria, or an empty list when none match.
 */
package com.quatatec.tiktokmembers.common.mapper;

import com.quatatec.tiktokmembers.common.models.po.MbrTiktokBusinessConfigPO;
import com.quatatec.tiktokmembers.common.models.po.MbrTiktokBusinessConfigPOExample;

import java.util.List;

public interface MbrTiktokBusinessConfigPOMapper {
    List<MbrTiktokBusinessConfigPO> selectByExample(MbrTiktokBusinessConfigPOExample example);
}
