// Stand-in for the Baidu map SDK's search (com.baidu.mapapi.search, not served): an address search result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
