/*
 * Handles a member order notification. It logs the raw payload, maps it into a message object, and
 * when the message holds an order, queries Douyin for that order by account id and order id, then
 * logs the orders returned. The method neither writes data nor returns a result. Every path ends
 * in a log line, so the caller's request succeeds whether or not an order is found.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.tiktokmembers.common.service.TiktokOrderService;
import com.quatatec.tiktokmembers.common.utils.tiktok.DouYinUtils;
import com.quatatec.tiktokmembers.facade.vo.TiktokMemberOrderMessageVo;
import com.quatatec.tiktokmembers.facade.vo.req.TiktokOrderQueryRequest;
import com.quatatec.tiktokmembers.facade.vo.rsp.TiktokOrderQueryResponse;
import com.quatatec.utils.jacksonutils.JacksonUtil;

import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 抖音会员订单通知处理实现类
 * </p>
 *
 */
@Service
public class TiktokOrderServiceImpl implements TiktokOrderService {

    private static final Logger log = LoggerFactory.getLogger(TiktokOrderServiceImpl.class);

    @Resource
    private DouYinUtils douYinUtils;

    @Override
    public void memberOrderNotify(Map<String, Object> data) {
        log.info("TiktokOrderServiceImpl-memberOrderNotify-info,data:{}", JacksonUtil.bean2Json(data));
        // fastjson maps the map by field name, so the payload keys must match the message object's
        // fields, e.g. order.order_id and order.account_id.
        TiktokMemberOrderMessageVo messageVo = new JSONObject(data).toJavaObject(TiktokMemberOrderMessageVo.class);
        // A message without an order stops here and no query is made.
        if (null == messageVo.getOrder()) {
            log.info("TiktokOrderServiceImpl-memberOrderNotify-info,消息中无订单信息，不处理");
            return;
        }
        //根据商户账户ID和订单ID查询抖音订单
        TiktokOrderQueryRequest request = new TiktokOrderQueryRequest();
        request.setAccount_id(messageVo.getOrder().getAccount_id());
        request.setOrder_id(messageVo.getOrder().getOrder_id());
        // queryOrderInfo can return null, for example when no access token is obtained. A null
        // response and a missing data part are both handled as a failed query, which is only
        // logged.
        TiktokOrderQueryResponse response = douYinUtils.queryOrderInfo(request);
        if (null == response || null == response.getData()) {
            log.error("TiktokOrderServiceImpl-memberOrderNotify-error,查询抖音订单失败,order_id:{},response:{}", request.getOrder_id(), JacksonUtil.bean2Json(response));
            return;
        }
        // An account with no matching order still reaches this line, and the orders are logged as
        // [].
        log.info("TiktokOrderServiceImpl-memberOrderNotify-info,order_id:{},orders:{}", request.getOrder_id(), JacksonUtil.list2Json(response.getData().getOrders()));
    }
}
