package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

@Data
public class MerchantInfo {
    //商家账号 id	（必返）
    String account_id;
    //商家名称（必返）
    String account_name;
}
