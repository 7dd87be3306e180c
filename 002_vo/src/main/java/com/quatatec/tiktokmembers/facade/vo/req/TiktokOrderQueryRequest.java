/*
 * Holds the filters for an order query, and Lombok @Data supplies accessors, equals, hashCode and
 * toString; @NotBlank marks a blank account_id as invalid when bean validation runs.
 */
package com.quatatec.tiktokmembers.facade.vo.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class TiktokOrderQueryRequest {
    @ApiModelProperty(value = "商户账户ID",required = true)
    @NotBlank(message = "商户账户ID不能为空")
    private String account_id;

    /**
     * A new request starts on page 1 with 100 items per page unless the caller overrides these
     * values.
     */
    @ApiModelProperty(value = "页码",example = "1",required = true)
    private Integer page_num=1;

    @ApiModelProperty(value = "每页数量,最大100",example = "100",required = true)
    private Integer page_size=100;

    /**
     * The time bounds are boxed Long, so a bound that is never set stays null.
     */
    private Long create_order_end_time;

    private Long create_order_start_time;

    private String cursor;

    private String ext_order_id;

    private Boolean get_secret_number;

    private String open_id;

    @ApiModelProperty("订单ID")
    private String order_id;

    private Integer order_status;

    private Long update_order_end_time;

    private Long update_order_start_time;



}
