/*
 * Maps the merchant auth endpoints under /tiktok/merchantAuth onto TiktokMerchantAuthService and
 * returns its ResponseData unchanged: paged list, lookup by id or by condition, save, and the
 * authorization link.
 */
package com.quatatec.tiktokmembers.controller;

import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthResultVO;
import com.quatatec.tiktokmembers.common.service.TiktokMerchantAuthService;
import com.quatatec.utils.responseinfo.PageInfo;
import com.quatatec.utils.responseinfo.ResponseData;
import com.quatatec.utils.tokens.SysAccountPO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * save 和 getDylkAuthUrl 的账号（sysAccountId、name、brandId）取自查询参数，代替登录令牌
 */
@RestController
@RequestMapping("/tiktok/merchantAuth")
public class TiktokMerchantAuthController {

    @Autowired
    private TiktokMerchantAuthService tiktokMerchantAuthService;

    @PostMapping("/pageList")
    public ResponseData<PageInfo<MbrTiktokMerchantAuthResultVO>> pageList(@RequestBody MbrTiktokMerchantAuthRequestVO requestVO) {
        return tiktokMerchantAuthService.pageList(requestVO);
    }

    @GetMapping("/getById")
    public ResponseData<MbrTiktokMerchantAuthResultVO> getById(@RequestParam Long id) {
        return tiktokMerchantAuthService.getById(id);
    }

    @PostMapping("/getByCondition")
    public ResponseData<MbrTiktokMerchantAuthResultVO> getByCondition(@RequestBody MbrTiktokMerchantAuthRequestVO requestVO) {
        return tiktokMerchantAuthService.getByCondition(requestVO);
    }

    @PostMapping("/save")
    public ResponseData<Boolean> save(@RequestBody MbrTiktokMerchantAuthRequestVO requestVO, SysAccountPO user) {
        return tiktokMerchantAuthService.save(requestVO, user);
    }

    @GetMapping("/getDylkAuthUrl")
    public ResponseData<String> getDylkAuthUrl(SysAccountPO user) {
        return tiktokMerchantAuthService.getDylkAuthUrl(user);
    }
}
