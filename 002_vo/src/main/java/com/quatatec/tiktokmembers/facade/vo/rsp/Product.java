package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

@Data
public class Product {
    //商品 id
    private String sku_id;
    //商品名称
    private String sku_name;
    //商品数量
    private Long count;
}
