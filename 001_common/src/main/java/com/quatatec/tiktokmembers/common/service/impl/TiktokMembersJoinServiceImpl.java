/*
 * Handles one Douyin member-join message by linking the message's openId and mobile to a CRM
 * member of the brand that the merchant authorization points to. membersJoin first resolves the
 * authorization by accountId. It then requires the authorization to be bound, the brand's Tiktok
 * switch to be on and an enabled join config to exist, and reads the openId's existing Tiktok
 * channel bindings. Based on those bindings and a member lookup by mobile or by bound member code,
 * it opens a card, binds a card, saves or updates a channel record, or rejects a phone mismatch.
 * Opening and binding are routed by company id through two configured company lists, and opening
 * is guarded per brand and mobile by a Redis key with a timeout.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.quatatec.centerstageservice.models.po.SysBrandPo;
import com.quatatec.centerstageservice.rpc.BrandServiceRpc;
import com.quatatec.members.facade.models.MemberInfoModel;
import com.quatatec.members.facade.models.po.MbrUniversalBindChannelPo;
import com.quatatec.members.facade.service.api.MemberInfoApiService;
import com.quatatec.members.facade.service.api361.WeiMobChannelBindCardService;
import com.quatatec.members.facade.service.common.CommonMemberApiService;
import com.quatatec.members.facade.vo.OpenApiBindCardRequestVo;
import com.quatatec.members.facade.vo.OpenApiBindCardResponseVo;
import com.quatatec.members.facade.vo.yanzhiwu.MemberThirdBindChannelRequestVo;
import com.quatatec.members.facade.vo.yanzhiwu.ThirdChannelBindQueryRequestVO;
import com.quatatec.openapifacade.models.vo.MemberOpenCard361RequestVo;
import com.quatatec.openapifacade.models.vo.MemberOpenCard361ResponseVo;
import com.quatatec.openapifacade.models.vo.ThirdOpenCardReqVo;
import com.quatatec.openapifacade.models.vo.ThirdOpenCardRespVo;
import com.quatatec.openapifacade.rpc.Openapi361Rpc;
import com.quatatec.openapifacade.rpc.ThirdFeignRpc;
import com.quatatec.tiktokmembers.common.constants.TiktokConstants;
import com.quatatec.tiktokmembers.common.enumerations.SystemResponseEnum;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokBusinessConfigResultVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthRequestVO;
import com.quatatec.tiktokmembers.common.models.vo.MbrTiktokMerchantAuthResultVO;
import com.quatatec.tiktokmembers.common.models.vo.MembersJoinMqRequestVO;
import com.quatatec.tiktokmembers.common.properties.BusinessProperties;
import com.quatatec.tiktokmembers.common.service.OpenOrBindCardCommonMQService;
import com.quatatec.tiktokmembers.common.service.TiktokBusinessConfigService;
import com.quatatec.tiktokmembers.common.service.TiktokMembersJoinService;
import com.quatatec.tiktokmembers.common.service.TiktokMerchantAuthService;
import com.quatatec.tiktokmembers.common.utils.ResponseUtil;
import com.quatatec.utils.enumutils.SysResponseEnum;
import com.quatatec.utils.jacksonutils.JacksonUtil;
import com.quatatec.utils.responseinfo.ResponseData;

import io.swagger.annotations.Api;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @desc 抖音会员入会接口实现类
 **/
@Api(value = "抖音会员入会接口实现类", tags = "抖音会员入会接口实现类")
@Service
public class TiktokMembersJoinServiceImpl implements TiktokMembersJoinService {

    private static final Logger log = LoggerFactory.getLogger(TiktokMembersJoinServiceImpl.class);

    /**
     * Resolves the merchant authorization for the message's accountId; its result supplies the
     * company id, brand id, online store code and staff code that every later step uses.
     */
    @Autowired
    private TiktokMerchantAuthService tiktokMerchantAuthService;

    /**
     * Lists join configs for a company and brand; membersJoin only needs the list to be non-empty
     * to go on.
     */
    @Autowired
    private TiktokBusinessConfigService tiktokBusinessConfigService;

    /**
     * Reads the openId's Tiktok channel bindings and writes new or updated binding records.
     */
    @Autowired
    private CommonMemberApiService commonMemberApiService;

    /**
     * Looks up a single member within a company and brand, either by phone or by member code.
     */
    @Autowired
    private MemberInfoApiService memberInfoApiService;

    /**
     * Open-card route for companies in the 361 company list.
     */
    @Autowired
    private Openapi361Rpc openapi361Rpc;

    /**
     * Open-card route for companies in the third company list.
     */
    @Autowired
    private ThirdFeignRpc thirdFeignRpc;

    /**
     * Brand lookup by id; membersJoin calls it once for the switch check, and openCard361,
     * openCardThird and bindCard361 each call it again for the brand code.
     */
    @Autowired
    private BrandServiceRpc brandServiceRpc;

    @Autowired
    private OpenOrBindCardCommonMQService openOrBindCardCommonMQService;

    /**
     * Performs the card bind for companies in the 361 company list.
     */
    @Autowired
    private WeiMobChannelBindCardService weiMobChannelBindCardService;

    /**
     * Holds the per-brand, per-mobile open-card key that keeps the same mobile from opening a card
     * twice while the key lives.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Supplies the two company id lists that choose the open and bind routes.
     */
    @Autowired
    private BusinessProperties businessProperties;

    /**
     * 抖音会员入会（会员绑定抖音渠道）过程处理：
     * 1、检验抖音商家授权信息是否合法、有效
     * 2、校验品牌下抖音会员通参数开关是否是开启的
     * 3、查询会员抖音绑卡渠道，openId是否存在抖音渠道绑定记录
     * ---a.如果openId不存在抖音绑卡渠道记录：调用会员信息接口，根据手机号查询会员信息
     * -------若会员信息查询不到，手机号不存在，则根据配置的开卡方式，走相应的会员开卡流程，成功即入会
     * -------若会员信息查询到的openCardChanel为抖音渠道，则抖音绑卡渠道表新增一条记录，无需绑卡，成功即入会
     * -------若会员信息查询到，且openCardChanel非抖音渠道，则走绑卡流程，绑定抖音渠道信息，成功即入会
     * ---b.如果openId存在抖音绑卡渠道记录
     * -----1).如果对应的memberCode集合为空：无绑定CRM会员Code，调用会员信息接口，根据手机号查询会员信息
     * -------若会员信息查询不到，则走开卡流程，成功即入会
     * -------若会员信息查询到，则更新抖音渠道记录的openId和会员Code关系，成功即入会
     * -----2).如果对应的memberCode集合不为空：已绑定CRM会员Code；调用会员信息接口，根据会员Code查询会员信息
     * -------若查询不到对应CRM会员Code的记录，则走开卡流程，成功即入会
     * -------若查询到记录，但手机号与本次抖音渠道绑定的手机号不相同，入会失败，返回错误信息
     * -------若查询到记录，且与本次手机号相同，入会成功
     *
     * @param requestVO <p>会员入会（会员绑定抖音渠道）MQ入参</p>
     * @return
     */
    @Override
    public ResponseData<Boolean> membersJoin(MembersJoinMqRequestVO requestVO) {
        //用户openId
        String openId = requestVO.getOpenId();
        //手机号
        String mobile = requestVO.getMobile();
        //抖音开放平台的企业主体ID
        String accountId = requestVO.getAccountId();

        //1. 根据accountId获取商户授权信息
        MbrTiktokMerchantAuthRequestVO authRequestVO = new MbrTiktokMerchantAuthRequestVO();
        // accountId is used as the merchant id. The lookup must return a success code and non-null
        // data, or the join stops here with a failure message.
        authRequestVO.setMerchantId(accountId);
        ResponseData<MbrTiktokMerchantAuthResultVO> authRes = tiktokMerchantAuthService.getByCondition(authRequestVO);
        log.info("TiktokMembersJoinServiceImpl-membersJoin-info,商户授权信息,accountId:{}, authRes:{}", accountId, JacksonUtil.bean2Json(authRes));
        if (null == authRes || SystemResponseEnum.SUCCESS.getCode().intValue() != authRes.getCode() || null == authRes.getData()) {
            return ResponseUtil.getFailedMsg("获取商户授权信息为空，请检查商家授权配置");
        }
        MbrTiktokMerchantAuthResultVO authResultVO = authRes.getData();
        // Only a bindStatus equal to 1 continues; null or any other value is treated as an unbound
        // authorization.
        if (!Objects.equals(authResultVO.getBindStatus(), 1)) {
            return ResponseUtil.getFailedMsg("商户授权已解绑，请联系运营重新授权");
        }
        Long sysCompanyId = authResultVO.getSysCompanyId();
        Long sysBrandId = authResultVO.getSysBrandId();
        // The brand id comes from the authorization record. The brand must load with a success
        // code and data before its switch is read.
        ResponseData<SysBrandPo> brandResp = brandServiceRpc.getBrandByID(sysBrandId);
        if (null == brandResp || SystemResponseEnum.SUCCESS.getCode().intValue() != brandResp.getCode() || null == brandResp.getData()) {
            return ResponseUtil.getFailedMsg("获取品牌信息失败");
        }
        SysBrandPo sysBrandPo = brandResp.getData();
        // tiktokMemberSwitch must be exactly Boolean.TRUE, so a null switch counts as off.
        if (!Objects.equals(sysBrandPo.getTiktokMemberSwitch(), Boolean.TRUE)) {
            return ResponseUtil.getFailedMsg("品牌下抖音会员通组件服务开关未开启，此次入会申请不处理");
        }

        //2.校验抖音会员通组件服务和通入会服务开关，目前通用参数
        MbrTiktokBusinessConfigRequestVO businessConfigRequestVO = new MbrTiktokBusinessConfigRequestVO();
        businessConfigRequestVO.setSysCompanyId(sysCompanyId);
        businessConfigRequestVO.setSysBrandId(sysBrandId);
        // businessType 1 and businessSwitch 1 act as filter values. Only whether the returned list
        // is empty is checked, never its contents.
        businessConfigRequestVO.setBusinessType(1);
        businessConfigRequestVO.setBusinessSwitch(1);
        List<MbrTiktokBusinessConfigResultVO> businessConfigResultVOList = tiktokBusinessConfigService.list(businessConfigRequestVO);
        log.info("TiktokMembersJoinServiceImpl-membersJoin-info,品牌下抖音会员通服务配置列表，sysBrandId:{}, businessConfigResultVOList:{}", sysBrandId, JacksonUtil.list2Json(businessConfigResultVOList));
        if (CollectionUtils.isEmpty(businessConfigResultVOList)) {
            return ResponseUtil.getFailedMsg("品牌下抖音会员通入会服务开关未开启，此次入会申请不处理");
        }

        //3.查询会员抖音绑卡渠道，openId是否存在抖音渠道绑定记录
        ThirdChannelBindQueryRequestVO thirdChannelBindQueryRequestVO = new ThirdChannelBindQueryRequestVO();
        // The binding query is scoped to the Tiktok channel type, the message openId and the
        // authorized company and brand, so the same openId under another brand is not found.
        thirdChannelBindQueryRequestVO.setChannelType(TiktokConstants.TIKTOK_CHANNEL_TYPE);
        thirdChannelBindQueryRequestVO.setOpenId(openId);
        thirdChannelBindQueryRequestVO.setSysCompanyId(sysCompanyId);
        thirdChannelBindQueryRequestVO.setSysBrandId(sysBrandId);
        ResponseData<List<MbrUniversalBindChannelPo>> bindChannelPoRes = commonMemberApiService.selectMbrUniversalBindChannelByOpenId(thirdChannelBindQueryRequestVO);
        log.info("TiktokMembersJoinServiceImpl-membersJoin-info,bindChannelPoRes:{}", JacksonUtil.bean2Json(bindChannelPoRes));
        // Only a null or non-success response stops the join here.
        if (null == bindChannelPoRes || SysResponseEnum.SUCCESS.getCode() != bindChannelPoRes.getCode()) {
            log.info("TiktokMembersJoinServiceImpl-membersJoin-info,查询根据openId查询会员抖音绑卡渠道失败");
            return ResponseUtil.getFailedData("查询根据openId查询会员抖音绑卡渠道失败");
        }
        //会员信息
        MemberInfoModel memberInfoModel = null;
        //是否新会员
        Boolean isNewMember = false;
        // Null data and an empty list both take branch a below, because CollectionUtils.isEmpty is
        // true for null.
        List<MbrUniversalBindChannelPo> bindChannelPoList = bindChannelPoRes.getData();
        //a.无抖音绑卡渠道记录
        if (CollectionUtils.isEmpty(bindChannelPoList)) {
            //调用会员信息接口，根据手机号查询会员信息
            memberInfoModel = getMemberInfoModelByPhone(sysCompanyId, sysBrandId, mobile);
            //会员信息不存在，进入开卡流程
            if (null == memberInfoModel) {
                // getMemberInfoModelByPhone also returns null when the lookup call itself fails,
                // so a failed lookup reaches this open-card path the same way as an unknown
                // mobile.
                log.info("TiktokMembersJoinServiceImpl-membersJoin-info,openId无抖音渠道记录，且手机号在会员表不存在，走抖音会员通渠道开卡流程，使用openId和手机号新增1条抖音渠道记录,mobile:{}", mobile);
                ResponseData responseData = openCard(requestVO, authResultVO);
                if (null == responseData || SysResponseEnum.SUCCESS.getCode() != responseData.getCode()) {
                    return ResponseUtil.getFailedData("手机号[" + mobile + "]开卡失败");
                }
                // isNewMember is set only after openCard returns a success code; the branches that
                // save, update or bind leave it false.
                isNewMember = true;
            } else {
                //会员信息存在，判断openCardChanel是否为抖音
                if (Objects.equals(memberInfoModel.getOpenCardChannelId(), TiktokConstants.TIKTOK_CHANNEL_ID.longValue())) {
                    // The member's openCardChannelId equals the Tiktok channel id, so only a
                    // channel record linking this openId to that member code is written, with
                    // channelOpenCard false and no bind call.
                    log.info("TiktokMembersJoinServiceImpl-membersJoin-info,openId无抖音渠道记录，但手机号在会员表中存在，开卡渠道为抖音，则使用openId和手机号新增1条抖音渠道记录，不走绑卡流程,mobile:{}", mobile);
                    //保存抖音渠道记录
                    ResponseData saveRes = saveChannelRecord(requestVO, authResultVO, memberInfoModel.getMemberCode(), Boolean.FALSE);
                    if (null == saveRes || SysResponseEnum.SUCCESS.getCode() != saveRes.getCode()) {
                        return ResponseUtil.getFailedData("手机号[" + mobile + "]保存抖音渠道记录失败");
                    }
                } else {
                    // The member exists under another channel, so binding links the openId to it.
                    // A failed bind, or a company with no bind route, fails the join.
                    log.info("TiktokMembersJoinServiceImpl-membersJoin-info,openId无抖音渠道记录，但手机号在会员表中存在，开卡渠道非抖音，则使用openId和手机号新增1条抖音渠道记录，走绑卡流程,mobile:{}", mobile);
                    //绑卡
                    ResponseData bindRes = bindCard(requestVO, authResultVO);
                    if (null == bindRes || SysResponseEnum.SUCCESS.getCode() != bindRes.getCode()) {
                        return ResponseUtil.getFailedData("手机号[" + mobile + "]绑卡失败");
                    }
                }
            }
        } else {
            //b.有抖音绑卡渠道记录，查询是否是对应的memberCode list非空，非空，说明已绑定CRM会员Code
            List<String> memberCodeExistList = bindChannelPoList.stream().map(MbrUniversalBindChannelPo::getMemberCode)
                    .filter(StringUtils::isNotBlank).collect(Collectors.toList());
            // Blank and null member codes are dropped first, so binding records that exist but
            // hold no usable code land here. For example, two records with codes null and "" give
            // an empty list.
            if (CollectionUtils.isEmpty(memberCodeExistList)) {
                //调用会员信息接口，根据手机号查询会员信息
                memberInfoModel = getMemberInfoModelByPhone(sysCompanyId, sysBrandId, mobile);
                //会员信息不存在，进入开卡流程
                if (null == memberInfoModel) {
                    // As in branch a, a failed phone lookup is handled like a missing member and
                    // leads to opening a card.
                    log.info("TiktokMembersJoinServiceImpl-membersJoin-info,有抖音渠道记录，但openId未绑定crm会员Code，手机号在会员表也不存在，走抖音会员通渠道开卡流程，使用openId和手机号新增1条抖音渠道记录，走开卡流程,mobile:{}", mobile);
                    ResponseData responseData = openCard(requestVO, authResultVO);
                    if (null == responseData || SysResponseEnum.SUCCESS.getCode() != responseData.getCode()) {
                        return ResponseUtil.getFailedData("手机号[" + mobile + "]开卡失败");
                    }
                    isNewMember = true;
                } else {
                    // The mobile already belongs to a member, so the openId's existing binding is
                    // updated with that member code instead of a new record being saved.
                    log.info("TiktokMembersJoinServiceImpl-membersJoin-info,有抖音渠道记录，但openId未绑定crm会员Code，手机号在会员表已存在，更新渠道表openId和会员Code关系,mobile:{}", mobile);
                    ResponseData updateRes = updateChannelRecord(requestVO, authResultVO, memberInfoModel.getMemberCode(), Boolean.FALSE);
                    if (null == updateRes || SysResponseEnum.SUCCESS.getCode() != updateRes.getCode()) {
                        return ResponseUtil.getFailedData("手机号[" + mobile + "]更新抖音渠道记录失败");
                    }
                }
            } else {
                //c.有抖音绑卡渠道记录，且已绑定CRM会员Code
                //根据已绑定的会员Code查询会员信息
                MemberInfoModel memberCodeExistModel = getMemberInfoModelByMemberCode(sysCompanyId, sysBrandId, memberCodeExistList.get(0));
                // Only the first non-blank member code is looked up, in the order the binding
                // records were returned; for codes [A, B] only A is checked. A failed lookup or a
                // missing member opens a new card for the mobile.
                if (null == memberCodeExistModel) {
                    log.info("TiktokMembersJoinServiceImpl-membersJoin-info,有抖音渠道记录，openId已绑定crm会员Code，但绑定的会员Code未在会员表找到记录，走开卡流程,mobile:{}", mobile);
                    ResponseData responseData = openCard(requestVO, authResultVO);
                    if (null == responseData || SysResponseEnum.SUCCESS.getCode() != responseData.getCode()) {
                        return ResponseUtil.getFailedData("手机号[" + mobile + "]开卡失败");
                    }
                    isNewMember = true;
                } else {
                    //判断手机号是否相同
                    if (!Objects.equals(memberCodeExistModel.getPhone(), mobile)) {
                        // The check is exact string equality between the CRM phone and the message
                        // mobile, and two nulls count as equal. Any difference rejects the join
                        // without writing any record.
                        log.info("TiktokMembersJoinServiceImpl-membersJoin-info,有抖音渠道记录，openId已绑定crm会员Code，入会手机号与CRM手机号不相同，入会失败,mobile:{}", mobile);
                        return ResponseUtil.getFailedMsg("手机号[" + mobile + "]openId已绑定crm会员Code，但绑定的手机号和本次抖音会员入会不一致，入会失败");
                    } else {
                        // The phones match, so nothing is written and the join succeeds with
                        // isNewMember false.
                        log.info("TiktokMembersJoinServiceImpl-membersJoin-info,有抖音渠道记录，openId已绑定crm会员Code，入会手机号与CRM手机号相同，入会成功,mobile:{}", mobile);
                    }
                }
            }
        }
        // Data carries isNewMember, which is true only when an open-card call in this run returned
        // a success code.
        return ResponseUtil.getSuccessData(isNewMember, "手机号[" + mobile + "]抖音会员入会成功");
    }

    /**
     * 根据手机号查询会员信息
     *
     * @param sysCompanyId
     * @param sysBrandId
     * @param phone
     * @return
     */
    private MemberInfoModel getMemberInfoModelByPhone(Long sysCompanyId, Long sysBrandId, String phone) {
        // The search carries phone, company and brand. getMemberInfoModelByMemberCode uses the
        // same single-member service with a member code instead of a phone.
        MemberInfoModel searchModel = MemberInfoModel.builder().phone(phone).sysCompanyId(sysCompanyId)
                .brandId(sysBrandId).build();
        log.info("TiktokMembersJoinServiceImpl-getMemberInfoModelByPhone-info,phone:{}", phone);
        ResponseData<MemberInfoModel> memberInfoResp =
                memberInfoApiService.getSingleMemberModel(searchModel);
        log.info("TiktokMembersJoinServiceImpl-getMemberInfoModelByPhone-info,memberInfoResp:{}", JacksonUtil.bean2Json(memberInfoResp));
        //根据手机号查询会员信息
        if (null == memberInfoResp || SysResponseEnum.SUCCESS.getCode() != memberInfoResp.getCode()) {
            // A null or non-success response returns null. A successful response may also carry
            // null data, so callers see a failed call and a missing member the same way.
            log.info("TiktokMembersJoinServiceImpl-getMemberInfoModelByPhone-info,根据手机号查询会员失败，phone:{}", phone);
            return null;
        }
        return memberInfoResp.getData();
    }

    /**
     * 根据memberCode查询会员信息
     *
     * @param sysCompanyId
     * @param sysBrandId
     * @param memberCode
     * @return
     */
    private MemberInfoModel getMemberInfoModelByMemberCode(Long sysCompanyId, Long sysBrandId, String memberCode) {
        // Mirrors getMemberInfoModelByPhone but keys the search by member code; a null return
        // again covers both a failed call and no match.
        MemberInfoModel searchModel = MemberInfoModel.builder().memberCode(memberCode).sysCompanyId(sysCompanyId)
                .brandId(sysBrandId).build();
        log.info("TiktokMembersJoinServiceImpl-getMemberInfoModelByMemberCode-info,memberCode:{}", memberCode);
        ResponseData<MemberInfoModel> memberInfoResp =
                memberInfoApiService.getSingleMemberModel(searchModel);
        log.info("TiktokMembersJoinServiceImpl-getMemberInfoModelByMemberCode-info,memberInfoResp:{}", JacksonUtil.bean2Json(memberInfoResp));
        //根据会员Code查询会员信息
        if (null == memberInfoResp || SysResponseEnum.SUCCESS.getCode() != memberInfoResp.getCode()) {
            log.info("TiktokMembersJoinServiceImpl-getMemberInfoModelByMemberCode-info,根据会员Code查询会员失败，memberCode:{}", memberCode);
            return null;
        }
        return memberInfoResp.getData();
    }

    /**
     * 开卡
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @return
     */
    private ResponseData openCard(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO) {
        log.info("TiktokMembersJoinServiceImpl-openCard-info,membersJoinSysCompanyId361List:{},membersJoinSysCompanyIdThirdList:{}"
                , businessProperties.getMembersJoinSysCompanyId361List(), businessProperties.getMembersJoinSysCompanyIdThirdList());
        // Stays as this freshly built ResponseData, with nothing set here, when the company id is
        // in neither configured list.
        ResponseData responseData = new ResponseData();
        Long sysCompanyId = authResultVO.getSysCompanyId();
        // The 361 list is checked first, so a company id that appears in both lists always uses
        // openCard361.
        if (businessProperties.getMembersJoinSysCompanyId361List().contains(sysCompanyId)) {
            responseData = openCard361(membersJoinMqRequestVO, authResultVO);
        } else if (businessProperties.getMembersJoinSysCompanyIdThirdList().contains(sysCompanyId)) {
            responseData = openCardThird(membersJoinMqRequestVO, authResultVO);
        }
        return responseData;
    }

    /**
     * 使用361模式开卡
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @return
     */
    private ResponseData openCard361(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO) {
        // The key joins brand id and mobile. For brand 7 and mobile m it is
        // tiktokMembersBase:openCard:7_m, so the same mobile under another brand uses a different
        // key and is not blocked.
        log.info("TiktokMembersJoinServiceImpl-openCard361-info,进行开卡流程，mobile:{},openId:{}", membersJoinMqRequestVO.getMobile(), membersJoinMqRequestVO.getOpenId());
        //使用redis锁, 确保1个手机号只能走开卡流程
        ResponseData responseData = new ResponseData();
        //redis锁, 当前手机号进行开卡流程
        String openCardKey = "tiktokMembersBase:openCard:" + authResultVO.getSysBrandId() + "_" + membersJoinMqRequestVO.getMobile();
        // setIfAbsent stores the key with REDIS_OPEN_CARD_LOCK_TIME seconds in one command. The key
        // is keyed by brand and mobile and is deleted only when the open fails, so after an open the
        // same mobile in the same brand cannot open a card again until it expires.
        Boolean lockAcquired = stringRedisTemplate.opsForValue().setIfAbsent(openCardKey, membersJoinMqRequestVO.getMobile(),
                TiktokConstants.REDIS_OPEN_CARD_LOCK_TIME, TimeUnit.SECONDS);
        // A null result from setIfAbsent is handled like an acquired key and the open goes on;
        // only an explicit false stops it. Once acquired, the next set writes the same value again
        // and restarts the timeout.
        if (null != lockAcquired && !lockAcquired) {
            log.info("TiktokMembersJoinServiceImpl-openCard361-info,当前手机号注册中,请勿重复请求:{},品牌ID:{}", membersJoinMqRequestVO.getMobile(), authResultVO.getSysBrandId());
            // A held key is reported as SUCCESS with data FALSE. membersJoin checks only the code,
            // so it counts this call as a successful open and returns success with isNewMember
            // true.
            responseData.setCode(SysResponseEnum.SUCCESS.getCode());
            responseData.setData(Boolean.FALSE);
            responseData.setMessage("当前手机号注册中,请勿重复请求");
            return responseData;
        }
        //设置锁的过期时间，保证同一个手机号不会走多次开卡流程
        stringRedisTemplate
                .opsForValue()
                .set(openCardKey, membersJoinMqRequestVO.getMobile(), TiktokConstants.REDIS_OPEN_CARD_LOCK_TIME, TimeUnit.SECONDS);
        String mobile = membersJoinMqRequestVO.getMobile();
        String openId = membersJoinMqRequestVO.getOpenId();

        Long sysCompanyId = authResultVO.getSysCompanyId();
        Long sysBrandId = authResultVO.getSysBrandId();
        String sysStoreOnlineCode = authResultVO.getSysStoreOnlineCode();
        String staffCode = authResultVO.getStaffCode();
        // This brand lookup runs after the key is set. A failure here returns FAILED and releases
        // the key, so a retry can open the card.
        ResponseData<SysBrandPo> brandResp = brandServiceRpc.getBrandByID(sysBrandId);
        if (null == brandResp || SystemResponseEnum.SUCCESS.getCode().intValue() != brandResp.getCode() || null == brandResp.getData()) {
            stringRedisTemplate.delete(openCardKey);
            responseData.setCode(SysResponseEnum.FAILED.getCode());
            responseData.setMessage("获取品牌信息失败");
            return responseData;
        }


        //调用开卡接口
        MemberOpenCard361RequestVo openCardRequestVo = new MemberOpenCard361RequestVo();
        openCardRequestVo.setSysCompanyId(sysCompanyId);
        // The brand code comes from this second brand lookup; membersJoin used its own brand
        // lookup only for the switch check.
        openCardRequestVo.setBrandCode(brandResp.getData().getBrandCode());
        openCardRequestVo.setPhone(mobile);
        // registerType reuses the Tiktok channel type and sourceCode is a fixed literal. The
        // openId goes in as thirdOpenId, the store and staff codes come from the merchant
        // authorization, and sex 3 and valid 1 are fixed values.
        openCardRequestVo.setRegisterType(TiktokConstants.TIKTOK_CHANNEL_TYPE);
        openCardRequestVo.setSourceCode("$biz_tiktok_organic_traffic");
        openCardRequestVo.setThirdOpenId(openId);
        openCardRequestVo.setSex(3);
        openCardRequestVo.setStoreCode(sysStoreOnlineCode);
        openCardRequestVo.setStaffCode(staffCode);
        openCardRequestVo.setValid(1);
        log.info("TiktokMembersJoinServiceImpl-openCard361-info,openCard request:{}", JacksonUtil.bean2Json(openCardRequestVo));
        ResponseData<MemberOpenCard361ResponseVo> openCardRes = openapi361Rpc.openCard(openCardRequestVo);
        log.info("TiktokMembersJoinServiceImpl-openCard361-info,openCard mobile:{},result:{}", mobile, JacksonUtil.bean2Json(openCardRes));
        // The raw open-card response is returned to openCard unchanged, and membersJoin reads its
        // code to decide whether the open succeeded.
        if (null == openCardRes || SysResponseEnum.SUCCESS.getCode() != openCardRes.getCode()) {
            stringRedisTemplate.delete(openCardKey);
        }
        return openCardRes;
    }

    /**
     * 使用第三方接口开卡
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @return
     */
    private ResponseData openCardThird(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO) {
        log.info("TiktokMembersJoinServiceImpl-openCardThird-info,进行开卡流程，mobile:{},openId:{}", membersJoinMqRequestVO.getMobile(), membersJoinMqRequestVO.getOpenId());
        //使用redis锁, 确保1个手机号只能走开卡流程
        ResponseData<String> responseData = new ResponseData<>();
        //redis锁, 当前手机号进行开卡流程
        String openCardKey = "tiktokMembersBase:openCard:" + authResultVO.getSysBrandId() + "_" + membersJoinMqRequestVO.getMobile();
        // The key has the same format as in openCard361, so a key left by either path blocks both
        // for the same brand and mobile. Any non-blank value returns FAILED here, unlike the
        // SUCCESS in openCard361, so membersJoin reports an open failure.
        String openCardExist = stringRedisTemplate.opsForValue().get(openCardKey);
        if (StringUtils.isNotBlank(openCardExist)) {
            log.info("TiktokMembersJoinServiceImpl-openCardThird-info,当前手机号注册中,请稍后重试:{},品牌ID:{}", membersJoinMqRequestVO.getMobile(), authResultVO.getSysBrandId());
            responseData.setCode(SysResponseEnum.FAILED.getCode());
            responseData.setMessage("当前手机号注册中,请稍后重试");
            return responseData;
        }
        //设置锁的过期时间，保证同一个手机号不会走多次开卡流程
        stringRedisTemplate
                .opsForValue()
                .set(openCardKey, membersJoinMqRequestVO.getMobile(), TiktokConstants.REDIS_OPEN_CARD_LOCK_TIME, TimeUnit.SECONDS);
        String mobile = membersJoinMqRequestVO.getMobile();
        String openId = membersJoinMqRequestVO.getOpenId();

        Long sysCompanyId = authResultVO.getSysCompanyId();
        Long sysBrandId = authResultVO.getSysBrandId();
        String sysStoreOnlineCode = authResultVO.getSysStoreOnlineCode();
        String staffCode = authResultVO.getStaffCode();

        //调用开卡接口
        ThirdOpenCardReqVo openCardRequestVo = new ThirdOpenCardReqVo();
        // The request follows openCard361, except that the staff code goes into guideCode and the
        // Tiktok channel type into source.
        openCardRequestVo.setSysCompanyId(sysCompanyId);
        ResponseData<SysBrandPo> brandResp = brandServiceRpc.getBrandByID(sysBrandId);
        openCardRequestVo.setBrandCode(brandResp.getData().getBrandCode());
        openCardRequestVo.setPhone(mobile);
        openCardRequestVo.setSex(3);
        openCardRequestVo.setSource(TiktokConstants.TIKTOK_CHANNEL_TYPE);
        openCardRequestVo.setStoreCode(sysStoreOnlineCode);
        openCardRequestVo.setGuideCode(staffCode);
        log.info("TiktokMembersJoinServiceImpl-openCardThird-info,openCard request:{}", JacksonUtil.bean2Json(openCardRequestVo));
        ResponseData<ThirdOpenCardRespVo> openCardRes = thirdFeignRpc.openCard(openCardRequestVo);
        log.info("TiktokMembersJoinServiceImpl-openCardThird-info,openCard mobile:{},result:{}", mobile, JacksonUtil.bean2Json(openCardRes));
        // On a null or non-success response the key is removed so a later message can retry. After
        // a success it stays until REDIS_OPEN_CARD_LOCK_TIME seconds pass.
        if (null == openCardRes || SysResponseEnum.SUCCESS.getCode() != openCardRes.getCode()) {
            stringRedisTemplate.delete(openCardKey);
        }
        return openCardRes;
    }

    /**
     * 绑卡
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @return
     */
    private ResponseData bindCard(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO) {
        log.info("TiktokMembersJoinServiceImpl-bindCard-info,进行绑卡流程，mobile:{},openId:{}", membersJoinMqRequestVO.getMobile(), membersJoinMqRequestVO.getOpenId());
        // Returned as built here whenever bindCard361 is not called.
        ResponseData responseData = new ResponseData();
        Long sysCompanyId = authResultVO.getSysCompanyId();
        // Uses the same 361-first routing over the same company lists as openCard.
        if (businessProperties.getMembersJoinSysCompanyId361List().contains(sysCompanyId)) {
            responseData = bindCard361(membersJoinMqRequestVO, authResultVO);
        } else if (businessProperties.getMembersJoinSysCompanyIdThirdList().contains(sysCompanyId)) {
        }
        // Logged whichever route ran, so this line does not mean the bind succeeded.
        log.info("TiktokMembersJoinServiceImpl-bindCard-info,绑卡完成流程结果，mobile:{}", membersJoinMqRequestVO.getMobile());
        return responseData;
    }

    /**
     * 361绑卡
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @return
     */
    private ResponseData bindCard361(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO) {
        // The brand code comes from a fresh brand lookup. The request carries the Tiktok channel
        // type as source, the same fixed sourceCode as openCard361, the mobile, the company id and
        // the openId as thirdOpenId.
        ResponseData<SysBrandPo> brandResp = brandServiceRpc.getBrandByID(authResultVO.getSysBrandId());
        OpenApiBindCardRequestVo requestVo = new OpenApiBindCardRequestVo();
        requestVo.setSource(TiktokConstants.TIKTOK_CHANNEL_TYPE);
        requestVo.setBrandCode(brandResp.getData().getBrandCode());
        requestVo.setPhone(membersJoinMqRequestVO.getMobile());
        requestVo.setSysCompanyId(authResultVO.getSysCompanyId());
        requestVo.setSourceCode("$biz_tiktok_organic_traffic");
        requestVo.setThirdOpenId(membersJoinMqRequestVO.getOpenId());
        log.info("TiktokMembersJoinServiceImpl-bindCard361-info,requestVo:{}", JacksonUtil.bean2Json(requestVo));
        // The response is returned unchanged. bindCard logs that the flow finished, and membersJoin checks its code.
        ResponseData<OpenApiBindCardResponseVo> responseData = weiMobChannelBindCardService.bindCard(requestVo);
        log.info("TiktokMembersJoinServiceImpl-bindCard361-info,responseData:{}", JacksonUtil.bean2Json(responseData));
        return responseData;
    }

    /**
     * 保存抖音渠道记录
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @param memberCode
     * @param openCardChannel
     */
    private ResponseData saveChannelRecord(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO,
                                   String memberCode, Boolean openCardChannel) {
        // Builds a new binding with bindTime set to now, the UNIVERSAL_BIND_TYPE_BIND bind type,
        // the Tiktok channel type, an empty nick and gender "3". The only call in membersJoin
        // passes openCardChannel false.
        MemberThirdBindChannelRequestVo bindChannelRequestVo = MemberThirdBindChannelRequestVo.builder()
                .memberCode(memberCode).sysCompanyId(authResultVO.getSysCompanyId())
                .brandId(authResultVO.getSysBrandId()).bindTime(new Date()).channelOpenCard(openCardChannel)
                .bindType(TiktokConstants.UNIVERSAL_BIND_TYPE_BIND).channelType(TiktokConstants.TIKTOK_CHANNEL_TYPE)
                .nick("").gender("3").openId(membersJoinMqRequestVO.getOpenId()).build();
        log.info("TiktokMembersJoinServiceImpl-saveChannelRecord-info,request:{}", JacksonUtil.bean2Json(bindChannelRequestVo));
        // The service result is returned, so membersJoin fails the join on a failed save.
        ResponseData responseData = commonMemberApiService.memberThirdBindChannel(bindChannelRequestVo);
        log.info("TiktokMembersJoinServiceImpl-saveChannelRecord-info,result:{}", JacksonUtil.bean2Json(responseData));
        return responseData;
    }

    /**
     * 更新抖音渠道记录
     *
     * @param membersJoinMqRequestVO
     * @param authResultVO
     * @param memberCode
     * @param openCardChannel
     */
    private ResponseData updateChannelRecord(MembersJoinMqRequestVO membersJoinMqRequestVO, MbrTiktokMerchantAuthResultVO authResultVO,
                                     String memberCode, Boolean openCardChannel) {
        // Unlike saveChannelRecord, this request sets no channel type, nick or gender. It carries
        // the member code, bind type, current bind time, channelOpenCard flag, company, brand and
        // openId to the by-condition update.
        MemberThirdBindChannelRequestVo bindChannelRequestVo = MemberThirdBindChannelRequestVo.builder()
                .memberCode(memberCode).bindType(TiktokConstants.UNIVERSAL_BIND_TYPE_BIND)
                .bindTime(new Date()).channelOpenCard(openCardChannel).sysCompanyId(authResultVO.getSysCompanyId())
                .brandId(authResultVO.getSysBrandId()).openId(membersJoinMqRequestVO.getOpenId()).build();
        log.info("TiktokMembersJoinServiceImpl-updateChannelRecord-info,request:{}", JacksonUtil.bean2Json(bindChannelRequestVo));
        // As with the save, the outcome is returned, and the caller fails the join on a failure.
        ResponseData responseData = commonMemberApiService.updateMbrUniversalBindChannelByCondition(bindChannelRequestVo);
        log.info("TiktokMembersJoinServiceImpl-updateChannelRecord-info,result:{}", JacksonUtil.bean2Json(responseData));
        return responseData;
    }
}
