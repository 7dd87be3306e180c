/*
 * Drives the /tiktok/membersJoin endpoint through the ApplicationTestBase helpers and checks its
 * effects in three places: the JSON reply, members looked up through MemberInfoApiService, and
 * channel rows read through CommonMemberApiService. Before each test, setUp clears the tables,
 * seeds five merchant authorisations and four business configs, and deletes any open-card Redis
 * keys, so each join starts from the same state. The tests make downstream calls fail by
 * overriding memberCentreStub with doReturn. In the reply, data is true when a new card was opened
 * and false when an existing member was saved, bound or updated onto the openId.
 */
package com.quatatec.tiktokmembers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.reset;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.quatatec.members.facade.models.MemberInfoModel;
import com.quatatec.members.facade.models.po.MbrUniversalBindChannelPo;
import com.quatatec.members.facade.service.api.MemberInfoApiService;
import com.quatatec.members.facade.service.common.CommonMemberApiService;
import com.quatatec.members.facade.vo.yanzhiwu.ThirdChannelBindQueryRequestVO;
import com.quatatec.openapifacade.models.vo.MemberOpenCard361RequestVo;
import com.quatatec.openapifacade.models.vo.ThirdOpenCardReqVo;
import com.quatatec.tiktokmembers.common.utils.ResponseUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Merchants: 7001 company 1001 (361 list) brand 1, 7002 company 1002 (third list) brand 2; the stand-in data
 * holds the members and channel rows named below.
 */
class MembersJoinTest extends ApplicationTestBase {

    @Autowired
    private MemberInfoApiService memberInfoApiService;

    @Autowired
    private CommonMemberApiService commonMemberApiService;

    @BeforeEach
    void setUp() {
        // Going by the refusal test, the last argument of insertMerchantAuth is the bind status
        // (7003 with 0 is "unbound"). The business config arguments are company, brand, type,
        // switch and valid, so 1001/2 has its join switch off, which refuses 7005.
        clearTables();
        insertMerchantAuth("7001", 1001, 1, 1);
        insertMerchantAuth("7002", 1002, 2, 1);
        insertMerchantAuth("7003", 1001, 1, 0);
        insertMerchantAuth("7004", 1001, 3, 1);
        insertMerchantAuth("7005", 1001, 2, 1);
        insertBusinessConfig(1001, 1, 1, 1, 1);
        insertBusinessConfig(1002, 2, 1, 1, 1);
        insertBusinessConfig(1001, 3, 1, 1, 1);
        insertBusinessConfig(1001, 2, 1, 0, 1);
        // Open-card keys live about 60 seconds, so a key left by an earlier test for the same
        // brand and phone would block a new open. The key is prefix + brandId + "_" + phone, e.g.
        // merchant 7001 (brand 1) with 13900000001 gives tiktokMembersBase:openCard:1_13900000001.
        stringRedisTemplate.delete(stringRedisTemplate.keys("tiktokMembersBase:openCard:*"));
    }

    /**
     * The body is built by string concatenation with no escaping, so the arguments must not
     * contain quotes or backslashes.
     */
    private ResultActions join(String openId, String mobile, String accountId) throws Exception {
        return postJson("/tiktok/membersJoin", "{\"openId\":\"" + openId + "\",\"mobile\":\"" + mobile + "\",\"accountId\":\"" + accountId + "\"}");
    }

    /**
     * Looks a member up by company, brand and phone and returns the data part of the response. The
     * tests use a null result to mean no card was opened.
     */
    private MemberInfoModel member(long sysCompanyId, long brandId, String phone) {
        return memberInfoApiService.getSingleMemberModel(MemberInfoModel.builder().sysCompanyId(sysCompanyId).brandId(brandId).phone(phone).build()).getData();
    }

    /**
     * Always queries channel type 12 under company 1001 and brand 1, so only joins through
     * merchant 7001 produce rows it can see. It returns the member code of every row bound to the
     * openId.
     */
    private List<String> channelCodes(String openId) {
        ThirdChannelBindQueryRequestVO query = new ThirdChannelBindQueryRequestVO();
        query.setOpenId(openId);
        query.setChannelType(12);
        query.setSysCompanyId(1001L);
        query.setSysBrandId(1L);
        return commonMemberApiService.selectMbrUniversalBindChannelByOpenId(query).getData().stream()
                .map(MbrUniversalBindChannelPo::getMemberCode).collect(Collectors.toList());
    }

    @Test
    void newPhoneOpensACardThrough361WithItsChannelRowAndRedisKey() throws Exception {
        // A phone unknown to company 1001 and brand 1 takes the 361 open-card route. data true
        // means a new card was opened.
        join("o-new-361", "13900000001", "7001").andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(true));
        MemberInfoModel opened = member(1001, 1, "13900000001");
        // 12 is the same channel type that channelCodes queries, so the opened member and its
        // channel row agree on the channel.
        assertThat(opened.getOpenCardChannelId()).isEqualTo(12L);
        assertThat(opened.getOpenCardStoreCode()).isEqualTo("S001");
        assertThat(channelCodes("o-new-361")).containsExactly(opened.getMemberCode());
        // After a successful open the key is kept rather than deleted, but with a TTL that has not
        // yet run past 60 seconds.
        assertThat(stringRedisTemplate.getExpire("tiktokMembersBase:openCard:1_13900000001")).isBetween(1L, 60L);
    }

    @Test
    void newPhoneOfAThirdListCompanyOpensACardThroughTheThirdService() throws Exception {
        join("o-new-third", "13900000002", "7002").andExpect(jsonPath("$.data").value(true));
        assertThat(member(1002, 2, "13900000002").getOpenCardStoreCode()).isEqualTo("S001");
    }

    @Test
    void aHeldOpenCardKeyStopsASecondOpen() throws Exception {
        // Pre-setting the key imitates an open already in progress for brand 1 and this phone.
        stringRedisTemplate.opsForValue().set("tiktokMembersBase:openCard:1_13900000003", "13900000003");
        join("o-dup-361", "13900000003", "7001").andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(true));
        // The 361 route answers 200 with data true even though no member was created, while the
        // third route just below reports 500 with an open-card failure message.
        assertThat(member(1001, 1, "13900000003")).isNull();

        stringRedisTemplate.opsForValue().set("tiktokMembersBase:openCard:2_13900000004", "13900000004");
        join("o-dup-third", "13900000004", "7002").andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("手机号[13900000004]开卡失败"));
        assertThat(member(1002, 2, "13900000004")).isNull();
    }

    @Test
    void aFailedOpenReleasesItsKeySoTheRetryOpensTheCard() throws Exception {
        // Both openCard overloads fail, one for the 361 request type and one for the third-party
        // request type, so each merchant's route hits a failed open.
        doReturn(ResponseUtil.getFailedMsg("开卡服务异常")).when(memberCentreStub).openCard(any(MemberOpenCard361RequestVo.class));
        doReturn(ResponseUtil.getFailedMsg("开卡服务异常")).when(memberCentreStub).openCard(any(ThirdOpenCardReqVo.class));
        join("o-retry-361", "13900000008", "7001").andExpect(jsonPath("$.code").value(500));
        join("o-retry-third", "13900000010", "7002").andExpect(jsonPath("$.code").value(500));
        // Dropping the stubbing sends calls back to memberCentreStub's default answers. The
        // retries reuse the same brand and phone, so they succeed only because the failed attempts
        // gave back their open-card keys, as the held-key test shows a key would block them.
        reset(memberCentreStub);
        join("o-retry-361", "13900000008", "7001").andExpect(jsonPath("$.data").value(true));
        assertThat(member(1001, 1, "13900000008")).isNotNull();
        join("o-retry-third", "13900000010", "7002").andExpect(jsonPath("$.data").value(true));
        assertThat(member(1002, 2, "13900000010")).isNotNull();
    }

    @Test
    void aFailedChannelSaveBindOrUpdateFailsTheJoin() throws Exception {
        // The overrides are never reset inside this test, so each later join also runs with the
        // earlier failures still in place. Each phone is chosen to reach a different step.
        doReturn(ResponseUtil.getFailedMsg("会员服务异常")).when(memberCentreStub).memberThirdBindChannel(any());
        join("o-save-failed", "13800000001", "7001").andExpect(jsonPath("$.message").value("手机号[13800000001]保存抖音渠道记录失败"));
        doReturn(ResponseUtil.getFailedMsg("会员服务异常")).when(memberCentreStub).bindCard(any());
        // 13800000002 is a known member whose card came from another channel, so it takes the bind
        // route. The empty channel list next shows that no channel row is written when the bind
        // fails.
        join("o-bind-failed", "13800000002", "7001").andExpect(jsonPath("$.message").value("手机号[13800000002]绑卡失败"));
        assertThat(channelCodes("o-bind-failed")).isEmpty();
        doReturn(ResponseUtil.getFailedMsg("会员服务异常")).when(memberCentreStub).updateMbrUniversalBindChannelByCondition(any());
        // The message shows this openId and phone reach the update step for an existing channel
        // row, which is made to fail here.
        join("openid-blank3", "13800000004", "7001").andExpect(jsonPath("$.message").value("手机号[13800000004]更新抖音渠道记录失败"));
    }

    @Test
    void knownPhoneWithoutChannelRowIsSavedOrBoundByItsOpenCardChannel() throws Exception {
        // 13800000001 is member M0001, opened through this channel, so a channel row is saved
        // directly with its code. 13800000002 (M0002) came from another channel, so it is bound
        // instead. Neither opens a card, hence data false.
        join("o-douyin-member", "13800000001", "7001").andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(false));
        assertThat(channelCodes("o-douyin-member")).containsExactly("M0001");
        join("o-other-member", "13800000002", "7001").andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(false));
        assertThat(channelCodes("o-other-member")).containsExactly("M0002");
    }

    @Test
    void channelRowWithoutMemberCodeIsUpdatedOrOpensACard() throws Exception {
        // openid-blank has a channel row with no member code. Phone 13800000004 is the known
        // member M0004, so the row is updated with M0004 and no card is opened.
        join("openid-blank", "13800000004", "7001").andExpect(jsonPath("$.data").value(false));
        assertThat(channelCodes("openid-blank")).containsExactly("M0004");
        // An unknown phone on a code-less row opens a card, and the new member's code then appears
        // among the openId's rows, hence contains rather than containsExactly.
        join("openid-blank2", "13900000005", "7001").andExpect(jsonPath("$.data").value(true));
        assertThat(channelCodes("openid-blank2")).contains(member(1001, 1, "13900000005").getMemberCode());
    }

    @Test
    void channelRowWithMemberCodeChecksThatMember() throws Exception {
        // openid-bound's row already names a member whose phone is 13800000003, so the same phone
        // passes with data false. A different phone on the same openId is refused with 500 and
        // creates no member.
        join("openid-bound", "13800000003", "7001").andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(false));
        join("openid-bound", "13800000009", "7001").andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("手机号[13800000009]openId已绑定crm会员Code，但绑定的手机号和本次抖音会员入会不一致，入会失败"));
        assertThat(member(1001, 1, "13800000009")).isNull();
        // openid-lost's row names a member code whose member cannot be found, so the join falls
        // through to opening a new card.
        join("openid-lost", "13900000006", "7001").andExpect(jsonPath("$.data").value(true));
        assertThat(member(1001, 1, "13900000006")).isNotNull();
    }

    @Test
    void joinIsRefusedWithoutAuthorisationBrandSwitchOrBusinessConfig() throws Exception {
        // Each merchant fails one check: 7999 has no authorisation row, 7003 is unbound, 7004 is
        // refused by the brand-level switch despite an enabled business config, and 7005's join
        // config has its switch off. The final assertion shows that none of the four attempts
        // created the member.
        join("o-x", "13900000007", "7999").andExpect(jsonPath("$.message").value("获取商户授权信息为空，请检查商家授权配置"));
        join("o-x", "13900000007", "7003").andExpect(jsonPath("$.message").value("商户授权已解绑，请联系运营重新授权"));
        join("o-x", "13900000007", "7004").andExpect(jsonPath("$.message").value("品牌下抖音会员通组件服务开关未开启，此次入会申请不处理"));
        join("o-x", "13900000007", "7005").andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("品牌下抖音会员通入会服务开关未开启，此次入会申请不处理"));
        assertThat(member(1001, 1, "13900000007")).isNull();
    }
}
