// Stand-in for the member centre and the open-API open-card service (not available here): members and
// channel rows held in memory, first read from the stub data file.
package com.quatatec.stubs;

import com.quatatec.centerstageservice.models.po.SysBrandPo;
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
import com.quatatec.utils.enumutils.SysResponseEnum;
import com.quatatec.utils.responseinfo.ResponseData;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberCentreStub implements MemberInfoApiService, CommonMemberApiService, WeiMobChannelBindCardService,
        Openapi361Rpc, ThirdFeignRpc {
    private static final Logger log = LoggerFactory.getLogger(MemberCentreStub.class);

    /**
     * Member codes in this stub are "M" plus a counter seeded with the start-up time in
     * milliseconds, so a start at 1000 gives M1001, then M1002.
     */
    private final AtomicLong memberCodeSequence = new AtomicLong(System.currentTimeMillis());

    @Autowired
    private StubData stubData;

    @Override
    public synchronized ResponseData<MemberInfoModel> getSingleMemberModel(MemberInfoModel search) {
        return new ResponseData<>(findMember(search.getSysCompanyId(), search.getBrandId(), search.getPhone(), search.getMemberCode()));
    }

    @Override
    public synchronized ResponseData<List<MbrUniversalBindChannelPo>> selectMbrUniversalBindChannelByOpenId(ThirdChannelBindQueryRequestVO query) {
        return new ResponseData<>(stubData.getChannels().stream()
                .filter(c -> Objects.equals(c.getOpenId(), query.getOpenId()) && Objects.equals(c.getChannelType(), query.getChannelType())
                        && Objects.equals(c.getSysCompanyId(), query.getSysCompanyId()) && Objects.equals(c.getBrandId(), query.getSysBrandId()))
                .collect(Collectors.toList()));
    }

    @Override
    public synchronized ResponseData<Boolean> memberThirdBindChannel(MemberThirdBindChannelRequestVo requestVo) {
        addChannel(requestVo.getSysCompanyId(), requestVo.getBrandId(), requestVo.getChannelType(), requestVo.getOpenId(), requestVo.getMemberCode());
        return new ResponseData<>(Boolean.TRUE);
    }

    @Override
    public synchronized ResponseData<Integer> updateMbrUniversalBindChannelByCondition(MemberThirdBindChannelRequestVo requestVo) {
        // This stub matches rows on openId, company and brand only, ignoring channelType, and
        // rewrites every match; the count returned is the number of rows changed.
        List<MbrUniversalBindChannelPo> rows = stubData.getChannels().stream()
                .filter(c -> Objects.equals(c.getOpenId(), requestVo.getOpenId()) && Objects.equals(c.getSysCompanyId(), requestVo.getSysCompanyId())
                        && Objects.equals(c.getBrandId(), requestVo.getBrandId()))
                .collect(Collectors.toList());
        rows.forEach(c -> {
            c.setMemberCode(requestVo.getMemberCode());
            c.setBindType(requestVo.getBindType());
            c.setBindTime(requestVo.getBindTime());
            c.setChannelOpenCard(requestVo.getChannelOpenCard());
        });
        return new ResponseData<>(rows.size());
    }

    @Override
    public synchronized ResponseData<OpenApiBindCardResponseVo> bindCard(OpenApiBindCardRequestVo requestVo) {
        SysBrandPo brand = findBrand(requestVo.getBrandCode());
        MemberInfoModel member = brand == null ? null : findMember(requestVo.getSysCompanyId(), brand.getId(), requestVo.getPhone(), null);
        if (member == null) {
            return failed("会员不存在");
        }
        addChannel(member.getSysCompanyId(), member.getBrandId(), requestVo.getSource(), requestVo.getThirdOpenId(), member.getMemberCode());
        member.setBindCardTime(new Date());
        return new ResponseData<>(new OpenApiBindCardResponseVo(member.getMemberCode()));
    }

    @Override
    public synchronized ResponseData<MemberOpenCard361ResponseVo> openCard(MemberOpenCard361RequestVo requestVo) {
        ResponseData<String> opened = openCard(requestVo.getSysCompanyId(), requestVo.getBrandCode(), requestVo.getPhone(),
                requestVo.getRegisterType(), requestVo.getThirdOpenId(), requestVo.getStoreCode(), requestVo.getStaffCode());
        return opened.getData() == null ? failed(opened.getMessage()) : new ResponseData<>(new MemberOpenCard361ResponseVo(opened.getData()));
    }

    @Override
    public synchronized ResponseData<ThirdOpenCardRespVo> openCard(ThirdOpenCardReqVo requestVo) {
        ResponseData<String> opened = openCard(requestVo.getSysCompanyId(), requestVo.getBrandCode(), requestVo.getPhone(),
                requestVo.getSource(), null, requestVo.getStoreCode(), requestVo.getGuideCode());
        return opened.getData() == null ? failed(opened.getMessage()) : new ResponseData<>(new ThirdOpenCardRespVo(opened.getData()));
    }

    private ResponseData<String> openCard(Long sysCompanyId, String brandCode, String phone, Integer channel, String openId,
                                          String storeCode, String guideCode) {
        SysBrandPo brand = findBrand(brandCode);
        if (brand == null) {
            return failed("品牌不存在");
        }
        // In this stub, a phone already held by a member of that company and brand fails the
        // open-card call instead of returning the existing code.
        if (findMember(sysCompanyId, brand.getId(), phone, null) != null) {
            return failed("手机号已开卡");
        }
        MemberInfoModel member = MemberInfoModel.builder().sysCompanyId(sysCompanyId).brandId(brand.getId()).phone(phone)
                .memberCode("M" + memberCodeSequence.incrementAndGet()).openCardChannelId(channel == null ? null : channel.longValue())
                .openCardStoreCode(storeCode).openCardGuideCode(guideCode).openCardTime(new Date()).valid(1).build();
        stubData.getMembers().add(member);
        if (openId != null) {
            addChannel(sysCompanyId, brand.getId(), channel, openId, member.getMemberCode());
        }
        log.info("MemberCentreStub-openCard-info,phone:{},memberCode:{}", phone, member.getMemberCode());
        return new ResponseData<>(member.getMemberCode());
    }

    private void addChannel(Long sysCompanyId, Long brandId, Integer channelType, String openId, String memberCode) {
        MbrUniversalBindChannelPo channel = new MbrUniversalBindChannelPo();
        channel.setSysCompanyId(sysCompanyId);
        channel.setBrandId(brandId);
        channel.setChannelType(channelType);
        channel.setOpenId(openId);
        channel.setMemberCode(memberCode);
        channel.setBindTime(new Date());
        stubData.getChannels().add(channel);
    }

    /**
     * A null phone or memberCode matches any member, so with both null the first member of that
     * company and brand is returned.
     */
    private MemberInfoModel findMember(Long sysCompanyId, Long brandId, String phone, String memberCode) {
        return stubData.getMembers().stream()
                .filter(m -> Objects.equals(m.getSysCompanyId(), sysCompanyId) && Objects.equals(m.getBrandId(), brandId)
                        && (phone == null || phone.equals(m.getPhone())) && (memberCode == null || memberCode.equals(m.getMemberCode())))
                .findFirst().orElse(null);
    }

    private SysBrandPo findBrand(String brandCode) {
        return stubData.getBrands().stream().filter(b -> Objects.equals(b.getBrandCode(), brandCode)).findFirst().orElse(null);
    }

    /**
     * Failures here carry code 500, the given message and null data, and the open-card wrappers
     * above treat null data as failure.
     */
    static <T> ResponseData<T> failed(String message) {
        ResponseData<T> responseData = new ResponseData<>();
        responseData.setCode(SysResponseEnum.FAILED.getCode());
        responseData.setMessage(message);
        return responseData;
    }
}
