// Stand-in for the centre-stage brand and store service (not available here): brands and stores from the stub data file.
package com.quatatec.stubs;

import com.quatatec.centerstageservice.models.po.SysBrandPo;
import com.quatatec.centerstageservice.models.vo.SysStoreVo;
import com.quatatec.centerstageservice.rpc.BrandServiceRpc;
import com.quatatec.centerstageservice.rpc.StoreServiceRpc;
import com.quatatec.utils.responseinfo.ResponseData;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CenterStageStub implements BrandServiceRpc, StoreServiceRpc {

    @Autowired
    private StubData stubData;

    @Override
    public ResponseData<SysBrandPo> getBrandByID(Long id) {
        SysBrandPo brand = stubData.getBrands().stream().filter(b -> Objects.equals(b.getId(), id)).findFirst().orElse(null);
        // Unknown brand ids fail with code 500 here, while unknown store ids below succeed with
        // null data.
        return brand == null ? MemberCentreStub.failed("品牌不存在") : new ResponseData<>(brand);
    }

    @Override
    public ResponseData<SysStoreVo> getSysStoreById(Long id) {
        return new ResponseData<>(stubData.getStores().stream().filter(s -> Objects.equals(s.getId(), id)).findFirst().orElse(null));
    }
}
