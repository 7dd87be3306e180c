// Stand-in for the company's shared utility library (not available here): only the members this project calls.
package com.quatatec.utils.responseinfo;

import com.quatatec.utils.enumutils.SysResponseEnum;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A bare instance carries code 0, which is not a success; the data constructor is one.
 */
@Data
@NoArgsConstructor
public class ResponseData<T> {
    private int code;
    private String message;
    private T data;

    public ResponseData(T data) {
        this.code = SysResponseEnum.SUCCESS.getCode();
        this.message = SysResponseEnum.SUCCESS.getMessage();
        this.data = data;
    }
}
