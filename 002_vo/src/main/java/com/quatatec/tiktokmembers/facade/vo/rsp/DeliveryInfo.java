package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

/**
 * Wrapper types leave unset fields null; deliver_model uses 1 for delivery and 2 for in-store.
 */
@Data
public class DeliveryInfo {
    //是否是预约单，预约单是预约配送的，非预约单是立即配送	（必返）
    private Boolean is_book;

    //用户期望送达时间（当预约类型为配送的时候）到店时间（当预约类型为到店自提）	（必返）
    private String user_expect_time;

    //系统期望送达时间（当预约类型为配送的时候）到店时间（当预约类型为到店自提）	（必返）
    private String sys_expect_time;

    //用户备注	（必返）
    private String remark;

    //桌号 	（必返）
    private String table_ware;

    //取货方式（必返）	1-配送模式(包括用户自提,商家配送) 2-到店模式(消费者到店+商家零售)
    private Long deliver_model;

    //商户门店 uid，外卖单必传到店自提单非必传	（必返）
    private String shop_number;
}
