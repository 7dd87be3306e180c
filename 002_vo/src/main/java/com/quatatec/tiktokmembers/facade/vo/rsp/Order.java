package com.quatatec.tiktokmembers.facade.vo.rsp;

import java.util.List;

import lombok.Data;

@Data
public class Order {
    /********************************************************************
     * 订单基础信息
     ********************************************************************/
    /*金额信息*/
    private AmountInfo amount_info;
    /*达人id*/
    private Long anchor_id;
    /*订单凭证*/
    private List<Certificate> certificate;
    private List<Contact> contacts;
    /*商品数量*/
    private Long count;
    private String craftsman_uid;
    /*创建时间*/
    private Long create_order_time;
    /*收货信息*/
    private DeliveryInfo delivery_info;
    /*优惠金额*/
    private Long discount_amount;
    private String intention_poi_id;
    /*商家信息*/
    private MerchantInfo merchant_info;
    /*用户 openId*/
    private String open_id;
    /*订单 id*/
    private String order_id;
    /*订单状态*/
    private Long order_status;
    /*订单类型*/
    private Long order_type;
    /*原价*/
    private Long original_amount;
    /*交易金额*/
    private Long pay_amount;
    /*支付时间*/
    private Long pay_time;
    /*货到付款优惠金额*/
    private Long payment_discount;
    /*门店信息*/
    private PoiInfo poi;
    /**
     * Top-level store id, kept separately from the poi_id held inside poi.
     */
    private String poi_id;
    /*商品列表*/
    private List<Product> products;
    /*商品实付金额*/
    private Long receipt_amount;
    /*房间号*/
    private String room_id;
    /*商品 id*/
    private String sku_id;
    /*商品名称*/
    private String sku_name;
    /*外部 skuid*/
    private String third_sku_id;
    /*更新时间*/
    private Long update_order_time;

}
