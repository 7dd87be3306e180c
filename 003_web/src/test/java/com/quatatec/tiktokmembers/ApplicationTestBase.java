/*
 * Runs the whole application on a fixed port and points the Douyin token and base URLs at that
 * same port, so outbound platform calls are answered inside the test process. Subclasses get
 * MockMvc, JDBC and Redis access, plus spies on the MQ client and the two stub beans. Helpers post
 * JSON and seed or empty the merchant auth and business config tables.
 */
package com.quatatec.tiktokmembers;

import com.quatatec.stubs.DouYinOpenPlatformStub;
import com.quatatec.stubs.MemberCentreStub;
import com.quatatec.utils.rocketutils.RocketMQClient;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * One application context for every test, against the MariaDB and Redis that scripts/services.sh starts;
 * the Douyin stand-in answers on the test's own port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {"server.port=18080",
        "douyin.api-url=http://localhost:18080/oauth/client_token/", "douyin.base-url=http://localhost:18080"})
@AutoConfigureMockMvc
public abstract class ApplicationTestBase {

    // MockMvc calls the controllers without going over the network, while the real port stays open
    // for the outbound calls.
    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    // This gives direct Redis access for checking or deleting cached entries between calls.
    @Autowired
    protected StringRedisTemplate stringRedisTemplate;

    // @SpyBean wraps the real bean, so calls still run normally while tests verify them. Spring
    // Boot resets spies after each test, so call counts do not carry over.
    @SpyBean
    protected RocketMQClient rocketMQClient;

    @SpyBean
    protected DouYinOpenPlatformStub douYinOpenPlatformStub;

    @SpyBean
    protected MemberCentreStub memberCentreStub;

    // The JSON content type lets Spring bind the body to @RequestBody parameters. Callers can
    // chain expectations on the returned ResultActions.
    protected ResultActions postJson(String url, String json) throws Exception {
        return mockMvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    // Seeds one merchant auth row with store code S001, staff code G001 and valid 1. The id column
    // is left out of the insert.
    protected void insertMerchantAuth(String merchantId, long sysCompanyId, long sysBrandId, int bindStatus) {
        jdbcTemplate.update("insert into mbr_tiktok_merchant_auth (merchant_id, sys_company_id, sys_brand_id, bind_status, "
                + "sys_store_online_code, staff_code, valid) values (?, ?, ?, ?, 'S001', 'G001', 1)", merchantId, sysCompanyId, sysBrandId, bindStatus);
    }

    // All five values come from the caller, so a test can add rows that a valid or switch filter
    // is meant to skip.
    protected void insertBusinessConfig(long sysCompanyId, long sysBrandId, int businessType, int businessSwitch, int valid) {
        jdbcTemplate.update("insert into mbr_tiktok_business_config (sys_company_id, sys_brand_id, business_type, business_switch, valid) "
                + "values (?, ?, ?, ?, ?)", sysCompanyId, sysBrandId, businessType, businessSwitch, valid);
    }

    // Rows stay in the database between tests because nothing here rolls them back. Calling this
    // before seeding gives a known starting point.
    protected void clearTables() {
        jdbcTemplate.update("delete from mbr_tiktok_merchant_auth");
        jdbcTemplate.update("delete from mbr_tiktok_business_config");
    }
}
