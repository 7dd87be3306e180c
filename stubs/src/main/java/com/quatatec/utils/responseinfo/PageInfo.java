// Stand-in for the company's shared utility library (not available here): only the members this project calls.
package com.quatatec.utils.responseinfo;

import java.util.List;

public class PageInfo<T> extends com.github.pagehelper.PageInfo<T> {

    public PageInfo() {
        super();
    }

    public PageInfo(List<T> list) {
        super(list);
    }
}
