/*
 * Checks that both test endpoints answer true and log their arguments. OutputCaptureExtension
 * records console output so the log lines can be asserted on.
 */
package com.quatatec.tiktokmembers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class EchoAndCallbackTest extends ApplicationTestBase {

    @Test
    void echoAndCallbackTestsAnswerTrueAndLogTheirArguments(CapturedOutput output) throws Exception {
        // The response body must be the literal text true, the JSON form of the Boolean.
        mockMvc.perform(get("/echo/test").param("orderCode", "A1").param("sysCompanyId", "7")).andExpect(content().string("true"));
        mockMvc.perform(get("/tiktok/callback/test").param("orderCode", "B2").param("sysCompanyId", "8")).andExpect(content().string("true"));
        // The log text must match exactly, including the comma and space before sysCompanyId, so a
        // change to either service's log format breaks this test.
        assertThat(output).contains("EchoServiceImpl-test-info,orderCode:A1, sysCompanyId:7", "TiktokCallbackServiceImpl-test-info,orderCode:B2, sysCompanyId:8");
    }
}
