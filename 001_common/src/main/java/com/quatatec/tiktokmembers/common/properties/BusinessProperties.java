/*
 * Holds refreshable business settings bound under the business prefix: two lists of company ids,
 * each read from a comma-separated property that defaults to empty.
 */
package com.quatatec.tiktokmembers.common.properties;

import java.util.List;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties( prefix = "business")
@RefreshScope
@Data
public class BusinessProperties {

    /**
     * SpEL splits the raw property on commas and Spring converts each piece to Long; the next list
     * is built the same way.
     */
    @Value("#{'${business.membersJoinSysCompanyIds361:}'.split(',')}")
    private List<Long> membersJoinSysCompanyId361List;

    @Value("#{'${business.membersJoinSysCompanyIdsThird:}'.split(',')}")
    private List<Long> membersJoinSysCompanyIdThirdList;


}
