/*
 * Pairs each outcome with the numeric code and default message that ResponseUtil copies into every
 * ResponseData it builds.
 */
package com.quatatec.tiktokmembers.common.enumerations;

/**
 * 系统响应码，与 SysResponseEnum 的数值一致
 */
public enum SystemResponseEnum {
    SUCCESS(200, "成功"),
    FAILED(500, "失败");

    private final Integer code;

    private final String message;

    SystemResponseEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
