/** Stand-in for AMap's search SDK (com.amap.api:search; a remote service): a city that holds what a search found nowhere else (the stand-in suggests none). */
package com.amap.api.services.core;

public class SuggestionCity {
}
