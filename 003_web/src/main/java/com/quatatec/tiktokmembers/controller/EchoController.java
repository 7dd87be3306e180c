/*
 * Exposes GET /echo/test, which passes the optional orderCode and sysCompanyId to EchoService and
 * returns its Boolean as the response body.
 */
package com.quatatec.tiktokmembers.controller;

import com.quatatec.tiktokmembers.common.service.EchoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/echo")
public class EchoController {

    @Autowired
    private EchoService echoService;

    @GetMapping("/test")
    public Boolean test(@RequestParam(required = false) String orderCode, @RequestParam(required = false) Long sysCompanyId) {
        return echoService.test(orderCode, sysCompanyId);
    }
}
