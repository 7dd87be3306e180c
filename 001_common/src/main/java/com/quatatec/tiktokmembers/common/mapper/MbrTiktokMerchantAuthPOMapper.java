/*
 * MyBatis mapper for the merchant auth table, covering insert, lookup by example or by primary
 * key, and update by primary key. The int results are the row counts that MyBatis reports for
 * insert and update statements.
 */
package com.quatatec.tiktokmembers.common.mapper;

import com.quatatec.tiktokmembers.common.models.po.MbrTiktokMerchantAuthPO;
import com.quatatec.tiktokmembers.common.models.po.MbrTiktokMerchantAuthPOExample;

import java.util.List;

public interface MbrTiktokMerchantAuthPOMapper {
    int insertSelective(MbrTiktokMerchantAuthPO record);

    List<MbrTiktokMerchantAuthPO> selectByExample(MbrTiktokMerchantAuthPOExample example);

    MbrTiktokMerchantAuthPO selectByPrimaryKey(Long mbrTiktokMerchantAuthId);

    int updateByPrimaryKeySelective(MbrTiktokMerchantAuthPO record);
}
