/*
 * Receives Douyin-related calls: a GET test endpoint delegated to TiktokCallbackService, and a
 * POST that hands the order notification body to TiktokOrderService as a raw map.
 */
package com.quatatec.tiktokmembers.controller;

import com.quatatec.tiktokmembers.common.service.TiktokCallbackService;
import com.quatatec.tiktokmembers.common.service.TiktokOrderService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tiktok/callback")
public class TiktokCallbackController {

    @Autowired
    private TiktokCallbackService tiktokCallbackService;

    @Autowired
    private TiktokOrderService tiktokOrderService;

    @GetMapping("/test")
    public Boolean test(@RequestParam(required = false) String orderCode, @RequestParam(required = false) Long sysCompanyId) {
        return tiktokCallbackService.test(orderCode, sysCompanyId);
    }

    @PostMapping("/memberOrderNotify")
    public void memberOrderNotify(@RequestBody Map<String, Object> data) {
        tiktokOrderService.memberOrderNotify(data);
    }
}
