/*
 * Holds an order's amount breakdown, and Lombok @Data generates accessors, equals, hashCode and
 * toString for every field.
 */
package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

@Data
public class AmountInfo {
    /**
     * The amounts are boxed Long, so an absent value stays null instead of becoming zero as a
     * primitive long would.
     */
    private Long pay_amount;
    private Long merchant_deliver_freight_fee;
    private Long product_origin_amount;
    private Long activities_fee_amount;
    private Long brand_discount_amount;
    private Long provider_discount_amount;
    private Long estimated_order_income;
    private Long platform_discount_amount;
    private Long merchant_discount_amount;
    private Long freight_pay_amount;
    private Long pay_discount_amount;
    private Long commission_amount;
    private Long sale_price;
    private Long platform_deliver_freight_fee;
    private Long origin_amount;

}
