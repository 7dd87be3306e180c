/*
 * Field names keep the snake_case of the JSON keys, so they bind by name without any renaming.
 */
package com.quatatec.tiktokmembers.facade.vo.rsp;

import java.util.List;

import lombok.Data;

/**
 * 订单查询接口返回：data 为业务数据，extra 为平台信息
 */
@Data
public class TiktokOrderQueryResponse {
    private OrderData data;
    private Extra extra;

    /**
     * The error code and description appear here as well as in Extra. The tests check the code in
     * Extra.
     */
    @Data
    public static class OrderData {
        /**
         * The orders list can come back empty, for example when an account has no matching order.
         */
        private List<Order> orders;
        private Page page;
        private Long error_code;
        private String description;
    }

    @Data
    public static class Page {
        private Long page_num;
        private Long page_size;
        private Long total;
    }

    @Data
    public static class Extra {
        private Long error_code;
        private String description;
        private String logid;
    }
}
