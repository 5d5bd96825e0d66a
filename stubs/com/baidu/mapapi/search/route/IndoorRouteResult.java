// Stand-in for the Baidu search SDK's IndoorRouteResult: a parameter type only (the stand-in plans no indoor routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
