/*
 * Holds one order contact's name and phone as parsed from the order query JSON.
 */
package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

@Data
public class Contact {
    //联系人姓名
    private String name;
    //联系人电话
    private String phone;
}
