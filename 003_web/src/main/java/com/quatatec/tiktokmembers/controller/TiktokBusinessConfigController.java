/*
 * Serves POST /tiktok/businessConfig/list. It reads the filter from the JSON body and returns the
 * service's list as a bare JSON array, without the ResponseData wrapper used elsewhere.
 */
package com.quatatec.tiktokmembers.controller;

import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigResultVO;
import com.quatatec.tiktokmembers.common.service.TiktokBusinessConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tiktok/businessConfig")
public class TiktokBusinessConfigController {

    @Autowired
    private TiktokBusinessConfigService tiktokBusinessConfigService;

    @PostMapping("/list")
    public List<MbrTiktokBusinessConfigResultVO> list(@RequestBody MbrTiktokBusinessConfigRequestVO condition) {
        return tiktokBusinessConfigService.list(condition);
    }
}
