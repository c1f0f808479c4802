/*
 * Reads one query parameter out of a URL string. getUrl parses the URL, and splitQuery turns the
 * query part into a key-to-value map, from which the requested key is taken.
 */
package com.valvotra.htjxuser.w.utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class URLParserUtils {
    public static String getUrl(String url,String queryParam){
        String queryParameterValue ="";
        try {
            URL parsedUrl = new URL(url);
            String query = parsedUrl.getQuery();

            Map<String, String> queryParamMap = splitQuery(query);
            // Null when the key is absent.
            queryParameterValue = queryParamMap.get(queryParam);
        }catch (Exception e){
            // A malformed URL, or any exception raised in splitQuery, gives "".
            return "";
        }
        return queryParameterValue;
    }

    public static Map<String, String> splitQuery(String query) {
        Map<String, String> queryParamMap = new HashMap<>();
        if (query != null) {
            String[] params = query.split("&");
            for (String param : params) {
                int index = param.indexOf("=");
                // A parameter without '=' gives index -1, so substring throws. A repeated key
                // keeps its last value, and values are not decoded: "b=x=y" maps b to "x=y".
                queryParamMap.put(param.substring(0, index), param.substring(index + 1));
            }
        }
        return queryParamMap;
    }
}
