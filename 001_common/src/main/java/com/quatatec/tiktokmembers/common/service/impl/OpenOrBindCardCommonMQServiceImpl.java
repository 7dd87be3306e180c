/*
 * Turns a member record into a PushMbrModel and publishes it as JSON to RocketMQ when a card is
 * opened or bound. Both public methods follow one path. They return quietly on a null member,
 * build the model with an operate type (2 for opening, 1 for binding), serialize it into the
 * message body, set a fixed topic and tag, and hand the message to push. Building the model does a
 * remote store lookup to fill the store name, so each send may cost an RPC call before publishing.
 * Send failures are only logged and never rethrown, so callers cannot tell whether a message went
 * out.
 */
package com.quatatec.tiktokmembers.common.service.impl;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.SendResult;
import com.quatatec.centerstageservice.models.vo.SysStoreVo;
import com.quatatec.centerstageservice.rpc.StoreServiceRpc;
import com.quatatec.members.facade.models.MemberInfoModel;
import com.quatatec.members.facade.service.card.response.PushMbrModel;
import com.quatatec.tiktokmembers.common.service.OpenOrBindCardCommonMQService;
import com.quatatec.tiktokmembers.common.utils.DateUtil;
import com.quatatec.utils.jacksonutils.JacksonUtil;
import com.quatatec.utils.rocketutils.RocketMQClient;

import io.swagger.annotations.Api;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 功能描述：开绑卡mq消息发送实现类
 * </p>
 *
 */
@Api(value = "开绑卡发送MQ实现类", tags = {"开绑卡发送MQ实现类"})
@Service
public class OpenOrBindCardCommonMQServiceImpl implements OpenOrBindCardCommonMQService {

    private static final Logger log = LoggerFactory.getLogger(OpenOrBindCardCommonMQServiceImpl.class);

    // Used only by getStoreName to resolve the service store's name for the pushed message.
    @Autowired
    private StoreServiceRpc storeServiceRpc;
    // Publishes the finished messages; push decides how its result and its errors are handled.
    @Autowired
    private RocketMQClient rocketMqClient;

    @Override
    public void sendOpenCard2MQMessage(MemberInfoModel memberInfoModel) {
        // Logging runs before the null check, so a null member still writes this line before the
        // method returns.
        log.info("OpenOrBindCardCommonMQServiceImpl-sendOpenCard2MQMessage-info,memberInfoModel:{}", JacksonUtil.bean2Json(memberInfoModel));
        if (null == memberInfoModel) {
            return;
        }
        Message message = new Message();
        // Operate type 2 marks an open-card push; the bind path builds the same model with 1.
        PushMbrModel pushMbrModel = createPushMbrModel(memberInfoModel, 2);
        log.info("OpenOrBindCardCommonMQServiceImpl-sendOpenCard2MQMessage-info,pushMbrModel:{}", JacksonUtil.bean2Json(pushMbrModel));
        //设置消息
        message.setBody(JacksonUtil.bean2Json(pushMbrModel).getBytes());
        // RocketMQ consumers subscribe by topic and tag, so changing either string changes which
        // consumers receive open-card events.
        message.setTopic("public_member_register_message");
        message.setTag("regist");
        push(message);
    }

    @Override
    public void sendBindCard2MQMessage(MemberInfoModel memberInfoModel) {
        log.info("OpenOrBindCardCommonMQServiceImpl-sendBindCard2MQMessage-info,memberInfoModel:{}", JacksonUtil.bean2Json(memberInfoModel));
        if (null == memberInfoModel) {
            return;
        }
        Message message = new Message();
        // Same build as the open-card path, differing only in operate type 1.
        PushMbrModel pushMbrModel = createPushMbrModel(memberInfoModel, 1);
        log.info("OpenOrBindCardCommonMQServiceImpl-sendBindCard2MQMessage-info,pushMbrModel:{}", JacksonUtil.bean2Json(pushMbrModel));
        //设置消息
        message.setBody(JacksonUtil.bean2Json(pushMbrModel).getBytes());
        //绑定
        message.setTopic("public_member_bind_message");
        // Bind events use their own topic and tag pair, separate from the registration pair above.
        message.setTag("bind");
        push(message);
    }

    // Copies member fields into the push model, with a few derived values. inviteRegisterTime is
    // the open-card time formatted with DateUtil.ymdhms. storesName comes from a store lookup on
    // the service store id, and operateType is the caller's flag. sceneId, sceneValue, sourceWay
    // and masterBrandId are always sent as null. unionId and openId take the member's WeChat union
    // and open ids.
    private PushMbrModel createPushMbrModel(MemberInfoModel memberInfoModel, Integer operateType) {
        return PushMbrModel.builder()
                .sysCompanyId(memberInfoModel.getSysCompanyId())
                .brandId(memberInfoModel.getBrandId())
                .memberCode(memberInfoModel.getMemberCode())
                .unionId(memberInfoModel.getWxUnionId())
                .openId(memberInfoModel.getWxOpenId())
                .address(memberInfoModel.getAddress())
                .erpId(memberInfoModel.getErpId())
                .name(memberInfoModel.getName())
                .gender(memberInfoModel.getGender())
                .phone(memberInfoModel.getPhone())
                .email(memberInfoModel.getEmail())
                .idCard(memberInfoModel.getIdCard())
                .birthday(memberInfoModel.getBirthday())
                .birthdayMd(memberInfoModel.getBirthdayMd())
                .province(memberInfoModel.getProvince())
                .city(memberInfoModel.getCity())
                .county(memberInfoModel.getCounty())
                .address(memberInfoModel.getAddress())
                .headPortraits(memberInfoModel.getHeadPortraits())
                .barCode(memberInfoModel.getBarCode())
                .cardStatus(memberInfoModel.getCardStatus())
                .cardUseStatus(memberInfoModel.getCardUseStatus())
                .valid(memberInfoModel.getValid())
                .openCardTime(memberInfoModel.getOpenCardTime())
                .bindCardTime(memberInfoModel.getBindCardTime())
                .inviteRegisterTime(DateUtil.dateFormatStr(memberInfoModel.getOpenCardTime(), DateUtil.ymdhms))
                .effectiveTime(memberInfoModel.getEffectiveTime())
                .levelId(memberInfoModel.getLevelId())
                .levelName(memberInfoModel.getLevelName())
                .cardNo(memberInfoModel.getCardNo())
                .offlineCardNo(memberInfoModel.getOfflineCardNo())
                .storesName(getStoreName(memberInfoModel.getServiceStoreId()))
                .serviceStoreId(memberInfoModel.getServiceStoreId())
                .openCardGuideId(memberInfoModel.getOpenCardGuideId())
                .serviceGuideId(memberInfoModel.getServiceGuideId())
                .openCardStoreId(memberInfoModel.getOpenCardStoreId())
                .operateType(operateType)
                .sceneId(null)
                .sceneValue(null)
                .sourceWay(null)
                .offlineCompanyCode(memberInfoModel.getOfflineCompanyCode())
                .offlineBrandCode(memberInfoModel.getOfflineBrandCode())
                .openCardStoreCode(memberInfoModel.getOpenCardStoreCode())
                .openCardGuideCode(memberInfoModel.getOpenCardGuideCode())
                .serviceStoreCode(memberInfoModel.getServiceStoreCode())
                .serviceGuideCode(memberInfoModel.getServiceGuideCode())
                .offlineLevelCode(memberInfoModel.getOfflineLevelCode())
                .activeStore(memberInfoModel.getActiveStore())
                .countIntegral(memberInfoModel.getCountIntegral())
                .addUpIntegral(memberInfoModel.getAddUpIntegral())
                .offlineUpdateDate(memberInfoModel.getOfflineUpdateDate())
                .pastDueIntegral(memberInfoModel.getPastDueIntegral())
                .consumeIntegral(memberInfoModel.getConsumeIntegral())
                .freezeIntegral(memberInfoModel.getFreezeIntegral())
                .offlineUpdateIntegralDate(memberInfoModel.getOfflineUpdateIntegralDate())
                .balance(memberInfoModel.getBalance())
                .babyBirthday(memberInfoModel.getBabyBirthday())
                .babyBirthdayMd(memberInfoModel.getBabyBirthdayMd())
                .petCard(memberInfoModel.getPetCard())
                .offlineUpdateBalanceDate(memberInfoModel.getOfflineUpdateBalanceDate())
                .registerType(memberInfoModel.getRegisterType())
                .emailStatus(memberInfoModel.getEmailStatus())
                .firstLandingCheck(memberInfoModel.getFirstLandingCheck())
                .masterBrandId(null)
                .memberElectCardCode(memberInfoModel.getMemberElectCardCode())
                .build();
    }

    /**
     * 查询门店名称
     *
     */
    private String getStoreName(Long serviceStoreId) {
        // Default result, returned both when no lookup is made and when the store service finds no
        // store.
        String storeName = "";
        // Zero is treated like null: a store id of 0 skips the RPC and returns the default.
        if (serviceStoreId == null || serviceStoreId == 0) {
            return storeName;
        }
        // Remote call to the store service; only ids that pass the check above cost a network
        // round trip.
        SysStoreVo storeVo = storeServiceRpc.getSysStoreById(serviceStoreId).getData();
        if (storeVo != null) {
            // A store that is found but has a null name makes this method return null instead of
            // the default.
            storeName = storeVo.getStoreName();
        }
        return storeName;
    }

    /**
     * 开绑卡发送MQ消息
     *
     */
    private void push(Message message) {
        // Every exception from the client is caught and logged with its stack trace, so a failed
        // send never reaches the open or bind flow that called it.
        try {
            SendResult sendResult = rocketMqClient.sendMessage(message);
            // A null send result is treated as a failed push and only logged; nothing retries the
            // message.
            if (null == sendResult) {
                log.error("OpenOrBindCardCommonMQServiceImpl-push-info,开绑卡发送MQ返回为空,推送mq失败!");
            }
        } catch (Exception e) {
            log.error("OpenOrBindCardCommonMQServiceImpl-push-info,开绑卡发送MQ消息失败！{}", ExceptionUtils.getStackTrace(e));
        }
    }
}
