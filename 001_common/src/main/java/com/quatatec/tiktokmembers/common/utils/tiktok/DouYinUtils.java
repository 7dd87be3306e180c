/*
 * Calls Douyin open-platform endpoints through RestTemplate, using an access token from
 * DouYinTokenService. queryOrderInfo hands its request to doRequest. doRequest gets the token,
 * appends the enum's path to the configured base URL and sends the call according to the enum's
 * method. GET requests are flattened into URL parameters by convertToQueryString and encode, while
 * other methods send the request as the body. A missing token or a failed exchange returns null to
 * the caller instead of throwing.
 */
package com.quatatec.tiktokmembers.common.utils.tiktok;

import com.quatatec.tiktokmembers.common.service.DouYinTokenService;
import com.quatatec.tiktokmembers.facade.vo.req.TiktokOrderQueryRequest;
import com.quatatec.tiktokmembers.facade.vo.rsp.TiktokOrderQueryResponse;
import com.quatatec.utils.jacksonutils.JacksonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@Service
public class DouYinUtils {
    private static final Logger log = LoggerFactory.getLogger(DouYinUtils.class);


    /**
     * Falls back to the public Douyin host when the property is unset, and every endpoint path is
     * appended to it.
     */
    @Value("${douyin.base-url:https://open.douyin.com}")
    private String baseUrl;

    @Resource
    private RestTemplate restTemplate;

    @Resource
    private DouYinTokenService douYinTokenService;

    /**
     * 订单查询接口
     */
    public TiktokOrderQueryResponse queryOrderInfo(TiktokOrderQueryRequest request) {
        log.info("queryOrder: request={}", JacksonUtil.bean2Json(request));
        // ORDER_QUERY is a GET entry, so the request's fields become URL parameters, not a body.
        return doRequest(
                DouYinApiEnum.ORDER_QUERY,
                request,
                TiktokOrderQueryResponse.class
        );
    }

    /**
     * 统一执行请求调度、根据动态调整
     */
    public <T> T doRequest(DouYinApiEnum api, Object request, Class<T> responseType) {
        log.info("开始请求抖音接口: api={},request={},responseType={}",
                JacksonUtil.bean2Json(api),
                JacksonUtil.bean2Json(request),
                responseType.getName()
        );

        // The token is checked before anything is built, so a null or empty token returns null
        // without making an HTTP call.
        String token = douYinTokenService.getAccessToken();
        if (StringUtils.isEmpty(token)) {
            log.error("获取抖音 token 失败");
            return null;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.set("access-token", token);
        headers.set("content-type", "application/json");

        String url = baseUrl + api.getPath();
        ResponseEntity<T> response = null;
        try {
            if ("GET".equals(api.getMethod())) {
                // GET 请求，将参数拼接到 URL 上
                String queryString = convertToQueryString(request);
                // The "?" is added even when the query string is empty, for example with a null
                // request or a failed conversion, which gives a URL ending in "?".
                url += "?" + queryString;
                log.info("GET类型请求抖音接口: {}", url);
                // The query is already encoded, so it goes out as a URI and is not encoded again.
                response = restTemplate.exchange(
                        URI.create(url),
                        HttpMethod.GET,
                        new HttpEntity<>(headers),
                        responseType
                );
            } else if ("POST".equals(api.getMethod())) {
                // A null request is replaced so that the entity always carries a non-null body
                // object.
                if (request == null) {
                    request = new Object();
                }
                log.info("GET类型请求抖音接口: {}, 请求参数: {}", url, JacksonUtil.bean2Json(request));
                HttpEntity<Object> entity = new HttpEntity<>(request, headers);
                response = restTemplate.exchange(
                        url,
                        HttpMethod.POST,
                        entity,
                        responseType
                );
            } else {
                log.info("其他类型请求抖音接口: {},{},{}", api.getMethod(), url, JacksonUtil.bean2Json(request));
                // The method name is resolved from the enum's string, and any failure while
                // resolving it or during the exchange lands in the catch below.
                response = restTemplate.exchange(
                        url,
                        HttpMethod.valueOf(api.getMethod()),
                        new HttpEntity<>(request, headers),
                        responseType
                );
            }
        } catch (Exception e) {
            // Callers cannot tell an invalid token, a transport error or a mapping error apart,
            // because each one ends as a null return.
            log.error("抖音接口调用失败: api={},error={}", JacksonUtil.bean2Json(api), e.getMessage());
            log.error("抖音接口调用失败:", e);
            return null;
        }

        log.info("开始请求抖音接口: api={},request={},responseType={},rsp={}",
                JacksonUtil.bean2Json(api),
                JacksonUtil.bean2Json(request),
                responseType.getName(),
                JacksonUtil.bean2Json(response)
        );

        // Only the body is returned, so status and headers are dropped, and a response with no
        // body also gives null.
        return response.getBody();
    }

    private String convertToQueryString(Object obj) {
        if (obj == null) {
            return "";
        }

        try {
            // 将对象转换为 Map
            ObjectMapper mapper = new ObjectMapper();
            // Jackson turns the bean into a key/value map. For example, fields orderId "a b", page
            // 1 and a null field become "orderId=a+b&page=1": null values are skipped, values go
            // through String.valueOf and URL encoding, and keys are left unencoded.
            Map<String, Object> map = mapper.convertValue(obj, new TypeReference<Map<String, Object>>() {
            });

            // 将 Map 转换为查询参数字符串
            return map.entrySet().stream()
                    .filter(e -> e.getValue() != null)
                    .map(e -> e.getKey() + "=" + encode(String.valueOf(e.getValue())))
                    .collect(Collectors.joining("&"));
        } catch (Exception e) {
            // A failed conversion sends the request with no parameters at all, rather than
            // aborting the call.
            log.error("查询参数转换失败", e);
            return "";
        }
    }

    private String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so in practice the unencoded value is never
            // returned.
            return value;
        }
    }

}
