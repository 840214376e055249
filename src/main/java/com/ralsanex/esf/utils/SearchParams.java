package com.ralsanex.esf.utils;

import com.ralsanex.library.views.dropDownMenu.BaseSearchParams;

import java.util.List;

/**
 * Search parameters built by decoding a code string; they never have child parameters.
 */
public class SearchParams extends BaseSearchParams {

    @Override
    public List<ParamsData> getChildParams() {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }

    public static SearchParams builder(String code) {
        SearchParams params = new SearchParams();
        params.decode(code);
        return params;
    }

}
