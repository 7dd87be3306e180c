/*
 * Builds a signed authorization link. Fixed and caller-given parameters go into a key-sorted map.
 * One pass joins them as raw name=value pairs to form the sign text, and a second pass joins them
 * with URL-encoded values to form the query. An HMAC-SHA256 of the sign text, keyed by the app
 * secret and written as hex, is appended as the sign parameter.
 */
package com.quatatec.tiktokmembers.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

/**
 * 抖音来客带门店绑定的授权链接生成工具
 */
public final class GenAuthWithBindUrlUtil {

    private static final String AUTH_URL = "https://auth.dylk.com/auth-isv/";

    private GenAuthWithBindUrlUtil() {
    }

    /**
     * 生成授权链接：参数按名称排序后以 name=value 用 & 拼接，用 appSecret 做 HmacSHA256 签名（小写十六进制），
     * 链接中的参数值做 URL 编码。timestamp 为链接生效时间（秒）。
     */
    public static String GenAuthWithBindValidUrlFast(String appId, String appSecret, List<String> permissionKeys,
                                                     String outShopId, String solutionKey, String extra) {
        // TreeMap keeps the keys in ascending order, so the sign text and the query list them the
        // same way: charset, client_key, extra, out_shop_id, permission_keys, solution_key,
        // timestamp.
        Map<String, String> params = new TreeMap<>();
        params.put("client_key", appId);
        // Milliseconds are divided down to whole seconds, with the remainder dropped; e.g.
        // 12345678 ms becomes 12345.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("solution_key", solutionKey);
        // The keys are joined with commas, so [a, b] becomes a,b. An empty list gives an empty
        // value, and a null list throws.
        params.put("permission_keys", String.join(",", permissionKeys));
        params.put("charset", "UTF-8");
        // appId, solutionKey and extra must be non-null, because encode hands every value to
        // URLEncoder, which throws on null.
        params.put("extra", extra);
        // A blank shop id leaves the key out entirely, so it appears in neither the sign text nor
        // the query.
        if (StringUtils.isNotBlank(outShopId)) {
            params.put("out_shop_id", outShopId);
        }
        String signText = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        // The sign covers the raw values while the link carries encoded ones. For example, a value
        // "a b" is signed as "a b" but sent as "a+b".
        String query = params.entrySet().stream().map(e -> e.getKey() + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
        // The hex signature contains only 0-9 and a-f, so it is appended without encoding.
        return AUTH_URL + "?" + query + "&sign=" + hmacSha256Hex(appSecret, signText);
    }

    private static String hmacSha256Hex(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The secret's UTF-8 bytes are used directly as the HMAC key.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x gives two lowercase hex digits per byte, keeping leading zeros and treating
                // negative bytes as unsigned (-1 becomes ff), so the 32-byte digest yields 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("HmacSHA256签名失败", e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this fallback to the raw value is not reached in
            // practice.
            return value;
        }
    }
}
