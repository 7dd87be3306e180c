/*
 * Holds one order's id, account, pay and original amounts and timestamps, and Lombok generates
 * each getter and setter.
 */
package com.quatatec.tiktokmembers.facade.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TiktokMemberOrderMessageOrderVo {
    private String order_id;

    private long pay_amount;

    private long original_amount;

    private String account_id;

    private long create_time;

    private long pay_time;

}
