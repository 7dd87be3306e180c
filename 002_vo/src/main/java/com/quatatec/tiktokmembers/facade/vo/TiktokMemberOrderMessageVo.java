/*
 * Wraps an order message, with its action, message time and nested order, and Lombok generates the
 * accessors.
 */
package com.quatatec.tiktokmembers.facade.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TiktokMemberOrderMessageVo {
    private String action;

    private long msg_time;

    private TiktokMemberOrderMessageOrderVo order;

}
