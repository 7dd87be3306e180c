// Stand-in for Douyin's open platform (not reachable here), served on the program's own port: client tokens
// for the apps in the stub data file, and the order query over its orders.
package com.quatatec.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DouYinOpenPlatformStub {
    private static final Logger log = LoggerFactory.getLogger(DouYinOpenPlatformStub.class);

    /** Query parameters that page or shape the answer rather than filter the orders. */
    private static final List<String> NOT_FILTERS = Arrays.asList("account_id", "page_num", "page_size", "cursor", "get_secret_number");

    @Autowired
    private StubData stubData;

    @PostMapping("/oauth/client_token/")
    public Map<String, Object> clientToken(@RequestBody Map<String, String> body) {
        boolean known = "client_credential".equals(body.get("grant_type")) && stubData.getApps().stream()
                .anyMatch(app -> Objects.equals(app.get("client_key"), body.get("client_key"))
                        && Objects.equals(app.get("client_secret"), body.get("client_secret")));
        log.info("DouYinOpenPlatformStub-clientToken-info,client_key:{},known:{}", body.get("client_key"), known);
        if (!known) {
            return answer(error(10003, "client_key或client_secret错误"), null);
        }
        String expiresAt = String.valueOf(System.currentTimeMillis() / 1000 + 7200);
        Map<String, Object> data = error(0, "");
        // Unlike the platform's opaque tokens, this one is clt., the expiry in epoch seconds, then
        // a name-based UUID of secret and expiry, so validToken checks it with no stored state and
        // only tokens this stub issued pass.
        data.put("access_token", "clt." + expiresAt + "." + sign(body.get("client_secret"), expiresAt));
        data.put("expires_in", 7200);
        return answer(data, null);
    }

    @GetMapping("/goodlife/v1/trade/order/query/")
    public Map<String, Object> queryOrders(@RequestHeader(value = "access-token", required = false) String token,
                                           @RequestParam Map<String, String> params) {
        log.info("DouYinOpenPlatformStub-queryOrders-info,params:{}", params);
        if (!validToken(token)) {
            return answer(error(2190008, "access_token无效"), error(2190008, "access_token无效"));
        }
        // Orders come only from the stub data file; each query parameter outside NOT_FILTERS must
        // equal the order field of that name, so a name no order carries compares against the
        // string null and drops every order.
        List<Map<String, Object>> matched = stubData.getOrders().stream()
                .filter(order -> Objects.equals(params.get("account_id"), accountId(order)))
                .filter(order -> params.entrySet().stream().filter(p -> !NOT_FILTERS.contains(p.getKey())).allMatch(p -> matches(order, p.getKey(), p.getValue())))
                .collect(Collectors.toList());
        int pageNum = Integer.parseInt(params.getOrDefault("page_num", "1"));
        int pageSize = Integer.parseInt(params.getOrDefault("page_size", "100"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("page_num", pageNum);
        page.put("page_size", pageSize);
        page.put("total", matched.size());
        Map<String, Object> data = error(0, "success");
        data.put("orders", matched.stream().skip((long) (pageNum - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        data.put("page", page);
        return answer(data, error(0, "success"));
    }

    /** A token carries its expiry and a digest of it keyed by the app's secret, so it outlives a restart. */
    private boolean validToken(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        return parts.length == 3 && Long.parseLong(parts[1]) > System.currentTimeMillis() / 1000
                && stubData.getApps().stream().anyMatch(app -> sign(app.get("client_secret"), parts[1]).equals(parts[2]));
    }

    private static String sign(String secret, String expiresAt) {
        return UUID.nameUUIDFromBytes((secret + ":" + expiresAt).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    @SuppressWarnings("unchecked")
    private static Object accountId(Map<String, Object> order) {
        Object merchant = order.get("merchant_info");
        return merchant instanceof Map ? ((Map<String, Object>) merchant).get("account_id") : null;
    }

    /** A *_start_time or *_end_time parameter bounds the order's *_time field; any other must equal the field. */
    private static boolean matches(Map<String, Object> order, String name, String value) {
        if (name.endsWith("_start_time") || name.endsWith("_end_time")) {
            Object time = order.get(name.replaceAll("_(start|end)_time$", "_time"));
            long bound = Long.parseLong(value);
            return time != null && (name.endsWith("_start_time") ? ((Number) time).longValue() >= bound : ((Number) time).longValue() <= bound);
        }
        return Objects.equals(String.valueOf(order.get(name)), value);
    }

    private static Map<String, Object> error(int errorCode, String description) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error_code", errorCode);
        map.put("description", description);
        return map;
    }

    private static Map<String, Object> answer(Map<String, Object> data, Map<String, Object> extra) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        if (extra != null) {
            extra.put("logid", UUID.randomUUID().toString().replace("-", ""));
            answer.put("extra", extra);
        }
        return answer;
    }
}
