/*
 * Declares an order notification handler that takes the notification payload as a map.
 */
package com.quatatec.tiktokmembers.common.service;

import java.util.Map;

public interface TiktokOrderService {

    /**
     * 订单通知
     * */
    void memberOrderNotify(Map<String, Object> data);
}
