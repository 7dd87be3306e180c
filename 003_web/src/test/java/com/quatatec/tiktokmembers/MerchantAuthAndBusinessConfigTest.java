/*
 * Tests the merchant-authorisation admin endpoints and the business-config list over the web
 * layer, starting each test from cleared tables. saveNew inserts a row through the save endpoint
 * and reads back its id, which the other tests then use to list, fetch, edit, invalidate or page
 * rows. The auth-URL test rebuilds the HMAC-SHA256 signature from the URL's own parameters and
 * compares it with the returned sign.
 */
package com.quatatec.tiktokmembers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.util.UriComponentsBuilder;

class MerchantAuthAndBusinessConfigTest extends ApplicationTestBase {

    /**
     * The operator name in this query is recorded as create_user_name on insert, and a later edit
     * with a different name sets modified_user_name, as the edit test asserts with ops and ops2.
     */
    private static final String ACCOUNT = "?sysAccountId=5&name=ops&brandId=1";

    @BeforeEach
    void setUp() {
        clearTables();
    }

    /**
     * Saving with no id inserts a new row. The largest id in the table is taken as that row, which
     * holds because the tables are cleared before each test and rows are only added here.
     */
    private Integer saveNew(String merchantId, int bindStatus) throws Exception {
        postJson("/tiktok/merchantAuth/save" + ACCOUNT, "{\"merchantId\":\"" + merchantId + "\",\"sysCompanyId\":1001,\"sysBrandId\":1,"
                + "\"bindStatus\":" + bindStatus + ",\"sysStoreOnlineCode\":\"S001\",\"staffCode\":\"G001\"}")
                .andExpect(jsonPath("$.data").value(true));
        return jdbcTemplate.queryForObject("select max(mbr_tiktok_merchant_auth_id) from mbr_tiktok_merchant_auth", Integer.class);
    }

    @Test
    void savedAuthIsListedFoundAndEditedInTheGivenFieldsOnly() throws Exception {
        Integer id = saveNew("7001", 1);
        postJson("/tiktok/merchantAuth/pageList", "{\"sysCompanyId\":1001,\"sysBrandId\":1}")
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].merchantId").value("7001"));
        mockMvc.perform(get("/tiktok/merchantAuth/getById").param("id", id.toString()))
                .andExpect(jsonPath("$.data.staffCode").value("G001"));
        postJson("/tiktok/merchantAuth/getByCondition", "{\"merchantId\":\"7001\"}")
                .andExpect(jsonPath("$.data.mbrTiktokMerchantAuthId").value(id));

        // Only the id and staffCode are sent, and the row check that follows shows the other
        // columns keep their saved values, so save updates only the fields present.
        postJson("/tiktok/merchantAuth/save?sysAccountId=6&name=ops2&brandId=1", "{\"mbrTiktokMerchantAuthId\":" + id + ",\"staffCode\":\"G002\"}")
                .andExpect(jsonPath("$.data").value(true));
        Map<String, Object> row = jdbcTemplate.queryForMap("select * from mbr_tiktok_merchant_auth where mbr_tiktok_merchant_auth_id = ?", id);
        assertThat(row).containsEntry("staff_code", "G002").containsEntry("merchant_id", "7001").containsEntry("sys_store_online_code", "S001")
                .containsEntry("create_user_name", "ops").containsEntry("modified_user_name", "ops2").containsEntry("valid", 1);
        // Editing an id with no row gives data false rather than an error code.
        postJson("/tiktok/merchantAuth/save" + ACCOUNT, "{\"mbrTiktokMerchantAuthId\":999999,\"staffCode\":\"G003\"}")
                .andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void pageListFiltersByBindStatusAndPagesNewestFirst() throws Exception {
        Integer older = saveNew("7001", 1);
        saveNew("7002", 0);
        saveNew("7003", 1);
        // bindStatus 1 keeps 7001 and 7003, so total is 2. At one row per page, newest first, page
        // 1 holds 7003 and page 2 holds the older 7001, giving pages 2.
        postJson("/tiktok/merchantAuth/pageList", "{\"sysCompanyId\":1001,\"sysBrandId\":1,\"bindStatus\":1,\"pageNo\":2,\"pageSize\":1}")
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.pageNum").value(2))
                .andExpect(jsonPath("$.data.list[*].mbrTiktokMerchantAuthId", contains(older)));
        // A brand with no rows gives total 0 rather than an error.
        postJson("/tiktok/merchantAuth/pageList", "{\"sysCompanyId\":1001,\"sysBrandId\":9}")
                .andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void absentOrInvalidRowsAreNotFound() throws Exception {
        // A missing id still answers code 200, with a not-found message and null data.
        mockMvc.perform(get("/tiktok/merchantAuth/getById").param("id", "999999"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.message").value("查询数据不存在！"))
                .andExpect(jsonPath("$.data").value(nullValue()));
        Integer older = saveNew("7001", 1);
        Integer newer = saveNew("7001", 0);
        // With two rows for the same merchantId the newer one is returned. Once it is marked valid
        // = 0 the older one is returned, so lookup takes the newest valid row.
        postJson("/tiktok/merchantAuth/getByCondition", "{\"merchantId\":\"7001\"}").andExpect(jsonPath("$.data.mbrTiktokMerchantAuthId").value(newer));
        jdbcTemplate.update("update mbr_tiktok_merchant_auth set valid = 0 where mbr_tiktok_merchant_auth_id = ?", newer);
        postJson("/tiktok/merchantAuth/getByCondition", "{\"merchantId\":\"7001\"}").andExpect(jsonPath("$.data.mbrTiktokMerchantAuthId").value(older));
    }

    @Test
    void authUrlCarriesEveryParameterAndItsSign() throws Exception {
        String body = mockMvc.perform(get("/tiktok/merchantAuth/getDylkAuthUrl" + ACCOUNT)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        String url = JsonPath.read(body, "$.data");
        assertThat(url).startsWith("https://auth.dylk.com/auth-isv/?");
        // TreeMap orders the parameters by name, which is the order the signed text is built in.
        Map<String, String> params = new TreeMap<>(UriComponentsBuilder.fromUriString(url).build().getQueryParams().toSingleValueMap());
        String sign = params.remove("sign");
        // Commas arrive encoded as %2C in the URL, but the signature is checked over the raw
        // values, e.g. permission_keys=1,9,16.
        params.replaceAll((name, value) -> value.replace("%2C", ","));
        assertThat(params).containsEntry("client_key", "tiktok-members-app").containsEntry("permission_keys", "1,9,16")
                .containsEntry("solution_key", "4").containsEntry("charset", "UTF-8").containsEntry("extra", "1")
                .containsKey("timestamp").doesNotContainKey("out_shop_id");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("tiktok-members-app-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signed text is every parameter except sign, sorted by name, joined as name=value
        // with &, and keyed with the app secret.
        String text = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        StringBuilder expected = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits, so the 32-byte HMAC-SHA256 result gives
            // a 64-character sign.
            expected.append(String.format("%02x", b));
        }
        assertThat(sign).isEqualTo(expected.toString());
    }

    @Test
    void businessConfigListsValidRowsByTypeAndSwitchNewestFirst() throws Exception {
        // Arguments are company, brand, type, switch and valid. The row with valid 0 and the
        // brand-2 row are excluded, and the rest come back newest first, so types read 2, 1, 1 and
        // switches 1, 0, 1.
        insertBusinessConfig(1001, 1, 1, 1, 1);
        insertBusinessConfig(1001, 1, 1, 0, 1);
        insertBusinessConfig(1001, 1, 2, 1, 1);
        insertBusinessConfig(1001, 1, 1, 1, 0);
        insertBusinessConfig(1001, 2, 1, 1, 1);
        postJson("/tiktok/businessConfig/list", "{\"sysCompanyId\":1001,\"sysBrandId\":1}")
                .andExpect(jsonPath("$[*].businessType", contains(2, 1, 1)))
                .andExpect(jsonPath("$[*].businessSwitch", contains(1, 0, 1)));
        // Adding type 1 and switch 1 narrows the result to the first inserted row alone.
        postJson("/tiktok/businessConfig/list", "{\"sysCompanyId\":1001,\"sysBrandId\":1,\"businessType\":1,\"businessSwitch\":1}")
                .andExpect(jsonPath("$[*].businessType", contains(1)));
    }
}
