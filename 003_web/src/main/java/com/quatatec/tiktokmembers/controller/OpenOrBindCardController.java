/*
 * Takes a member info JSON body and passes it to the MQ service, with one endpoint for opening a
 * card and one for binding. Both methods return void, so a call that does not throw gets an empty
 * 200 response.
 */
package com.quatatec.tiktokmembers.controller;

import com.quatatec.members.facade.models.MemberInfoModel;
import com.quatatec.tiktokmembers.common.service.OpenOrBindCardCommonMQService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tiktok/openOrBindCard")
public class OpenOrBindCardController {

    @Autowired
    private OpenOrBindCardCommonMQService openOrBindCardCommonMQService;

    @PostMapping("/sendOpenCard")
    public void sendOpenCard(@RequestBody MemberInfoModel memberInfo) {
        // Any exception from the service propagates to Spring's error handling instead of being
        // turned into a response body.
        openOrBindCardCommonMQService.sendOpenCard2MQMessage(memberInfo);
    }

    @PostMapping("/sendBindCard")
    public void sendBindCard(@RequestBody MemberInfoModel memberInfo) {
        // The body is forwarded unchanged, so field checks are left to the service.
        openOrBindCardCommonMQService.sendBindCard2MQMessage(memberInfo);
    }
}
