// Stand-in for the company's shared utility library (not available here): only the members this project calls.
package com.quatatec.utils.jacksonutils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JacksonUtil {
    private static final Logger log = LoggerFactory.getLogger(JacksonUtil.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JacksonUtil() {
    }

    /**
     * A value that cannot be written gives null, so a log line never throws.
     */
    public static String bean2Json(Object bean) {
        try {
            return MAPPER.writeValueAsString(bean);
        } catch (Exception e) {
            log.warn("JacksonUtil-bean2Json-warn,{}", e.getMessage());
            return null;
        }
    }

    public static String list2Json(List<?> list) {
        return bean2Json(list);
    }
}
