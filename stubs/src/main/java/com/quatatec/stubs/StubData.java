// Stand-in data for the servers that can't be had here (member centre, centre-stage, Douyin open platform):
// read once from the JSON file named by the setting stub.data, then held and changed in memory.
package com.quatatec.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quatatec.centerstageservice.models.po.SysBrandPo;
import com.quatatec.centerstageservice.models.vo.SysStoreVo;
import com.quatatec.members.facade.models.MemberInfoModel;
import com.quatatec.members.facade.models.po.MbrUniversalBindChannelPo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Data
@Component
public class StubData {
    /** Douyin apps: client_key and client_secret. */
    private List<Map<String, String>> apps = new ArrayList<>();
    private List<SysBrandPo> brands = new ArrayList<>();
    private List<SysStoreVo> stores = new ArrayList<>();
    private List<MemberInfoModel> members = new ArrayList<>();
    private List<MbrUniversalBindChannelPo> channels = new ArrayList<>();
    /** Douyin orders, in the shape of the order-query answer. */
    private List<Map<String, Object>> orders = new ArrayList<>();

    public StubData(@Value("${stub.data:classpath:stub-data.json}") Resource data) throws IOException {
        try (InputStream in = data.getInputStream()) {
            new ObjectMapper().readerForUpdating(this).readValue(in);
        }
    }
}
