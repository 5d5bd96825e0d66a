// Stand-in for the Baidu search SDK's TransitRouteResult: a parameter type only (the stand-in plans no transit routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
