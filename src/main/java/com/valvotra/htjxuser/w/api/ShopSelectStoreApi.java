/*
 * Requests a page of shops from the shop selectStore path, filtered by type, name and isStore and
 * sent with the caller's coordinates. Every parameter is a string set through a chained setter
 * that returns this. The nested Bean holds a subset of ShopDetailApi.Bean's fields, lacking the
 * address codes, attribute, distance, collection and score fields, so an entry here carries fewer
 * fields than a detail reply.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class ShopSelectStoreApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/shop/selectStore";
    }

    //当前页
    private String pageNo;
    /**
     * pageNo and pageSize are strings that the caller formats; for example, page 2 at 10 per page
     * is sent as "2" and "10".
     */
    public ShopSelectStoreApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    private String pageSize;
    public ShopSelectStoreApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    //商铺类型
    private String type;
    public ShopSelectStoreApi setType(String type) {
        this.type = type;
        return this;
    }

    // 商铺名
    private String name;
    public ShopSelectStoreApi setName(String name) {
        this.name = name;
        return this;
    }

    //经度
    private String longitude;
    public ShopSelectStoreApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    //纬度
    private String latitude;
    public ShopSelectStoreApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }


    /**
     * isStore and id stay null when left unset, like every other parameter here.
     */
    private String isStore;
    public ShopSelectStoreApi setIsStore(String isStore) {
        this.isStore = isStore;
        return this;
    }

    // 商铺ID
    private String id;
    public ShopSelectStoreApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Plain holder like ShopDetailApi.Bean. It has no address codes, attribute, distance,
     * collection or score fields, so those values cannot be read from this type.
     */
    public static final class Bean{

        private String contacts;
        /**
         * Doubles here, while the request sends its coordinates as strings.
         */
        private double latitude;
        private double longitude;
        private String overTime;
        /**
         * Same satrtTime spelling as ShopDetailApi.Bean, and the accessors below keep it.
         */
        private String satrtTime;
        private String id;
        private int inOperation; // 是否营业
        private String introduce;
        private int isDisable;
        private int isRepair; // 是否可维修
        private String logoUrl;
        private String name;
        private String phone;
        private int type;
        /**
         * isCarwash, isRepair, inOperation and isDisable are ints and read 0 until set.
         */
        private int isCarwash; // 是否可洗车

        /**
         * The accessors below are direct reads and writes in alphabetical order, with no null
         * defaults.
         */
        public String getContacts() {
            return contacts;
        }
        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public int getInOperation() {
            return inOperation;
        }
        public void setInOperation(int inOperation) {
            this.inOperation = inOperation;
        }

        public String getIntroduce() {
            return introduce;
        }
        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getIsCarwash() {
            return isCarwash;
        }
        public void setIsCarwash(int isCarwash) {
            this.isCarwash = isCarwash;
        }

        public int getIsDisable() {
            return isDisable;
        }
        public void setIsDisable(int isDisable) {
            this.isDisable = isDisable;
        }

        public int getIsRepair() {
            return isRepair;
        }
        public void setIsRepair(int isRepair) {
            this.isRepair = isRepair;
        }

        public double getLatitude() {
            return latitude;
        }
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public double getLongitude() {
            return longitude;
        }
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        public String getOverTime() {
            return overTime;
        }
        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getPhone() {
            return phone;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSatrtTime() {
            return satrtTime;
        }
        public void setSatrtTime(String satrtTime) {
            this.satrtTime = satrtTime;
        }

        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }
    }
}
