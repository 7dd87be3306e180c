/*
 * Declares access to merchant authorization data: paged queries, single-record lookups by id or by
 * condition, an add-or-edit save, and generation of an authorization URL, each result wrapped in
 * ResponseData.
 */
package com.quatatec.tiktokmembers.common.service;

import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthResultVO;
import com.quatatec.utils.responseinfo.PageInfo;
import com.quatatec.utils.responseinfo.ResponseData;
import com.quatatec.utils.tokens.SysAccountPO;

import io.swagger.annotations.Api;

/**
 * Swagger groups these methods under one tag in the generated API docs; save and the URL call both
 * take the acting SysAccountPO user.
 */
@Api(value = "抖音会员通商家授权接口",tags = {"抖音会员通商家授权接口"})
public interface TiktokMerchantAuthService {

    /**
     * 分页查询商家授权数据
     *
     * @param merchantAuthVO 封装查询条件
     */
    ResponseData<PageInfo<MbrTiktokMerchantAuthResultVO>> pageList(MbrTiktokMerchantAuthRequestVO merchantAuthVO);

    /**
     * 根据id查询商家授权数据
     *
     * @param id 商家授权id
     */
    ResponseData<MbrTiktokMerchantAuthResultVO> getById(Long id);

    /**
     * 根据条件查询商家授权数据
     *
     * @param receivedReqVO 查询条件
     */
    ResponseData<MbrTiktokMerchantAuthResultVO> getByCondition(MbrTiktokMerchantAuthRequestVO receivedReqVO);

    /**
     * 添加或编辑商家授权数据
     *
     * @param merchantAuthVO 商家授权数据条件
     */
    ResponseData<Boolean> save(MbrTiktokMerchantAuthRequestVO merchantAuthVO, SysAccountPO user);

    /**
     * 生成授权url
     */
    ResponseData<String> getDylkAuthUrl( SysAccountPO user);

}
