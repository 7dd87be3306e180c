/*
 * Exposes POST /tiktok/membersJoin. It maps the JSON body into MembersJoinMqRequestVO and returns
 * the service's ResponseData unchanged.
 */
package com.quatatec.tiktokmembers.controller;

import com.quatatec.tiktokmembers.common.models.vo.MembersJoinMqRequestVO;
import com.quatatec.tiktokmembers.common.service.TiktokMembersJoinService;
import com.quatatec.utils.responseinfo.ResponseData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TiktokMembersJoinController {

    @Autowired
    private TiktokMembersJoinService tiktokMembersJoinService;

    /**
     * The full path is written on the method because the class has no RequestMapping prefix.
     */
    @PostMapping("/tiktok/membersJoin")
    public ResponseData<Boolean> membersJoin(@RequestBody MembersJoinMqRequestVO requestVO) {
        return tiktokMembersJoinService.membersJoin(requestVO);
    }
}
