/*
 * Posts to the open-card and bind-card send endpoints and captures the message handed to the
 * mocked rocketMQClient. It then checks the topic, the tag and the JSON body fields that differ
 * between the two kinds of message.
 */
package com.quatatec.tiktokmembers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.verify;

import com.aliyun.openservices.ons.api.Message;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class OpenOrBindCardMQTest extends ApplicationTestBase {

    /**
     * verify with no count expects exactly one sendMessage call, so a request that sends twice or
     * not at all fails here.
     */
    private Message sent() {
        ArgumentCaptor<Message> captor = ArgumentCaptor.forClass(Message.class);
        verify(rocketMQClient).sendMessage(captor.capture());
        return captor.getValue();
    }

    @Test
    void openCardMessageCarriesTheMemberAndStoreName() throws Exception {
        postJson("/tiktok/openOrBindCard/sendOpenCard", "{\"sysCompanyId\":1001,\"brandId\":1,\"memberCode\":\"M0001\",\"phone\":\"13800000001\","
                + "\"wxOpenId\":\"wx-1\",\"serviceStoreId\":1,\"openCardTime\":\"2025-03-01T10:00:00.000+0800\"}");
        Message message = sent();
        assertThat(message.getTopic()).isEqualTo("public_member_register_message");
        assertThat(message.getTag()).isEqualTo("regist");
        String body = new String(message.getBody(), StandardCharsets.UTF_8);
        assertThat((String) JsonPath.read(body, "$.memberCode")).isEqualTo("M0001");
        assertThat((String) JsonPath.read(body, "$.openId")).isEqualTo("wx-1");
        // The store name is resolved from serviceStoreId 1 rather than sent in the request.
        assertThat((String) JsonPath.read(body, "$.storesName")).isEqualTo("抖音旗舰店");
        assertThat((Integer) JsonPath.read(body, "$.operateType")).isEqualTo(2);
        // openCardTime is given at +0800, and the pattern allows the hour and day to move with the
        // test's time zone. It still requires the yyyy-MM-dd HH:mm:ss form with zero minutes and
        // seconds.
        assertThat((String) JsonPath.read(body, "$.inviteRegisterTime")).matches("2025-03-0\\d \\d\\d:00:00");
    }

    @Test
    void bindCardMessageWithoutStoreOrOpenTime() throws Exception {
        postJson("/tiktok/openOrBindCard/sendBindCard", "{\"sysCompanyId\":1001,\"brandId\":1,\"memberCode\":\"M0002\",\"phone\":\"13800000002\"}");
        Message message = sent();
        assertThat(message.getTopic()).isEqualTo("public_member_bind_message");
        assertThat(message.getTag()).isEqualTo("bind");
        String body = new String(message.getBody(), StandardCharsets.UTF_8);
        assertThat((String) JsonPath.read(body, "$.phone")).isEqualTo("13800000002");
        // With no serviceStoreId the store name comes out as an empty string, not null. With no
        // openCardTime, inviteRegisterTime is null.
        assertThat((String) JsonPath.read(body, "$.storesName")).isEmpty();
        // operateType is 1 for a bind and 2 for an open card.
        assertThat((Integer) JsonPath.read(body, "$.operateType")).isEqualTo(1);
        assertThat((Object) JsonPath.read(body, "$.inviteRegisterTime")).isNull();
    }
}
