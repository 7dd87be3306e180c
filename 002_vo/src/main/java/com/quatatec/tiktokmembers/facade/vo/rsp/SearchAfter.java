/*
 * Holds a size, one cursor value list, and a list of such lists.
 */
package com.quatatec.tiktokmembers.facade.vo.rsp;

import java.util.List;

import lombok.Data;

@Data
public class SearchAfter {

    public Long Size;

    public List<String> CursorValue;

    public List<List<String>> AllCursorValue;
}
