package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

@Data
public class Certificate {
    //商品核销码（必返）
    private String certificate_id;

    //商品组合号（必返）
    private String combination_id;

    //证书项状态	（必返）0:未使用 1:等待核销 2:已核销 3:等待退款 4:已退款 5:等待锁定 6:已锁定
    private Long item_status;

    //	证书最后更新时间对应于item_status改变时间（必返）
    private Long item_update_time;

    //订单项id（必返）
    private String order_item_id;

    //退款金额（必返）
    private Long refund_amount;

    //退款时间（必返）
    private Long refund_time;
}
