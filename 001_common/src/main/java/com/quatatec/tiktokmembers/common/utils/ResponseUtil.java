/*
 * Every ResponseData is built through one private method. The code comes from SystemResponseEnum,
 * and the caller supplies the data and the message.
 */
package com.quatatec.tiktokmembers.common.utils;

import com.quatatec.tiktokmembers.common.enumerations.SystemResponseEnum;
import com.quatatec.utils.responseinfo.ResponseData;

/**
 * 统一响应构造工具
 */
public final class ResponseUtil {

    private ResponseUtil() {
    }

    /**
     * 成功，仅返回提示信息，无数据
     */
    public static <T> ResponseData<T> getSuccessData(String message) {
        // Java picks this overload for any single String argument, so to return a String as data,
        // use the two-argument form.
        return build(SystemResponseEnum.SUCCESS, null, message);
    }

    public static <T> ResponseData<T> getSuccessData(T data) {
        // The enum's default message is used, so the caller supplies only the data.
        return build(SystemResponseEnum.SUCCESS, data, SystemResponseEnum.SUCCESS.getMessage());
    }

    public static <T> ResponseData<T> getSuccessData(T data, String message) {
        return build(SystemResponseEnum.SUCCESS, data, message);
    }

    public static <T> ResponseData<T> getFailedMsg(String message) {
        return build(SystemResponseEnum.FAILED, null, message);
    }

    /**
     * This behaves the same as getFailedMsg: failures always carry null data.
     */
    public static <T> ResponseData<T> getFailedData(String message) {
        return getFailedMsg(message);
    }

    /**
     * Each call fills a fresh object. The data is null for the message-only success and for both
     * failure variants.
     */
    private static <T> ResponseData<T> build(SystemResponseEnum responseEnum, T data, String message) {
        ResponseData<T> responseData = new ResponseData<>();
        responseData.setCode(responseEnum.getCode());
        responseData.setData(data);
        responseData.setMessage(message);
        return responseData;
    }
}
