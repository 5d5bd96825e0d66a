// Stand-in for the Baidu search SDK's DrivingRouteResult: a parameter type only (the stand-in plans no driving routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
