/*
 * Pairs a POI id with its name; Lombok generates the accessors.
 */
package com.quatatec.tiktokmembers.facade.vo.rsp;

import lombok.Data;

@Data
public class PoiInfo {
    String poi_id;
    String poi_name;
}
