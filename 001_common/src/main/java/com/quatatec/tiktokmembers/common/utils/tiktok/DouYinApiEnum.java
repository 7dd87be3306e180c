/*
 * Lists the Douyin open-platform endpoints, each with a path, an HTTP method name and a
 * description. DouYinUtils builds the URL from the path and chooses how to send the request from
 * the method.
 */
package com.quatatec.tiktokmembers.common.utils.tiktok;

public enum DouYinApiEnum {
    ORDER_QUERY("/goodlife/v1/trade/order/query/", "GET", "订单查询接口"),

    ;

    private final String path;
    private final String method;

    private final String desc;

    DouYinApiEnum(String path, String method, String desc) {
        this.path = path;
        this.method = method;
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    public String getDesc() {
        return desc;
    }
}
