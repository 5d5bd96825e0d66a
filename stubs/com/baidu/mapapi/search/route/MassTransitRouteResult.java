// Stand-in for the Baidu search SDK's MassTransitRouteResult: a parameter type only (the stand-in plans no mass transit routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
