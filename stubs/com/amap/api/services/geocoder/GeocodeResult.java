/** Stand-in for AMap's search SDK (com.amap.api:search; a remote service): the answer to an address-to-point query (the stand-in answers none). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
