/*
 * Part of the stand-in for the car/shop client's API server (see ShopServer): the records it keeps in memory,
 * one list per resource ("shoppingCar", "goodsSpu", "shop", ...), and the generic operations on them.
 */
package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Records {

    /** Parameters that steer a list (paging, sorting, position) and never filter it. */
    private static final List<String> NOT_FILTERS = List.of("pageNo", "pageSize", "sortType", "longitude",
            "latitude", "address", "id", "token");

    private final Map<String, List<JsonObject>> table = new LinkedHashMap<>();
    private long nextId = 1000;

    /** Loads the seed's "records" object: resource name → array of records. */
    Records(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            table.put(entry.getKey(), rows);
        }
    }

    synchronized boolean has(String resource) {
        return table.containsKey(resource);
    }

    /** The live list of a resource (created empty when first used). */
    synchronized List<JsonObject> rows(String resource) {
        return table.computeIfAbsent(resource, k -> new ArrayList<>());
    }

    /** The records of a resource that pass the test, as copies. */
    synchronized List<JsonObject> select(String resource, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(resource)) {
            if (test.test(row)) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    /** The live record with this id (and owner, when owner is not null), or null. */
    synchronized JsonObject find(String resource, String id, String owner) {
        for (JsonObject row : rows(resource)) {
            if (text(row, "id").equals(id) && (owner == null || text(row, "userId").equals(owner))) {
                return row;
            }
        }
        return null;
    }

    /** Stores a new record made of the fields, with a new id, the owner (if any) and the creation time. */
    synchronized JsonObject add(String resource, JsonObject fields, String owner) {
        JsonObject row = fields.deepCopy();
        row.addProperty("id", String.valueOf(nextId++));
        if (owner != null) {
            row.addProperty("userId", owner);
        }
        if (!row.has("createTime")) {
            row.addProperty("createTime", now());
        }
        nameCodes(row);
        rows(resource).add(row);
        keepOneDefault(resource, row);
        return row.deepCopy();
    }

    /** Merges the non-empty fields into the record; answers the merged copy. */
    synchronized JsonObject edit(String resource, JsonObject row, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (!field.getKey().equals("id") && !field.getKey().equals("userId") && !isEmpty(field.getValue())) {
                row.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        row.addProperty("updateTime", now());
        nameCodes(row);
        keepOneDefault(resource, row);
        return row.deepCopy();
    }

    synchronized boolean delete(String resource, JsonObject row) {
        return rows(resource).remove(row);
    }

    /**
     * Whether a record passes the filters: each filter applies to the records that carry a field of its name
     * (other records pass). "minX"/"maxX" bound the number in field "x"; "name" and "keyword" search every
     * field whose key ends in "name"/"Name" or is "title"; fields whose key ends in "Name" match by
     * substring; the others by equal text. Empty filter values are ignored.
     */
    static boolean matches(JsonObject row, JsonObject filters) {
        for (Map.Entry<String, JsonElement> filter : filters.entrySet()) {
            String key = filter.getKey();
            JsonElement value = filter.getValue();
            if (NOT_FILTERS.contains(key) || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
                continue;
            }
            String wanted = value.getAsString();
            if (key.equals("name") && !row.has("name") || key.equals("keyword")) {
                if (!searchNames(row, wanted)) {
                    return false;
                }
            } else if ((key.startsWith("min") || key.startsWith("max")) && key.length() > 3
                    && row.has(decapitalize(key.substring(3)))) {
                double have = number(text(row, decapitalize(key.substring(3))));
                double bound = number(wanted);
                if (key.startsWith("min") ? have < bound : have > bound) {
                    return false;
                }
            } else if (row.has(key)) {
                String have = text(row, key);
                boolean ok = key.endsWith("Name") || key.equals("name") ? have.contains(wanted) : have.equals(wanted);
                if (!ok) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A page of rows in the shape the client's paged beans read: pageNo, pageSize, totalPage, totalRows, rows. */
    static JsonObject page(List<JsonObject> rows, JsonObject params) {
        int pageNo = Math.max(1, (int) number(text(params, "pageNo"), 1));
        int pageSize = Math.max(1, (int) number(text(params, "pageSize"), 10));
        JsonArray slice = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            slice.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
        page.addProperty("totalRows", rows.size());
        page.add("rows", slice);
        return page;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** The field as text ("" when absent or null). */
    static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static double number(String text) {
        return number(text, 0);
    }

    static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(JsonElement value) {
        return value.isJsonNull() || value.isJsonPrimitive() && value.getAsString().isEmpty();
    }

    private static boolean searchNames(JsonObject row, String wanted) {
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            String key = field.getKey();
            if ((key.endsWith("name") || key.endsWith("Name") || key.equals("title"))
                    && text(row, key).contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** A record saved with isDefault "1" takes the default from its owner's other records of that resource. */
    private void keepOneDefault(String resource, JsonObject row) {
        if (!text(row, "isDefault").equals("1")) {
            return;
        }
        for (JsonObject other : rows(resource)) {
            if (other != row && text(other, "userId").equals(text(row, "userId")) && other.has("isDefault")) {
                other.add("isDefault", new JsonPrimitive("0"));
            }
        }
    }

    /**
     * Region codes the client sends (provCode, cityCode, areaCode, ...) also fill the names that lists show (provName, ...).
     * A city or province code that names no region (absent, or "null" as the address form sends it for a place picked
     * on the map) is the parent of the area's, or of the city's, code.
     */
    private void nameCodes(JsonObject row) {
        String[] upward = {"areaCode", "cityCode", "provCode"};
        for (int i = 1; i < upward.length; i++) {
            JsonObject below = region(text(row, upward[i - 1]));
            if (below != null && region(text(row, upward[i])) == null) {
                row.addProperty(upward[i], text(below, "parentId"));
            }
        }
        for (String key : new ArrayList<>(row.keySet())) {
            JsonObject region = key.endsWith("Code") ? region(text(row, key)) : null;
            if (region != null) {
                row.addProperty(key.substring(0, key.length() - 4) + "Name", text(region, "name"));
            }
        }
    }

    private JsonObject region(String code) {
        for (JsonObject region : rows("region")) {
            if (!code.isEmpty() && text(region, "id").equals(code)) {
                return region;
            }
        }
        return null;
    }
}
