/*
 * Describes one paged request to "/api/collection/list" and the shape of the reply it returns. The
 * outer class holds three String parameters, set through chained setters, and getApi supplies the
 * path that the com.hjq.http request library uses once the object is handed to it as an
 * IRequestApi. The nested Bean holds the reply: page counters plus a list of RowsBean entries.
 * Each entry can carry a shop record, a vehicle record and a goods record as separate nested
 * objects. Every type here is a mutable holder with no logic, so nothing checks that parameters
 * are set or that reply values agree with each other.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Implementing IRequestApi is what lets an instance be passed to the request library as a request.
 * The class holds only outgoing parameters, not reply data, so whoever sends it must name the
 * reply type separately, for example Bean. Being final, it cannot be subclassed to add parameters;
 * new ones have to be added here.
 */
public final class CollectionListApi implements IRequestApi {
    @Override
    public String getApi() {
        // The path is a constant that starts with "/", and none of the parameters change it, so
        // every caller hits the same endpoint. Editing this string redirects all of them at once.
        // The base address it is joined to comes from the library's configuration, not from this
        // class.
        return "/api/collection/list";
    }

    /**
     * All three parameters are Strings, while Bean reports pageNo and pageSize as ints, so callers
     * must convert: Integer.toString(10) gives "10". Nothing here parses or validates the text, so
     * a value such as "010" or "-1" is sent exactly as given.
     */
    private String pageSize;
    /**
     * Stays null until setPageNo is called; there is no default first page. A request built
     * without it leaves the choice of page to however the library and the server treat a missing
     * value.
     */
    private String pageNo;
    /**
     * The filter is a String here, but RowsBean.type in the reply is an int, so filtering by a
     * row's type needs a conversion such as String.valueOf(row.getType()). That turns 2 into "2".
     */
    private String type;

    /**
     * Each setter stores its argument and returns this, so a request can be built in one
     * expression, such as new CollectionListApi().setPageNo("1").setPageSize("10").setType("2").
     * The order of the calls does not matter. Calling the same setter twice keeps only the last
     * value.
     */
    public CollectionListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    /**
     * Null is accepted and simply puts the field back to its unset state. There is no range check,
     * so "0" reaches the request unchanged. To fetch page 2 after page 1, calling this again on
     * the same instance is enough, because pageSize and type keep their earlier values.
     */
    public CollectionListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }
    /**
     * Returns the same instance rather than a copy. Two requests built from one shared object
     * therefore see each other's changes; building them from separate instances keeps their
     * parameters apart.
     */
    public CollectionListApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Holds one page of the reply. The counters are only stored as received, with no rule linking
     * them: totalRows 25 and pageSize 10 would imply ceil(25 / 10) = 3 pages, but totalPage holds
     * whatever the reply said. Code that derives one counter from the others must do the
     * arithmetic itself and accept that the results may differ from the stored values.
     */
    public final static class Bean {

        /**
         * These are primitive ints, so a counter missing from the reply reads as 0, the same as an
         * explicit 0. For example, an end-of-list test such as pageNo >= totalPage is true (0 >=
         * 0) when both counters are absent.
         */
        private int pageNo;
        private int pageSize;
        private int totalPage;
        private int totalRows;
        /**
         * rows is null, not an empty list, when the reply has no rows field, so iterating it needs
         * a null check first. It holds RowsBean items, which are the only typed nested objects
         * reachable from Bean.
         */
        private List<RowsBean> rows;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * totalRows is a plain stored number and is not derived from rows.size(), so the two can
         * hold different values.
         */
        public int getTotalRows() {
            return totalRows;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        /**
         * Returns the stored list itself, not a copy. Sorting or removing items through the
         * returned list changes what every other holder of this Bean sees.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Keeps the given list by reference. If the caller clears its own list afterwards, this
         * Bean's rows become empty too.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One saved entry in the reply. It holds three detail objects side by side: shopVO,
         * shoppingCarVO and goodsSpuVO. The code does not tie type to which of them is filled, so
         * any of the three may be null, and a consumer must null-check the one it reads rather
         * than infer it from type.
         */
        public static class RowsBean {

            /**
             * The row's own id is separate from detailId and from the ids inside the nested
             * objects. All of them are Strings, so comparisons must use equals; == compares
             * references and can report false for equal text.
             */
            private String id;
            private String userId;
            /**
             * detailId is stored independently. Nothing checks that it matches an id inside a
             * nested object, such as goodsSpuVO.getId(), so code that pairs them must handle a
             * mismatch or a null on either side.
             */
            private String detailId;
            /**
             * Unlike the request's String type, this is an int and defaults to 0 when the reply
             * omits it. A missing type therefore cannot be told apart from a genuine 0.
             */
            private int type;
            private ShopVO shopVO;
            /**
             * A name-based JSON mapper fills these three fields by their field names, not by their
             * class names. Renaming shoppingCarVO (whose type is ShoppingCarVOBean) or either
             * sibling breaks the mapping and leaves the field null, even though the class still
             * compiles.
             */
            private ShoppingCarVOBean shoppingCarVO;
            private GoodsSpuVO goodsSpuVO;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getDetailId() {
                return detailId;
            }

            public void setDetailId(String detailId) {
                this.detailId = detailId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Returns the nested object itself. Setting a value through it changes this row, and
             * that change is visible to anyone holding the same Bean.
             */
            public ShopVO getShopVO() {
                return shopVO;
            }

            public void setShopVO(ShopVO shopVO) {
                this.shopVO = shopVO;
            }

            public ShoppingCarVOBean getShoppingCarVO() {
                return shoppingCarVO;
            }

            public void setShoppingCarVO(ShoppingCarVOBean shoppingCarVO) {
                this.shoppingCarVO = shoppingCarVO;
            }

            public GoodsSpuVO getGoodsSpuVO() {
                return goodsSpuVO;
            }

            public void setGoodsSpuVO(GoodsSpuVO goodsSpuVO) {
                this.goodsSpuVO = goodsSpuVO;
            }

            /**
             * Holds a shop record: contact, address codes, coordinates, counters, integer flags
             * and balances, plus several Object fields. For the Object fields, a JSON mapper picks
             * the runtime class from the reply content (a map, a list, a string or a number), so
             * callers must test with instanceof before casting.
             */
            public static class ShopVO {

                private String id;
                private String name;
                private String contacts;
                private String phone;
                private String logoUrl;
                private String photo;
                private String loginAccount;
                private String video;
                /**
                 * satrtTime, overTime and intervalTime are Strings that are never parsed here, so
                 * whatever format the reply uses arrives unchanged. Comparing two of them as
                 * strings orders them correctly only when the widths match:
                 * "8:00".compareTo("18:00") is positive, because '8' sorts after '1'.
                 */
                private String satrtTime;
                private String overTime;
                private String intervalTime;
                /**
                 * stationNum is a primitive int, so an absent count reads as 0, not as unknown.
                 */
                private int stationNum;
                /**
                 * provinceCode, cityCode and areaCode are Strings, so a code such as "010" keeps
                 * its leading zero. Converting it to an int would turn it into 10 and break
                 * equality with the original code.
                 */
                private String provinceCode;
                private String cityCode;
                private String areaCode;
                private String address;
                /**
                 * longitude and latitude are doubles that default to 0.0 when missing. 0.0, 0.0 is
                 * also a real coordinate, so an absent location cannot be detected from these
                 * values alone.
                 */
                private double longitude;
                private double latitude;
                private String introduce;
                private int collectionNum;
                /**
                 * isCollection is an Object, unlike the int flags beside it such as isDisable. A
                 * mapper may store a number here as a Double, in which case
                 * Integer.valueOf(1).equals(getIsCollection()) is false even when the reply held
                 * 1. Comparing through ((Number) value).intValue() after an instanceof check
                 * avoids that.
                 */
                private Object isCollection;
                /**
                 * attribute, type, inOperation, isDisable, isCarwash and isRepair are primitive
                 * ints. A flag absent from the reply reads as 0, the same as an explicit 0, so
                 * code that branches on them treats both cases alike.
                 */
                private int attribute;
                private int type;
                private int inOperation;
                private int isDisable;
                /**
                 * ealuationScore is stored as received, with no range or rounding enforced, and
                 * defaults to 0.0. Code that displays or averages scores must apply its own
                 * limits.
                 */
                private double ealuationScore;
                private int isCarwash;
                private int isRepair;
                /**
                 * distance is taken from the reply, not computed from longitude and latitude here.
                 * Nothing keeps the three consistent, and an absent distance reads as 0.0.
                 */
                private double distance;
                /**
                 * shopVOList, shopGoodsTypes, shopServiceOneVOList, goodsSpuList, imageList and
                 * city are untyped. Their contents are whatever the mapper built, so any code that
                 * reads them carries the burden of checking their structure.
                 */
                private Object shopVOList;
                private Object shopGoodsTypes;
                private Object shopServiceOneVOList;
                private Object goodsSpuList;
                private Object imageList;
                private Object city;
                /**
                 * isDistribution and isStore follow the same rule as the other int flags: absent
                 * means 0.
                 */
                private int isDistribution;
                private int isStore;
                /**
                 * relationId and relationName are Object fields, so a numeric id may arrive as a
                 * Number rather than a String. Convert with String.valueOf before comparing it to
                 * a String id; for a null field that gives the text "null".
                 */
                private Object relationId;
                private Object relationName;
                /**
                 * storeBalance and freezeBalance default to 0.0 when absent, so a missing balance
                 * reads as zero rather than as unknown.
                 */
                private double storeBalance;
                private double freezeBalance;

                /**
                 * The accessors are not in field order; getId here pairs with setId further down.
                 * Java resolves members by name, so their position in the class changes nothing.
                 */
                public String getId() {
                    return id;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                /**
                 * Returns the raw stored Object with no conversion. Its runtime class depends
                 * entirely on what the mapper produced for this reply.
                 */
                public Object getIsCollection() {
                    return isCollection;
                }

                public void setIsCollection(Object isCollection) {
                    this.isCollection = isCollection;
                }

                /**
                 * The getter and setter names match the field name exactly, so a mapper that binds
                 * through accessors uses the same property name as one that binds through fields.
                 */
                public double getEaluationScore() {
                    return ealuationScore;
                }

                public void setEaluationScore(double ealuationScore) {
                    this.ealuationScore = ealuationScore;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getContacts() {
                    return contacts;
                }

                public void setContacts(String contacts) {
                    this.contacts = contacts;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public void setLogoUrl(String logoUrl) {
                    this.logoUrl = logoUrl;
                }

                public String getLoginAccount() {
                    return loginAccount;
                }

                public void setLoginAccount(String loginAccount) {
                    this.loginAccount = loginAccount;
                }

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }

                public String getSatrtTime() {
                    return satrtTime;
                }

                public void setSatrtTime(String satrtTime) {
                    this.satrtTime = satrtTime;
                }

                public String getOverTime() {
                    return overTime;
                }

                public void setOverTime(String overTime) {
                    this.overTime = overTime;
                }

                public String getIntervalTime() {
                    return intervalTime;
                }

                public void setIntervalTime(String intervalTime) {
                    this.intervalTime = intervalTime;
                }

                public int getStationNum() {
                    return stationNum;
                }

                public void setStationNum(int stationNum) {
                    this.stationNum = stationNum;
                }

                public String getProvinceCode() {
                    return provinceCode;
                }

                public void setProvinceCode(String provinceCode) {
                    this.provinceCode = provinceCode;
                }

                public String getCityCode() {
                    return cityCode;
                }

                public void setCityCode(String cityCode) {
                    this.cityCode = cityCode;
                }

                public String getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public int getCollectionNum() {
                    return collectionNum;
                }

                public void setCollectionNum(int collectionNum) {
                    this.collectionNum = collectionNum;
                }

                public int getAttribute() {
                    return attribute;
                }

                public void setAttribute(int attribute) {
                    this.attribute = attribute;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getInOperation() {
                    return inOperation;
                }

                public void setInOperation(int inOperation) {
                    this.inOperation = inOperation;
                }

                public int getIsDisable() {
                    return isDisable;
                }

                public void setIsDisable(int isDisable) {
                    this.isDisable = isDisable;
                }

                public int getIsCarwash() {
                    return isCarwash;
                }

                public void setIsCarwash(int isCarwash) {
                    this.isCarwash = isCarwash;
                }

                public int getIsRepair() {
                    return isRepair;
                }

                public void setIsRepair(int isRepair) {
                    this.isRepair = isRepair;
                }

                /**
                 * Returns the received distance unchanged; no unit is applied or converted in this
                 * class.
                 */
                public double getDistance() {
                    return distance;
                }

                public void setDistance(double distance) {
                    this.distance = distance;
                }

                /**
                 * This and the other Object getters hand back whatever runtime object the mapper
                 * stored. A cast such as (List<?>) getShopVOList() throws ClassCastException if
                 * the reply held a map or a string for that key.
                 */
                public Object getShopVOList() {
                    return shopVOList;
                }

                public void setShopVOList(Object shopVOList) {
                    this.shopVOList = shopVOList;
                }

                public Object getShopGoodsTypes() {
                    return shopGoodsTypes;
                }

                public void setShopGoodsTypes(Object shopGoodsTypes) {
                    this.shopGoodsTypes = shopGoodsTypes;
                }

                public Object getShopServiceOneVOList() {
                    return shopServiceOneVOList;
                }

                public void setShopServiceOneVOList(Object shopServiceOneVOList) {
                    this.shopServiceOneVOList = shopServiceOneVOList;
                }

                public Object getGoodsSpuList() {
                    return goodsSpuList;
                }

                public void setGoodsSpuList(Object goodsSpuList) {
                    this.goodsSpuList = goodsSpuList;
                }

                public Object getImageList() {
                    return imageList;
                }

                public void setImageList(Object imageList) {
                    this.imageList = imageList;
                }

                public Object getCity() {
                    return city;
                }

                public void setCity(Object city) {
                    this.city = city;
                }

                /**
                 * Reads the stored int directly; an absent flag gives 0.
                 */
                public int getIsDistribution() {
                    return isDistribution;
                }

                public void setIsDistribution(int isDistribution) {
                    this.isDistribution = isDistribution;
                }

                public int getIsStore() {
                    return isStore;
                }

                public void setIsStore(int isStore) {
                    this.isStore = isStore;
                }

                public Object getRelationId() {
                    return relationId;
                }

                public void setRelationId(Object relationId) {
                    this.relationId = relationId;
                }

                public Object getRelationName() {
                    return relationName;
                }

                public void setRelationName(Object relationName) {
                    this.relationName = relationName;
                }

                /**
                 * Returns the double as received, with no rounding; code that formats it for
                 * display decides the number of decimals.
                 */
                public double getStoreBalance() {
                    return storeBalance;
                }

                public void setStoreBalance(double storeBalance) {
                    this.storeBalance = storeBalance;
                }

                public double getFreezeBalance() {
                    return freezeBalance;
                }

                public void setFreezeBalance(double freezeBalance) {
                    this.freezeBalance = freezeBalance;
                }
            }

            /**
             * Holds a goods record. Its prices use three different types: marketPrice is a double,
             * salesPrice is a String, and scribingPrice and price are Objects. Comparing them
             * needs conversion first. For example, Double.parseDouble("19.90") yields 19.9, which
             * can then be compared with marketPrice; parseDouble throws if salesPrice is null or
             * not numeric.
             */
            public static class GoodsSpuVO {

                private String id;
                /**
                 * shopId is a String and can be compared with ShopVO.getId() using equals. Nothing
                 * here guarantees that a row's shopVO and goodsSpuVO describe the same shop, so
                 * code that relies on that must check it.
                 */
                private String shopId;
                /**
                 * shopName, addRess and shopLog are Object fields that may be null even when
                 * shopId is set. Display code should fall back when they are missing.
                 */
                private Object shopName;
                private Object addRess;
                private String goodsName;
                private String coverPicture;
                private Object shopLog;
                private String goodsUps;
                private String goodsPicture;
                private String content;
                /**
                 * stId and gtId are String ids, each paired with an Object name (stName, gtName);
                 * gtId also has gtUrl. The ids and names are separate keys, so a present id does
                 * not imply a present name.
                 */
                private String stId;
                private Object stName;
                private String gtId;
                private Object gtName;
                private Object gtUrl;
                /**
                 * saleType and status are ints and default to 0. status is independent of the
                 * Object field statu declared further down.
                 */
                private int saleType;
                private int status;
                private Object checkComment;
                /**
                 * checkDt, onShelfDt, offShelfDt, createTime and updateTime are Strings and are
                 * never parsed here. Ordering, time-zone handling and validity checks belong to
                 * the caller.
                 */
                private String checkDt;
                private String onShelfDt;
                private String offShelfDt;
                /**
                 * sellNum is an int defaulting to 0, so a goods record whose reply omits it
                 * reports zero sales.
                 */
                private int sellNum;
                /**
                 * delFlag is a String, not a boolean or an int, so tests must use string equality.
                 * Writing "0".equals(getDelFlag()) also stays null-safe when the field is absent.
                 */
                private String delFlag;
                private String createTime;
                private Object createUser;
                private String updateTime;
                private Object updateUser;
                private Object scribingPrice;
                private Object price;
                /**
                 * unifiedAttrFlag is a primitive int, so it cannot express "not sent"; absent and
                 * 0 are the same.
                 */
                private int unifiedAttrFlag;
                private Object salesPoint;
                /**
                 * marketPrice is the only price field here with a primitive type, so it is the
                 * only one that reads 0.0 rather than null when missing.
                 */
                private double marketPrice;
                /**
                 * salesPrice keeps the reply's text exactly, including any formatting such as
                 * "19.90". Converting it to a number drops the trailing zero, giving 19.9.
                 */
                private String salesPrice;
                private Object imageList;
                private Object specsIds;
                private Object attrIds;
                private Object attrName;
                private Object goodsSkuVOS;
                private Object goodsSku;
                private Object goodsEvaluate;
                private int evaluateNum;
                /**
                 * statu is an Object and is a separate field from the int status. Setting one
                 * never changes the other, and each binds its own JSON key.
                 */
                private Object statu;
                private Object asDouble;
                private Object deductionRatio;
                /**
                 * isPoint and isShopService are ints defaulting to 0. deductionRatio and
                 * deductionRules beside them are untyped Objects, so any arithmetic with them
                 * first needs an instanceof Number check.
                 */
                private int isPoint;
                private Object deductionRules;
                private Object freightTemplateId;
                private int isShopService;
                private Object goodsNumber;
                private Object goodsServiceId;
                private Object serviceId;
                /**
                 * isCollection here is an Object, as in ShopVO. It is stored separately from the
                 * shop's field, so a goods entry and its shop can hold different values.
                 */
                private Object isCollection;
                private Object ids;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * getIds sits next to getId but reads a different field. Changing ids never
                 * affects id, and the reverse is also true.
                 */
                public Object getIds() {
                    return ids;
                }

                public void setIds(Object ids) {
                    this.ids = ids;
                }

                public String getShopId() {
                    return shopId;
                }

                public void setShopId(String shopId) {
                    this.shopId = shopId;
                }

                public Object getShopName() {
                    return shopName;
                }

                public void setShopName(Object shopName) {
                    this.shopName = shopName;
                }

                public Object getAddRess() {
                    return addRess;
                }

                public void setAddRess(Object addRess) {
                    this.addRess = addRess;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getCoverPicture() {
                    return coverPicture;
                }

                public void setCoverPicture(String coverPicture) {
                    this.coverPicture = coverPicture;
                }

                public Object getShopLog() {
                    return shopLog;
                }

                public void setShopLog(Object shopLog) {
                    this.shopLog = shopLog;
                }

                public String getGoodsUps() {
                    return goodsUps;
                }

                public void setGoodsUps(String goodsUps) {
                    this.goodsUps = goodsUps;
                }

                public String getGoodsPicture() {
                    return goodsPicture;
                }

                public void setGoodsPicture(String goodsPicture) {
                    this.goodsPicture = goodsPicture;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getStId() {
                    return stId;
                }

                public void setStId(String stId) {
                    this.stId = stId;
                }

                public Object getStName() {
                    return stName;
                }

                public void setStName(Object stName) {
                    this.stName = stName;
                }

                public String getGtId() {
                    return gtId;
                }

                public void setGtId(String gtId) {
                    this.gtId = gtId;
                }

                public Object getGtName() {
                    return gtName;
                }

                public void setGtName(Object gtName) {
                    this.gtName = gtName;
                }

                public Object getGtUrl() {
                    return gtUrl;
                }

                public void setGtUrl(Object gtUrl) {
                    this.gtUrl = gtUrl;
                }

                public int getSaleType() {
                    return saleType;
                }

                public void setSaleType(int saleType) {
                    this.saleType = saleType;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public Object getCheckComment() {
                    return checkComment;
                }

                public void setCheckComment(Object checkComment) {
                    this.checkComment = checkComment;
                }

                public String getCheckDt() {
                    return checkDt;
                }

                public void setCheckDt(String checkDt) {
                    this.checkDt = checkDt;
                }

                public String getOnShelfDt() {
                    return onShelfDt;
                }

                public void setOnShelfDt(String onShelfDt) {
                    this.onShelfDt = onShelfDt;
                }

                public String getOffShelfDt() {
                    return offShelfDt;
                }

                public void setOffShelfDt(String offShelfDt) {
                    this.offShelfDt = offShelfDt;
                }

                public int getSellNum() {
                    return sellNum;
                }

                public void setSellNum(int sellNum) {
                    this.sellNum = sellNum;
                }

                public String getDelFlag() {
                    return delFlag;
                }

                public void setDelFlag(String delFlag) {
                    this.delFlag = delFlag;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public Object getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(Object createUser) {
                    this.createUser = createUser;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }

                public Object getScribingPrice() {
                    return scribingPrice;
                }

                public void setScribingPrice(Object scribingPrice) {
                    this.scribingPrice = scribingPrice;
                }

                /**
                 * Returns the Object as stored. To get a number, check whether it is a Number and
                 * use doubleValue(), or a String and parse it. A null price stays null and must be
                 * handled before any arithmetic.
                 */
                public Object getPrice() {
                    return price;
                }

                public void setPrice(Object price) {
                    this.price = price;
                }

                public int getUnifiedAttrFlag() {
                    return unifiedAttrFlag;
                }

                public void setUnifiedAttrFlag(int unifiedAttrFlag) {
                    this.unifiedAttrFlag = unifiedAttrFlag;
                }

                public Object getSalesPoint() {
                    return salesPoint;
                }

                public void setSalesPoint(Object salesPoint) {
                    this.salesPoint = salesPoint;
                }

                public double getMarketPrice() {
                    return marketPrice;
                }

                public void setMarketPrice(double marketPrice) {
                    this.marketPrice = marketPrice;
                }

                /**
                 * Returns the raw String. Two equal prices written differently, such as "5" and
                 * "5.0", are not equal as strings.
                 */
                public String getSalesPrice() {
                    return salesPrice;
                }

                public void setSalesPrice(String salesPrice) {
                    this.salesPrice = salesPrice;
                }

                public Object getImageList() {
                    return imageList;
                }

                public void setImageList(Object imageList) {
                    this.imageList = imageList;
                }

                public Object getSpecsIds() {
                    return specsIds;
                }

                public void setSpecsIds(Object specsIds) {
                    this.specsIds = specsIds;
                }

                public Object getAttrIds() {
                    return attrIds;
                }

                public void setAttrIds(Object attrIds) {
                    this.attrIds = attrIds;
                }

                public Object getAttrName() {
                    return attrName;
                }

                public void setAttrName(Object attrName) {
                    this.attrName = attrName;
                }

                public Object getGoodsSkuVOS() {
                    return goodsSkuVOS;
                }

                public void setGoodsSkuVOS(Object goodsSkuVOS) {
                    this.goodsSkuVOS = goodsSkuVOS;
                }

                public Object getGoodsSku() {
                    return goodsSku;
                }

                public void setGoodsSku(Object goodsSku) {
                    this.goodsSku = goodsSku;
                }

                public Object getGoodsEvaluate() {
                    return goodsEvaluate;
                }

                public void setGoodsEvaluate(Object goodsEvaluate) {
                    this.goodsEvaluate = goodsEvaluate;
                }

                /**
                 * evaluateNum is a count stored as received. It is independent of goodsEvaluate,
                 * which is an untyped Object.
                 */
                public int getEvaluateNum() {
                    return evaluateNum;
                }

                public void setEvaluateNum(int evaluateNum) {
                    this.evaluateNum = evaluateNum;
                }

                public Object getStatu() {
                    return statu;
                }

                public void setStatu(Object statu) {
                    this.statu = statu;
                }

                public Object getAsDouble() {
                    return asDouble;
                }

                public void setAsDouble(Object asDouble) {
                    this.asDouble = asDouble;
                }

                public Object getDeductionRatio() {
                    return deductionRatio;
                }

                public void setDeductionRatio(Object deductionRatio) {
                    this.deductionRatio = deductionRatio;
                }

                public int getIsPoint() {
                    return isPoint;
                }

                public void setIsPoint(int isPoint) {
                    this.isPoint = isPoint;
                }

                public Object getDeductionRules() {
                    return deductionRules;
                }

                public void setDeductionRules(Object deductionRules) {
                    this.deductionRules = deductionRules;
                }

                public Object getFreightTemplateId() {
                    return freightTemplateId;
                }

                public void setFreightTemplateId(Object freightTemplateId) {
                    this.freightTemplateId = freightTemplateId;
                }

                public int getIsShopService() {
                    return isShopService;
                }

                public void setIsShopService(int isShopService) {
                    this.isShopService = isShopService;
                }

                public Object getGoodsNumber() {
                    return goodsNumber;
                }

                public void setGoodsNumber(Object goodsNumber) {
                    this.goodsNumber = goodsNumber;
                }

                public Object getGoodsServiceId() {
                    return goodsServiceId;
                }

                public void setGoodsServiceId(Object goodsServiceId) {
                    this.goodsServiceId = goodsServiceId;
                }

                public Object getServiceId() {
                    return serviceId;
                }

                public void setServiceId(Object serviceId) {
                    this.serviceId = serviceId;
                }

                public Object getIsCollection() {
                    return isCollection;
                }

                public void setIsCollection(Object isCollection) {
                    this.isCollection = isCollection;
                }
            }

            /**
             * Holds a vehicle record with dealer, brand, series and model ids and names, prices,
             * mileage, registration, plate and date fields, plus a long run of Object fields.
             * Several kinds of value appear twice under different keys and types: vin is a String
             * while carVin is an Object, and vehicleCityCode is a String while cityCode is an
             * Object. Each is filled only from its own key, so reading one says nothing about the
             * other.
             */
            public static class ShoppingCarVOBean {

                private String id;
                /**
                 * dealerId is a String, but dealerName, dealerUrl and businessUrl are Objects, so
                 * a record can carry a dealer id with no usable name. Display code should check
                 * before casting.
                 */
                private String dealerId;
                private Object dealerName;
                private Object dealerUrl;
                /**
                 * brandId/brandName, seriesId/seriesName and modelId/modelName are all Strings.
                 * They are stored independently, so an id and its name may disagree or one may be
                 * null.
                 */
                private String brandId;
                private String brandName;
                private Object businessUrl;
                private String seriesId;
                private String seriesName;
                private String modelId;
                private String modelName;
                /**
                 * labels (a String) and label (an Object) are separate keys. labels is not split
                 * into parts anywhere here; any splitting is up to the caller.
                 */
                private String labels;
                private Object label;
                /**
                 * isSale and saleType are ints defaulting to 0, so they carry no "not sent" state.
                 */
                private int isSale;
                private String examineTime;
                private String examineOpinion;
                private int saleType;
                /**
                 * mileage is a double defaulting to 0.0, and transferNum is an int defaulting to
                 * 0; an absent value reads as zero.
                 */
                private double mileage;
                private int transferNum;
                /**
                 * firstTime is a String, while carYear, firstTimes and firstTimeStr are Objects.
                 * Each binds its own key, so filling one never fills the others.
                 */
                private String firstTime;
                private Object carYear;
                private Object firstTimes;
                /**
                 * salePrice, marketPrice and firstPrice are doubles defaulting to 0.0. GoodsSpuVO
                 * names its text price salesPrice and keeps it as a String, so code handling both
                 * kinds of row must use different getters and conversions.
                 */
                private double salePrice;
                private double marketPrice;
                private double firstPrice;
                private String textIntroduce;
                /**
                 * coverUrl and rotationImg are Strings kept as received. The image-related Objects
                 * below (imgIntroduce, imageList, imgList) are untyped and hold whatever structure
                 * the mapper built.
                 */
                private String coverUrl;
                private String rotationImg;
                private String videoIntroduce;
                private Object imgIntroduce;
                /**
                 * viewsNum is an int stored as received; nothing here increments it.
                 */
                private int viewsNum;
                private Object sort;
                private Object carNumber;
                private Object carVin;
                private Object carMadelLevel;
                private Object carModelName;
                private Object carSeriesName;
                private Object carLogo;
                private Object firstTimeStr;
                private Object imageList;
                private Object imgList;
                private Object carNum;
                /**
                 * delFlag is a String, as in GoodsSpuVO, so the same null-safe
                 * "value".equals(getDelFlag()) style of test applies.
                 */
                private String delFlag;
                private Object isQualityDealer;
                private String userId;
                private String createTime;
                private Object createUser;
                private String updateTime;
                private Object pailiangMl;
                /**
                 * vin is a String while carVin is an Object, and each comes from its own key. Code
                 * that wants whichever one is present must check both.
                 */
                private String vin;
                private Object userName;
                private String carColor;
                private String interiorColor;
                private String factoryDate;
                /**
                 * The vehicle and plate location codes are Strings, so leading zeros survive.
                 * Their matching names (vehicleCityName, plateProvinceName, plateCityName) are
                 * Objects that may be null while the codes are set.
                 */
                private String vehicleProvinceCode;
                private Object vehicle;
                private String vehicleCityCode;
                private Object vehicleCityName;
                private String vehicleAreaCode;
                /**
                 * plateNumber is stored exactly as received, with no normalisation of case or
                 * spacing; equals comparisons are exact.
                 */
                private String plateNumber;
                private String plateProvinceCode;
                private Object plateProvinceName;
                private Object plate;
                private String plateCityCode;
                private Object plateCityName;
                private String plateAreaCode;
                /**
                 * inspectionDate, compulsoryDate and commercialDate are Strings with no parsing,
                 * so checking expiry means converting them in the caller.
                 */
                private String inspectionDate;
                private String compulsoryDate;
                private String commercialDate;
                /**
                 * keyNum is an int defaulting to 0, so an absent key count reads as zero keys.
                 */
                private int keyNum;
                private String idImage;
                /**
                 * fileList, vehicleList and plateList are untyped. Their runtime class depends on
                 * the reply, so a caller should test with instanceof List before iterating.
                 */
                private Object fileList;
                private Object vehicleList;
                private Object plateList;
                private Object soldNum;
                private Object dealerYear;
                private Object name;
                private Object contacts;
                private Object contactsPhone;
                private Object provCode;
                private Object cityCode;
                private Object areaCode;
                private Object address;
                private Object addNum;
                /**
                 * longitude and alatitude are Objects here, unlike ShopVO's double coordinates.
                 * Shared code cannot read both classes the same way: ((Number)
                 * getLongitude()).doubleValue() throws ClassCastException if the value arrived as
                 * a String.
                 */
                private Object longitude;
                private Object alatitude;
                private Object remarks;
                /**
                 * type here is an Object, while RowsBean.type and ShopVO.type are ints. A numeric
                 * value here may be stored as a Double, so compare it after intValue() rather than
                 * with equals against an Integer.
                 */
                private Object type;
                private Object opinion;
                private Object updateUser;
                private Object dealerLogUrl;
                private Object personBackUrl;
                private Object personPosUrl;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDealerId() {
                    return dealerId;
                }

                public void setDealerId(String dealerId) {
                    this.dealerId = dealerId;
                }

                public Object getDealerName() {
                    return dealerName;
                }

                public void setDealerName(Object dealerName) {
                    this.dealerName = dealerName;
                }

                public Object getDealerUrl() {
                    return dealerUrl;
                }

                public void setDealerUrl(Object dealerUrl) {
                    this.dealerUrl = dealerUrl;
                }

                public String getBrandId() {
                    return brandId;
                }

                public void setBrandId(String brandId) {
                    this.brandId = brandId;
                }

                public String getBrandName() {
                    return brandName;
                }

                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }

                public String getSeriesId() {
                    return seriesId;
                }

                public void setSeriesId(String seriesId) {
                    this.seriesId = seriesId;
                }

                public String getSeriesName() {
                    return seriesName;
                }

                public void setSeriesName(String seriesName) {
                    this.seriesName = seriesName;
                }

                public String getModelId() {
                    return modelId;
                }

                public void setModelId(String modelId) {
                    this.modelId = modelId;
                }

                public String getModelName() {
                    return modelName;
                }

                public void setModelName(String modelName) {
                    this.modelName = modelName;
                }

                public String getLabels() {
                    return labels;
                }

                public void setLabels(String labels) {
                    this.labels = labels;
                }

                public Object getLabel() {
                    return label;
                }

                public void setLabel(Object label) {
                    this.label = label;
                }

                public int getIsSale() {
                    return isSale;
                }

                public void setIsSale(int isSale) {
                    this.isSale = isSale;
                }

                public String getExamineTime() {
                    return examineTime;
                }

                public void setExamineTime(String examineTime) {
                    this.examineTime = examineTime;
                }

                public String getExamineOpinion() {
                    return examineOpinion;
                }

                public void setExamineOpinion(String examineOpinion) {
                    this.examineOpinion = examineOpinion;
                }

                public int getSaleType() {
                    return saleType;
                }

                public void setSaleType(int saleType) {
                    this.saleType = saleType;
                }

                public double getMileage() {
                    return mileage;
                }

                public void setMileage(double mileage) {
                    this.mileage = mileage;
                }

                public int getTransferNum() {
                    return transferNum;
                }

                public void setTransferNum(int transferNum) {
                    this.transferNum = transferNum;
                }

                public String getFirstTime() {
                    return firstTime;
                }

                public void setFirstTime(String firstTime) {
                    this.firstTime = firstTime;
                }

                public Object getCarYear() {
                    return carYear;
                }

                public void setCarYear(Object carYear) {
                    this.carYear = carYear;
                }

                public Object getFirstTimes() {
                    return firstTimes;
                }

                public void setFirstTimes(Object firstTimes) {
                    this.firstTimes = firstTimes;
                }

                public double getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(double salePrice) {
                    this.salePrice = salePrice;
                }

                public double getMarketPrice() {
                    return marketPrice;
                }

                public void setMarketPrice(double marketPrice) {
                    this.marketPrice = marketPrice;
                }

                public double getFirstPrice() {
                    return firstPrice;
                }

                public void setFirstPrice(double firstPrice) {
                    this.firstPrice = firstPrice;
                }

                public String getTextIntroduce() {
                    return textIntroduce;
                }

                public void setTextIntroduce(String textIntroduce) {
                    this.textIntroduce = textIntroduce;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public String getRotationImg() {
                    return rotationImg;
                }

                public void setRotationImg(String rotationImg) {
                    this.rotationImg = rotationImg;
                }

                public String getVideoIntroduce() {
                    return videoIntroduce;
                }

                public void setVideoIntroduce(String videoIntroduce) {
                    this.videoIntroduce = videoIntroduce;
                }

                public Object getImgIntroduce() {
                    return imgIntroduce;
                }

                public void setImgIntroduce(Object imgIntroduce) {
                    this.imgIntroduce = imgIntroduce;
                }

                public int getViewsNum() {
                    return viewsNum;
                }

                public void setViewsNum(int viewsNum) {
                    this.viewsNum = viewsNum;
                }

                public Object getSort() {
                    return sort;
                }

                public void setSort(Object sort) {
                    this.sort = sort;
                }

                public Object getCarNumber() {
                    return carNumber;
                }

                public void setCarNumber(Object carNumber) {
                    this.carNumber = carNumber;
                }

                public Object getCarVin() {
                    return carVin;
                }

                public void setCarVin(Object carVin) {
                    this.carVin = carVin;
                }

                public Object getCarMadelLevel() {
                    return carMadelLevel;
                }

                public void setCarMadelLevel(Object carMadelLevel) {
                    this.carMadelLevel = carMadelLevel;
                }

                public Object getCarModelName() {
                    return carModelName;
                }

                public void setCarModelName(Object carModelName) {
                    this.carModelName = carModelName;
                }

                public Object getCarSeriesName() {
                    return carSeriesName;
                }

                public void setCarSeriesName(Object carSeriesName) {
                    this.carSeriesName = carSeriesName;
                }

                public Object getCarLogo() {
                    return carLogo;
                }

                public void setCarLogo(Object carLogo) {
                    this.carLogo = carLogo;
                }

                public Object getFirstTimeStr() {
                    return firstTimeStr;
                }

                public void setFirstTimeStr(Object firstTimeStr) {
                    this.firstTimeStr = firstTimeStr;
                }

                public Object getImageList() {
                    return imageList;
                }

                public void setImageList(Object imageList) {
                    this.imageList = imageList;
                }

                public Object getImgList() {
                    return imgList;
                }

                public void setImgList(Object imgList) {
                    this.imgList = imgList;
                }

                public Object getCarNum() {
                    return carNum;
                }

                public void setCarNum(Object carNum) {
                    this.carNum = carNum;
                }

                public String getDelFlag() {
                    return delFlag;
                }

                public void setDelFlag(String delFlag) {
                    this.delFlag = delFlag;
                }

                public Object getIsQualityDealer() {
                    return isQualityDealer;
                }

                public void setIsQualityDealer(Object isQualityDealer) {
                    this.isQualityDealer = isQualityDealer;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public Object getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(Object createUser) {
                    this.createUser = createUser;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public Object getPailiangMl() {
                    return pailiangMl;
                }

                public void setPailiangMl(Object pailiangMl) {
                    this.pailiangMl = pailiangMl;
                }

                public String getVin() {
                    return vin;
                }

                public void setVin(String vin) {
                    this.vin = vin;
                }

                public Object getUserName() {
                    return userName;
                }

                public void setUserName(Object userName) {
                    this.userName = userName;
                }

                public String getCarColor() {
                    return carColor;
                }

                public void setCarColor(String carColor) {
                    this.carColor = carColor;
                }

                public String getInteriorColor() {
                    return interiorColor;
                }

                public void setInteriorColor(String interiorColor) {
                    this.interiorColor = interiorColor;
                }

                public String getFactoryDate() {
                    return factoryDate;
                }

                public void setFactoryDate(String factoryDate) {
                    this.factoryDate = factoryDate;
                }

                public String getVehicleProvinceCode() {
                    return vehicleProvinceCode;
                }

                public void setVehicleProvinceCode(String vehicleProvinceCode) {
                    this.vehicleProvinceCode = vehicleProvinceCode;
                }

                public Object getVehicle() {
                    return vehicle;
                }

                public void setVehicle(Object vehicle) {
                    this.vehicle = vehicle;
                }

                public String getVehicleCityCode() {
                    return vehicleCityCode;
                }

                public void setVehicleCityCode(String vehicleCityCode) {
                    this.vehicleCityCode = vehicleCityCode;
                }

                public Object getVehicleCityName() {
                    return vehicleCityName;
                }

                public void setVehicleCityName(Object vehicleCityName) {
                    this.vehicleCityName = vehicleCityName;
                }

                public String getVehicleAreaCode() {
                    return vehicleAreaCode;
                }

                public void setVehicleAreaCode(String vehicleAreaCode) {
                    this.vehicleAreaCode = vehicleAreaCode;
                }

                public String getPlateNumber() {
                    return plateNumber;
                }

                public void setPlateNumber(String plateNumber) {
                    this.plateNumber = plateNumber;
                }

                public String getPlateProvinceCode() {
                    return plateProvinceCode;
                }

                public void setPlateProvinceCode(String plateProvinceCode) {
                    this.plateProvinceCode = plateProvinceCode;
                }

                public Object getPlateProvinceName() {
                    return plateProvinceName;
                }

                public void setPlateProvinceName(Object plateProvinceName) {
                    this.plateProvinceName = plateProvinceName;
                }

                public Object getPlate() {
                    return plate;
                }

                public void setPlate(Object plate) {
                    this.plate = plate;
                }

                public String getPlateCityCode() {
                    return plateCityCode;
                }

                public void setPlateCityCode(String plateCityCode) {
                    this.plateCityCode = plateCityCode;
                }

                public Object getPlateCityName() {
                    return plateCityName;
                }

                public void setPlateCityName(Object plateCityName) {
                    this.plateCityName = plateCityName;
                }

                public String getPlateAreaCode() {
                    return plateAreaCode;
                }

                public void setPlateAreaCode(String plateAreaCode) {
                    this.plateAreaCode = plateAreaCode;
                }

                public String getInspectionDate() {
                    return inspectionDate;
                }

                public void setInspectionDate(String inspectionDate) {
                    this.inspectionDate = inspectionDate;
                }

                public String getCompulsoryDate() {
                    return compulsoryDate;
                }

                public void setCompulsoryDate(String compulsoryDate) {
                    this.compulsoryDate = compulsoryDate;
                }

                public String getCommercialDate() {
                    return commercialDate;
                }

                public void setCommercialDate(String commercialDate) {
                    this.commercialDate = commercialDate;
                }

                public int getKeyNum() {
                    return keyNum;
                }

                public void setKeyNum(int keyNum) {
                    this.keyNum = keyNum;
                }

                public String getIdImage() {
                    return idImage;
                }

                public void setIdImage(String idImage) {
                    this.idImage = idImage;
                }

                public Object getFileList() {
                    return fileList;
                }

                public void setFileList(Object fileList) {
                    this.fileList = fileList;
                }

                public Object getVehicleList() {
                    return vehicleList;
                }

                public void setVehicleList(Object vehicleList) {
                    this.vehicleList = vehicleList;
                }

                public Object getPlateList() {
                    return plateList;
                }

                public void setPlateList(Object plateList) {
                    this.plateList = plateList;
                }

                public Object getSoldNum() {
                    return soldNum;
                }

                public void setSoldNum(Object soldNum) {
                    this.soldNum = soldNum;
                }

                public Object getDealerYear() {
                    return dealerYear;
                }

                public void setDealerYear(Object dealerYear) {
                    this.dealerYear = dealerYear;
                }

                /**
                 * The accessors are grouped differently from the field declarations, for example
                 * getBusinessUrl appears far from its field. Java binds each one by name, so the
                 * order has no effect.
                 */
                public Object getBusinessUrl() {
                    return businessUrl;
                }

                public void setBusinessUrl(Object businessUrl) {
                    this.businessUrl = businessUrl;
                }

                public Object getName() {
                    return name;
                }

                public void setName(Object name) {
                    this.name = name;
                }

                public Object getContacts() {
                    return contacts;
                }

                public void setContacts(Object contacts) {
                    this.contacts = contacts;
                }

                public Object getContactsPhone() {
                    return contactsPhone;
                }

                public void setContactsPhone(Object contactsPhone) {
                    this.contactsPhone = contactsPhone;
                }

                public Object getProvCode() {
                    return provCode;
                }

                public void setProvCode(Object provCode) {
                    this.provCode = provCode;
                }

                public Object getCityCode() {
                    return cityCode;
                }

                public void setCityCode(Object cityCode) {
                    this.cityCode = cityCode;
                }

                public Object getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(Object areaCode) {
                    this.areaCode = areaCode;
                }

                public Object getAddress() {
                    return address;
                }

                public void setAddress(Object address) {
                    this.address = address;
                }

                public Object getAddNum() {
                    return addNum;
                }

                public void setAddNum(Object addNum) {
                    this.addNum = addNum;
                }

                /**
                 * Returns the untyped coordinate as stored. A null here means the key was absent
                 * or null, unlike ShopVO, where a missing coordinate reads as 0.0.
                 */
                public Object getLongitude() {
                    return longitude;
                }

                public void setLongitude(Object longitude) {
                    this.longitude = longitude;
                }

                public Object getAlatitude() {
                    return alatitude;
                }

                public void setAlatitude(Object alatitude) {
                    this.alatitude = alatitude;
                }

                public Object getRemarks() {
                    return remarks;
                }

                public void setRemarks(Object remarks) {
                    this.remarks = remarks;
                }

                public Object getType() {
                    return type;
                }

                public void setType(Object type) {
                    this.type = type;
                }

                public Object getOpinion() {
                    return opinion;
                }

                public void setOpinion(Object opinion) {
                    this.opinion = opinion;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }

                public Object getDealerLogUrl() {
                    return dealerLogUrl;
                }

                public void setDealerLogUrl(Object dealerLogUrl) {
                    this.dealerLogUrl = dealerLogUrl;
                }

                public Object getPersonBackUrl() {
                    return personBackUrl;
                }

                public void setPersonBackUrl(Object personBackUrl) {
                    this.personBackUrl = personBackUrl;
                }

                public Object getPersonPosUrl() {
                    return personPosUrl;
                }

                public void setPersonPosUrl(Object personPosUrl) {
                    this.personPosUrl = personPosUrl;
                }

                /**
                 * These three accessors refer to fields declared further down. Java resolves
                 * fields regardless of where they are declared, so they compile and behave like
                 * the rest. A name-based JSON mapper also ignores declaration order.
                 */
                public Object getAdministratorsId() {
                    return administratorsId;
                }

                public void setAdministratorsId(Object administratorsId) {
                    this.administratorsId = administratorsId;
                }

                public Object getOpeningHours() {
                    return openingHours;
                }

                public void setOpeningHours(Object openingHours) {
                    this.openingHours = openingHours;
                }

                public Object getClosingHours() {
                    return closingHours;
                }

                public void setClosingHours(Object closingHours) {
                    this.closingHours = closingHours;
                }

                /**
                 * administratorsId, openingHours and closingHours are Object fields that stay null
                 * when the reply omits them. Like the other Object fields, their runtime class
                 * must be checked before casting.
                 */
                private Object administratorsId;
                private Object openingHours;
                private Object closingHours;
            }
        }
    }
}
