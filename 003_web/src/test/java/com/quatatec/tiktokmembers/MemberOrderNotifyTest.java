/*
 * Exercises the order notification path and DouYinUtils against the platform stub bean. It checks
 * that a notified order is queried and logged, that the access token is fetched once and then
 * cached in Redis, that a refused token stops any order query, and that the request fields reach
 * the query parameters.
 */
package com.quatatec.tiktokmembers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.quatatec.tiktokmembers.common.config.DouYinConfig;
import com.quatatec.tiktokmembers.common.service.DouYinTokenService;
import com.quatatec.tiktokmembers.common.utils.tiktok.DouYinUtils;
import com.quatatec.tiktokmembers.facade.vo.req.TiktokOrderQueryRequest;
import com.quatatec.tiktokmembers.facade.vo.rsp.TiktokOrderQueryResponse;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class MemberOrderNotifyTest extends ApplicationTestBase {

    @Autowired
    private DouYinTokenService douYinTokenService;

    @Autowired
    private DouYinUtils douYinUtils;

    @Autowired
    private DouYinConfig douYinConfig;

    @BeforeEach
    void setUp() {
        // Removing the cached token makes every test start without one. Otherwise the token test
        // could see no clientToken call at all, because an earlier test had already cached the
        // token.
        stringRedisTemplate.delete("com:quatatec:douyin:access_token::tiktok-members-client");
    }

    @Test
    void notifiedOrderIsQueriedFromDouyinAndLogged(CapturedOutput output) throws Exception {
        // The first notify carries account 7001, for which the stub returns order 1000001.
        postJson("/tiktok/callback/memberOrderNotify", "{\"action\":\"member_order\",\"msg_time\":1765000060,"
                + "\"order\":{\"order_id\":\"1000001\",\"account_id\":\"7001\",\"pay_amount\":9900}}");
        // The pattern requires the logged orders to include order_id 1000001 and its SKU name, so
        // the query result is logged in full.
        assertThat(output).containsPattern("memberOrderNotify-info,order_id:1000001,orders:\\[\\{.*\"order_id\":\"1000001\".*\"sku_name\":\"会员年卡\"");
        // The same order id under account 7002 comes back with an empty list, which the service
        // still logs as [].
        postJson("/tiktok/callback/memberOrderNotify", "{\"order\":{\"order_id\":\"1000001\",\"account_id\":\"7002\"}}");
        assertThat(output).contains("memberOrderNotify-info,order_id:1000001,orders:[]");
    }

    @Test
    void tokenIsFetchedOnceThenReadFromRedis() {
        String token = douYinTokenService.getAccessToken();
        assertThat(token).isNotBlank();
        // The second call must return the same token without another platform request.
        assertThat(douYinTokenService.getAccessToken()).isEqualTo(token);
        // Spies are reset after each test, so times(1) counts only the two calls made here.
        verify(douYinOpenPlatformStub, times(1)).clientToken(anyMap());
    }

    @Test
    void refusedTokenMakesNoQuery() {
        String secret = douYinConfig.getClientSecret();
        // DouYinConfig is a singleton shared by the whole context, so the wrong secret must be
        // restored in finally. Otherwise later tests in the same context would also fail to get a
        // token.
        douYinConfig.setClientSecret("wrong");
        try {
            TiktokOrderQueryRequest request = new TiktokOrderQueryRequest();
            request.setAccount_id("7001");
            // With the token refused, queryOrderInfo returns null instead of throwing.
            assertThat(douYinUtils.queryOrderInfo(request)).isNull();
            // A refused token must not be cached, or later calls would reuse it.
            assertThat(stringRedisTemplate.hasKey("com:quatatec:douyin:access_token::tiktok-members-client")).isFalse();
            // No order query reaches the stub without a token.
            verify(douYinOpenPlatformStub, never()).queryOrders(anyString(), any());
        } finally {
            douYinConfig.setClientSecret(secret);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void queryStringCarriesTheRequestFields() {
        TiktokOrderQueryRequest request = new TiktokOrderQueryRequest();
        request.setAccount_id("7001");
        request.setOpen_id("openid-bound");
        request.setOrder_status(1);
        request.setCreate_order_start_time(1765000000L);
        // The cursor is passed through exactly as given.
        request.setCursor("eyJpZCI6MX0=");
        TiktokOrderQueryResponse response = douYinUtils.queryOrderInfo(request);
        ArgumentCaptor<Map<String, String>> params = ArgumentCaptor.forClass(Map.class);
        verify(douYinOpenPlatformStub).queryOrders(anyString(), params.capture());
        assertThat(params.getValue()).containsEntry("account_id", "7001").containsEntry("open_id", "openid-bound")
                .containsEntry("order_status", "1").containsEntry("create_order_start_time", "1765000000")
                .containsEntry("cursor", "eyJpZCI6MX0=").containsEntry("page_num", "1").containsEntry("page_size", "100").doesNotContainKey("order_id");
        // containsExactly requires order 1000001 to be the only order returned for these filters.
        assertThat(response.getData().getOrders()).extracting("order_id").containsExactly("1000001");
        assertThat(response.getData().getOrders().get(0).getContacts().get(0).getPhone()).isEqualTo("13800000003");
        // Extra's error code is zero on this successful query.
        assertThat(response.getExtra().getError_code()).isZero();
    }
}
