/*
 * Describes one order-detail request and the shape of its answer. A caller builds the request with
 * the chained setters, which fill the order id and a latitude and longitude pair, and getApi
 * supplies the endpoint path. The answer is modelled as Bean, an order that owns a list of
 * ShopListBean groups; each group owns its own GoodsOrderDetailVOListBean item lines, while
 * ShopServiceBean and GoodsOrderDistriVOBean hang off the order as single nested objects. No
 * method here computes anything: every class only stores and returns values, so the meaning of
 * each string is decided by the code that reads it.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 订单详情
 */
public final class GoodsOrderDetailApi implements IRequestApi {

    /**
     * Request parameters, all kept as text; any that is never set stays null, since nothing here
     * gives a default.
     */
    private String id;
    private String latitude;
    private String longitude;

    /**
     * Each setter returns this so the request can be built in one chain, for example new
     * GoodsOrderDetailApi().setId(orderId).setLatitude(lat).setLongitude(lng); calling a setter
     * twice keeps only the last value.
     */
    public GoodsOrderDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Latitude and longitude are independent strings; nothing checks that both are set or that
     * they parse as numbers.
     */
    public GoodsOrderDetailApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public GoodsOrderDetailApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * Fixed relative path of the detail endpoint; only the request fields above differ from call
     * to call.
     */
    @Override
    public String getApi() {
        return "/api/goodsOrder/detail";
    }

    /**
     * Response model for one order. Amounts, points, times and flags are all plain strings, so a
     * caller that needs arithmetic or date handling must parse them itself and allow for null.
     */
    public static class Bean {

        private String actualPoints;
        private String cancelTime;
        private String createTime;
        private String distributionType;
        private String expirationTime;
        /**
         * A single nested object rather than a list; it stays null until something sets it.
         */
        private GoodsOrderDistriVOBean goodsOrderDistriVO;
        private String isActivity;
        private String isPointOrder;
        private String logisticsAmount;
        private String orderNumber;
        private String payAmount;
        private String payTime;
        private String saleAmount;
        /**
         * Items are grouped per shop: the order holds shopList, and each entry holds its own
         * goodsOrderDetailVOList, so walking every item needs two nested loops.
         */
        private List<GoodsOrderDetailApi.Bean.ShopListBean> shopList;
        private ShopServiceBean shopService;
        /**
         * Status is a String here, while GoodsOrderListApi.Bean stores status as an int, so code
         * comparing the two must convert one side.
         */
        private String status;

        public String getActualPoints() {
            return actualPoints;
        }

        public void setActualPoints(String actualPoints) {
            this.actualPoints = actualPoints;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDistributionType() {
            return distributionType;
        }

        public void setDistributionType(String distributionType) {
            this.distributionType = distributionType;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        public GoodsOrderDistriVOBean getGoodsOrderDistriVO() {
            return goodsOrderDistriVO;
        }

        public void setGoodsOrderDistriVO(GoodsOrderDistriVOBean goodsOrderDistriVO) {
            this.goodsOrderDistriVO = goodsOrderDistriVO;
        }

        public String getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(String isActivity) {
            this.isActivity = isActivity;
        }

        public String getIsPointOrder() {
            return isPointOrder;
        }

        public void setIsPointOrder(String isPointOrder) {
            this.isPointOrder = isPointOrder;
        }

        public String getLogisticsAmount() {
            return logisticsAmount;
        }

        public void setLogisticsAmount(String logisticsAmount) {
            this.logisticsAmount = logisticsAmount;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        /**
         * Returns the stored list reference itself, so changes made through it are seen by this
         * Bean.
         */
        public List<GoodsOrderDetailApi.Bean.ShopListBean> getShopList() {
            return shopList;
        }

        public void setShopList(List<GoodsOrderDetailApi.Bean.ShopListBean> shopList) {
            this.shopList = shopList;
        }

        public ShopServiceBean getShopService() {
            return shopService;
        }

        public void setShopService(ShopServiceBean shopService) {
            this.shopService = shopService;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * One shop's share of the order, with its own id, name and orderRemark alongside the item
         * lines.
         */
        public static class ShopListBean {

            private List<GoodsOrderDetailApi.Bean.ShopListBean.GoodsOrderDetailVOListBean> goodsOrderDetailVOList;
            private String id;
            private String name;
            private String orderRemark;

            public List<GoodsOrderDetailApi.Bean.ShopListBean.GoodsOrderDetailVOListBean> getGoodsOrderDetailVOList() {
                return goodsOrderDetailVOList;
            }

            public void setGoodsOrderDetailVOList(List<GoodsOrderDetailApi.Bean.ShopListBean.GoodsOrderDetailVOListBean> goodsOrderDetailVOList) {
                this.goodsOrderDetailVOList = goodsOrderDetailVOList;
            }

            public String getId() {
                return id;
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

            public String getOrderRemark() {
                return orderRemark;
            }

            public void setOrderRemark(String orderRemark) {
                this.orderRemark = orderRemark;
            }

            /**
             * One item line inside a shop group; count and price are both kept as strings and are
             * not combined anywhere in this class.
             */
            public static class GoodsOrderDetailVOListBean {

                private String count;
                private String coverPicture;
                private String evaluateFlag;
                private String goodsName;
                /**
                 * isShopService and evaluateFlag are strings, not booleans, so their meaning
                 * depends on the values the reader compares them with.
                 */
                private String isShopService;
                private String price;
                private String skuName;
                private String spuId;

                public String getCount() {
                    return count;
                }

                public void setCount(String count) {
                    this.count = count;
                }

                public String getCoverPicture() {
                    return coverPicture;
                }

                public void setCoverPicture(String coverPicture) {
                    this.coverPicture = coverPicture;
                }

                public String getEvaluateFlag() {
                    return evaluateFlag;
                }

                public void setEvaluateFlag(String evaluateFlag) {
                    this.evaluateFlag = evaluateFlag;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getIsShopService() {
                    return isShopService;
                }

                public void setIsShopService(String isShopService) {
                    this.isShopService = isShopService;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getSkuName() {
                    return skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public String getSpuId() {
                    return spuId;
                }

                public void setSpuId(String spuId) {
                    this.spuId = spuId;
                }
            }
        }

        /**
         * Single nested object for the order; distance is held as text exactly as received, with
         * no conversion here.
         */
        public static class ShopServiceBean {

            private String address;
            private String distance;
            private String logoUrl;
            private String name;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Groups address, customer and mobile into one nested object attached to the order through
         * goodsOrderDistriVO.
         */
        public static class GoodsOrderDistriVOBean {

            private String address;
            private String customer;
            private String mobile;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCustomer() {
                return customer;
            }

            public void setCustomer(String customer) {
                this.customer = customer;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
