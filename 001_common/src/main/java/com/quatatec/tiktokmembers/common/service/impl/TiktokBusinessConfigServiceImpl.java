/*
 * Reads the brand's TikTok member configuration rows from the database and returns them as result
 * VOs. The query always filters by company id, brand id and valid = 1. Business type and switch
 * filters are added only when given, and rows sort by config id descending so the newest comes
 * first. Each row is copied into a VO by matching property names.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.quatatec.tiktokmembers.common.mapper.MbrTiktokBusinessConfigPOMapper;
import com.quatatec.tiktokmembers.common.models.po.MbrTiktokBusinessConfigPO;
import com.quatatec.tiktokmembers.common.models.po.MbrTiktokBusinessConfigPOExample;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigResultVO;
import com.quatatec.tiktokmembers.common.service.TiktokBusinessConfigService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 抖音会员通配置接口实现类
 * </p>
 *
 */
@Api(value = "抖音会员通配置接口实现类", tags = {"抖音会员通配置接口实现类"})
@Service
public class TiktokBusinessConfigServiceImpl implements TiktokBusinessConfigService {

    private static final Logger log = LoggerFactory.getLogger(TiktokBusinessConfigServiceImpl.class);

    // MyBatis mapper whose example-based select runs the whole query.
    @Autowired
    private MbrTiktokBusinessConfigPOMapper mbrTiktokBusinessConfigPOMapper;

    @Override
    public List<MbrTiktokBusinessConfigResultVO> list(MbrTiktokBusinessConfigRequestVO requestVO) {
        MbrTiktokBusinessConfigPOExample poExample = new MbrTiktokBusinessConfigPOExample();
        MbrTiktokBusinessConfigPOExample.Criteria criteria = poExample.createCriteria();

        // 根据 sys_company_id、sys_brand_id 和 valid 查询
        criteria.andSysCompanyIdEqualTo(requestVO.getSysCompanyId())
                .andSysBrandIdEqualTo(requestVO.getSysBrandId())
                .andValidEqualTo(1);
        // A null business type adds no filter, so every business type for the brand is returned.
        if (requestVO.getBusinessType() != null) {
            criteria.andBusinessTypeEqualTo(requestVO.getBusinessType());
        }
        if (requestVO.getBusinessSwitch() != null) {
            criteria.andBusinessSwitchEqualTo(requestVO.getBusinessSwitch());
        }

        // This text goes into the SQL as the ORDER BY clause, so it must use the column name, not
        // the Java property name.
        poExample.setOrderByClause(" mbr_tiktok_business_config_id desc ");

        List<MbrTiktokBusinessConfigPO> poList = mbrTiktokBusinessConfigPOMapper.selectByExample(poExample);
        // A null or empty result gives a new mutable empty list, never null, so callers can
        // iterate without a check.
        if(CollectionUtils.isEmpty(poList)){
            return new ArrayList<>();
        }

        // 使用 Stream 进行映射转换
        return poList.stream()
                .map(item -> {
                    MbrTiktokBusinessConfigResultVO resultVO = new MbrTiktokBusinessConfigResultVO();
                    // Only properties with the same name and a compatible type are copied; a field
                    // renamed on either side is left unset without an error.
                    BeanUtils.copyProperties(item, resultVO);
                    return resultVO;
                })
                .collect(Collectors.toList());
    }
}
