/*
 * Manages merchant authorization records for the TikTok member integration and builds the
 * authorization link used for binding. Reads use MyBatis example queries that require valid = 1
 * and sort by record id descending, so the newest match is listed or picked first. pageList pages
 * its query with PageHelper, while getByCondition keeps only the first row. save inserts or
 * updates depending on whether the request carries a record id, and stamps the acting account on
 * the record. The link builder takes app credentials from SystemProperties and the brand id from
 * the calling account.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.quatatec.tiktokmembers.common.mapper.MbrTiktokMerchantAuthPOMapper;
import com.quatatec.tiktokmembers.common.models.po.MbrTiktokMerchantAuthPO;
import com.quatatec.tiktokmembers.common.models.po.MbrTiktokMerchantAuthPOExample;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthResultVO;
import com.quatatec.tiktokmembers.common.properties.SystemProperties;
import com.quatatec.tiktokmembers.common.service.TiktokMerchantAuthService;
import com.quatatec.tiktokmembers.common.utils.GenAuthWithBindUrlUtil;
import com.quatatec.tiktokmembers.common.utils.ResponseUtil;
import com.quatatec.utils.responseinfo.PageInfo;
import com.quatatec.utils.responseinfo.ResponseData;
import com.quatatec.utils.tokens.SysAccountPO;
import com.github.pagehelper.PageHelper;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 抖音会员通商家授权接口实现类
 * </p>
 *
 */
@Api(value = "抖音会员通商家授权接口实现类", tags = {"抖音会员通商家授权接口实现类"})
@Service
public class TiktokMerchantAuthServiceImpl implements TiktokMerchantAuthService {

    private static final Logger log = LoggerFactory.getLogger(TiktokMerchantAuthServiceImpl.class);

    @Autowired
    private MbrTiktokMerchantAuthPOMapper mbrTiktokMerchantAuthPOMapper;
    // Source of the app id and secret used when generating the authorization link.
    @Autowired
    private SystemProperties systemProperties;

    @Override
    public ResponseData<PageInfo<MbrTiktokMerchantAuthResultVO>> pageList(MbrTiktokMerchantAuthRequestVO requestVO) {
        // 从请求中提取sys_company_id和sys_brand_id
        Long sysCompanyId = requestVO.getSysCompanyId();
        Long sysBrandId = requestVO.getSysBrandId();

        MbrTiktokMerchantAuthPOExample poExample = new MbrTiktokMerchantAuthPOExample();
        // Unlike getByCondition, company and brand are filtered unconditionally here rather than
        // only when present.
        MbrTiktokMerchantAuthPOExample.Criteria criteria = poExample.createCriteria()
                .andSysCompanyIdEqualTo(sysCompanyId)
                .andSysBrandIdEqualTo(sysBrandId)
                .andValidEqualTo(1);

        // A null bind status lists records in any status.
        if (requestVO.getBindStatus() != null) {
            criteria.andBindStatusEqualTo(requestVO.getBindStatus());
        }

        poExample.setOrderByClause(" mbr_tiktok_merchant_auth_id desc ");

        // 分页查询
        PageHelper.startPage(requestVO.getPageNo(), requestVO.getPageSize());
        List<MbrTiktokMerchantAuthPO> poList = mbrTiktokMerchantAuthPOMapper.selectByExample(poExample);
        if (CollectionUtils.isEmpty(poList)) {
            // 超出末页时保留分页查询的总数和页码
            PageInfo<MbrTiktokMerchantAuthResultVO> emptyPageInfo = new PageInfo<>(new ArrayList<>());
            // The list the mapper returns is a PageHelper page that carries the total and page
            // numbers even when empty. Wrapping it and copying everything except list keeps those
            // counts on the empty VO page.
            BeanUtils.copyProperties(new PageInfo<>(poList), emptyPageInfo, "list");
            return new ResponseData<>(emptyPageInfo);
        }

        // 分页信息
        PageInfo<MbrTiktokMerchantAuthPO> poPageInfo = new PageInfo<>(poList);

        // VO分页信息
        PageInfo<MbrTiktokMerchantAuthResultVO> voPageInfo = new PageInfo<>();
        // Page metadata such as total, page number and size is copied from the PO page with the
        // list left out, because its element type differs; the converted list is set afterwards.
        BeanUtils.copyProperties(poPageInfo, voPageInfo, "list");
        // 使用 Stream 进行映射转换
        List<MbrTiktokMerchantAuthResultVO> voList = poList.stream()
                .map(item -> {
                    MbrTiktokMerchantAuthResultVO resultVO = new MbrTiktokMerchantAuthResultVO();
                    BeanUtils.copyProperties(item, resultVO);
                    return resultVO;
                })
                .collect(Collectors.toList());
        voPageInfo.setList(voList);

        return new ResponseData<>(voPageInfo);
    }

    @Override
    public ResponseData<MbrTiktokMerchantAuthResultVO> getById(Long mbrTiktokMerchantAuthId) {
        // Looks up by primary key without checking valid, so records marked invalid are still
        // returned.
        MbrTiktokMerchantAuthPO mbrTiktokMerchantAuthPO = mbrTiktokMerchantAuthPOMapper.selectByPrimaryKey(mbrTiktokMerchantAuthId);
        if(null == mbrTiktokMerchantAuthPO){
            // A missing row is not treated as an error: a not-found message goes out through the
            // success helper.
            return ResponseUtil.getSuccessData("查询数据不存在！");
        }
        MbrTiktokMerchantAuthResultVO resultVO = new MbrTiktokMerchantAuthResultVO();
        BeanUtils.copyProperties(mbrTiktokMerchantAuthPO, resultVO);
        return ResponseUtil.getSuccessData(resultVO);
    }

    @Override
    public ResponseData<MbrTiktokMerchantAuthResultVO> getByCondition(MbrTiktokMerchantAuthRequestVO requestVO) {
        MbrTiktokMerchantAuthPOExample poExample = new MbrTiktokMerchantAuthPOExample();
        // Only valid = 1 is mandatory and every other filter is added when present, so a request
        // with no ids matches valid records across all companies.
        MbrTiktokMerchantAuthPOExample.Criteria criteria = poExample.createCriteria().andValidEqualTo(1);
        if (requestVO.getSysCompanyId() != null) {
            criteria.andSysCompanyIdEqualTo(requestVO.getSysCompanyId());
        }
        if (requestVO.getSysBrandId() != null) {
            criteria.andSysBrandIdEqualTo(requestVO.getSysBrandId());
        }
        // isNotBlank skips null, empty and whitespace-only merchant ids, so those add no filter.
        if (StringUtils.isNotBlank(requestVO.getMerchantId())) {
            criteria.andMerchantIdEqualTo(requestVO.getMerchantId());
        }

        poExample.setOrderByClause(" mbr_tiktok_merchant_auth_id desc ");

        List<MbrTiktokMerchantAuthPO> poList = mbrTiktokMerchantAuthPOMapper.selectByExample(poExample);
        if (CollectionUtils.isEmpty(poList)) {
            return ResponseUtil.getSuccessData("查询数据不存在！");
        }

        // 取第一条
        MbrTiktokMerchantAuthResultVO resultVO = new MbrTiktokMerchantAuthResultVO();
        // Because of the descending sort, this is the newest matching record; older matches are
        // ignored.
        BeanUtils.copyProperties(poList.get(0), resultVO);

        return ResponseUtil.getSuccessData(resultVO);
    }

    @Override
    public ResponseData<Boolean> save(MbrTiktokMerchantAuthRequestVO requestVO, SysAccountPO sysAccountPO) {
        int row;
        // A null record id means insert; any other value updates the record with that id.
        if (requestVO.getMbrTiktokMerchantAuthId() == null) {
            MbrTiktokMerchantAuthPO po = new MbrTiktokMerchantAuthPO();
            // All same-named request fields are copied first, so the audit fields set after this
            // override anything the request sent.
            BeanUtils.copyProperties(requestVO, po);
            po.setCreateUserId(sysAccountPO.getSysAccountId());
            po.setCreateUserName(sysAccountPO.getName());
            po.setCreateDate(new Date());
            po.setModifiedUserId(sysAccountPO.getSysAccountId());
            po.setModifiedUserName(sysAccountPO.getName());
            po.setModifiedDate(new Date());
            // New records are created as valid, which the reads above require to find them.
            po.setValid(1);
            row = mbrTiktokMerchantAuthPOMapper.insertSelective(po);

        } else {
            MbrTiktokMerchantAuthPO po = new MbrTiktokMerchantAuthPO();
            BeanUtils.copyProperties(requestVO, po);
            po.setModifiedUserId(sysAccountPO.getSysAccountId());
            po.setModifiedUserName(sysAccountPO.getName());
            po.setModifiedDate(new Date());
            // A selective update writes only non-null fields, so properties left null in the
            // request keep their stored values; create fields are not set here.
            row = mbrTiktokMerchantAuthPOMapper.updateByPrimaryKeySelective(po);

        }
        // Returns true when at least one row was affected; an update whose id matches nothing
        // yields false rather than an error.
        return ResponseUtil.getSuccessData(row > 0);
    }

    /**
     * 功能描述：带绑定授权链接生成接口
     *
     */
    @Override
    public ResponseData<String> getDylkAuthUrl(SysAccountPO sysAccountPO) {
        // Permission keys and the solution key are fixed values passed unchanged to the URL
        // generator.
        List<String> permissionKeys = Arrays.asList("1", "9", "16");
        String outShopId = "";
        String solutionKey = "4";
        // The calling account's brand id, as text, is what the link carries in extra.
        String extra = sysAccountPO.getBrandId().toString();
        String appId = systemProperties.getAppId();
        String appSecret = systemProperties.getAppSecret();
        // Only the app id is logged; the secret goes to the generator but is kept out of the log.
        log.info("TiktokMerchantAuthServiceImpl-getDylkAuthUrl-info,sysBrandId:{}, appKey:{}", sysAccountPO.getBrandId(), appId);
        String dylkAuthUrl = GenAuthWithBindUrlUtil.GenAuthWithBindValidUrlFast(appId, appSecret, permissionKeys, outShopId, solutionKey, extra);
        log.info("TiktokMerchantAuthServiceImpl-getDylkAuthUrl-info,dylkAuthUrl:{}", dylkAuthUrl);
        return new ResponseData<>(dylkAuthUrl);
    }

}
