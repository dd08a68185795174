/*
 * Builds the app's requests for container, simulation-container, return-order, purchase and
 * shipping-list endpoints, and wraps each in an RxJava Observable of ResData. Each public method
 * copies selected fields from a request object or plain arguments into a HashMap. Reads pass that
 * map as query parameters, and writes turn it into a JSON body with transferBody. Several lookups
 * overwrite the caller's businessId with the application's current business id before building the
 * query. getInstance creates a shared instance whose host is read from the global "host"
 * preference.
 */
package com.brivofen.api;

import com.brivofen.api.data.AreasData;
import com.brivofen.api.data.ArrivedProductData;
import com.brivofen.api.data.ArrivedProductOrdersData;
import com.brivofen.api.data.ContainerOrderDetailsData;
import com.brivofen.api.data.ContainerOrdersData;
import com.brivofen.api.data.ContainerProductsData;
import com.brivofen.api.data.GenerateData;
import com.brivofen.api.data.ReturnOrderDetailsData;
import com.brivofen.api.data.ReturnOrdersData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.data.WebsitesData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.api.req.ReqComment;
import com.brivofen.api.req.ReqContainerDetails;
import com.brivofen.api.req.ReqContainerOrder;
import com.brivofen.api.req.ReqReturnArrivedCart;
import com.brivofen.api.req.ReqWebsite;
import com.brivofen.core.api.Api;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.StringUtils;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ContainerOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Binds the ContainerService interface to the Api base class, which supplies getApiService and
 * transferBody to every method below.
 */
public class ContainerApi  extends Api<ContainerApi.ContainerService> {

    /**
     * Lazily created shared instance; it is built only by getInstance, and stays null until the
     * first call.
     */
    private static ContainerApi instance;
    /**
     * Host string read from the global preferences; it is shared by all instances and rewritten by
     * every constructor call.
     */
    private static String baseHost;

    interface ContainerService {
        @GET("/be/api/purchase/product/container-returns")
        Observable<ResData<ArrivedProductOrdersData>> getContainerReturns(@QueryMap Map<String, Object> map);

        /**
         * This is a fetch, yet it uses POST so that the ReqContainerDetails object can travel as a
         * JSON body rather than as query parameters.
         */
        @POST("/be/api/container/arrived-details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<ContainerOrder>> getArrivedDetails(@Body RequestBody requestBody);

        @GET("/be/api/container/products/arrived-all")
        Observable<ResData<ContainerProductsData>> getArrivedProducts(@QueryMap Map<String, Object> map);

        @POST("/be/api/container/order")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<ContainerOrder>> saveContainerOrder(@Body RequestBody requestBody);

        @GET("/be/api/arrived/details/product")
        Observable<ResData<ArrivedProductData>> getArrivedProduct(@QueryMap Map<String, Object> map);

        @PUT("/be/api/container/order")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> updateContainerOrder(@Body RequestBody requestBody);

        @GET("/be/api/container/details/supplier")
        Observable<ResData<ContainerOrderDetailsData>> getSupplierDetails(@QueryMap Map<String, Object> map);

        @HTTP(hasBody = true, method = "DELETE", path = "/be/api/container/orders")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> deleteContainerOrders(@Body RequestBody requestBody);

        @GET("/be/api/return/orders")
        Observable<ResData<ReturnOrdersData>> getReturnOrders(@QueryMap Map<String, Object> map);

        @HTTP(hasBody = true, method = "DELETE", path = "/be/api/container/details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> deleteContainerDetails(@Body RequestBody requestBody);

        @GET("/be/api/return/orders/stat")
        Observable<ResData<ArrivedStat>> getReturnOrdersStat(@QueryMap Map<String, Object> map);

        @HTTP(hasBody = true, method = "DELETE", path = "/be/api/return/details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> deleteReturnDetails(@Body RequestBody requestBody);

        @GET("/be/api/return/details")
        Observable<ResData<ReturnOrderDetailsData>> getReturnDetails(@QueryMap Map<String, Object> map);

        @HTTP(hasBody = true, method = "DELETE", path = "/be/api/return/orders")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> deleteReturnOrders(@Body RequestBody requestBody);

        @GET("/be/api/kftwebsite/websites")
        Observable<ResData<WebsitesData>> getWebsites(@QueryMap Map<String, Object> map);

        @POST("/be/api/return/arrived-carts")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> saveReturnArrivedCart(@Body RequestBody requestBody);

        @GET("/be/api/simulation/container/order")
        Observable<ResData<ContainerOrdersData>> getSimulationOrders(@QueryMap Map<String, Object> map);

        @POST("/be/api/return/carts/save-suppliers")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> saveReturnSuppliers(@Body RequestBody requestBody);

        @GET("/be/api/simulation/container/products/all")
        Observable<ResData<ContainerProductsData>> getSimulationProducts(@QueryMap Map<String, Object> map);

        @PUT("/be/api/kftwebsite/selected")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> selectWebsite(@Body RequestBody requestBody);

        @GET("/be/api/simulation/container/products/detail")
        Observable<ResData<ArrivedProductData>> getSimulationProductDetail(@QueryMap Map<String, Object> map);

        @POST("/be/api/kft/ocean-shipping/details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<GenerateData>> generateOceanShipping(@Body RequestBody requestBody);

        @GET("/be/api/simulation/container/details")
        Observable<ResData<ContainerOrderDetailsData>> getSimulationDetails(@QueryMap Map<String, Object> map);

        @POST("/be/api/kft/ocean-shipping/save-commit")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<GenerateData>> commitOceanShipping(@Body RequestBody requestBody);

        @GET("/be/api/product/areas")
        Observable<ResData<AreasData>> getAreas(@QueryMap Map<String, Object> map);

        @POST("/be/api/kft/purchase/details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<GenerateData>> getPurchaseDetails(@Body RequestBody requestBody);

        @POST("/be/api/kft/purchase/save-commit")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<GenerateData>> commitPurchase(@Body RequestBody requestBody);

        @POST("/be/api/simulation/container/order")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<ContainerOrder>> saveSimulationOrder(@Body RequestBody requestBody);

        @PUT("/be/api/simulation/container/order")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> updateSimulationOrder(@Body RequestBody requestBody);

        @HTTP(hasBody = true, method = "DELETE", path = "/be/api/simulation/container/order")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> deleteSimulationOrders(@Body RequestBody requestBody);

        @HTTP(hasBody = true, method = "DELETE", path = "/be/api/simulation/container/details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> deleteSimulationDetails(@Body RequestBody requestBody);

        @POST("/be/api/simulation/container/details")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<ContainerOrder>> saveSimulationDetails(@Body RequestBody requestBody);
    }

    /**
     * Double-checked creation: the outer null test skips locking once an instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static ContainerApi getInstance() {
        if (instance == null) {
            // The lock is taken on UserApi.class, not on this class, so this creation is
            // serialized with any other code that locks on that class object.
            synchronized (UserApi.class) {
                if (instance == null) {
                    // If no "host" preference is stored, the empty string is used as the host
                    // passed to the constructor.
                    baseHost = KFTApplication.getInstance().getGlobalPrefs().getString("host", "");
                    instance = new ContainerApi(baseHost);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces only BASE_URL; baseHost and the existing singleton keep their values, so callers of
     * getInstance get this same object with the new root.
     */
    @Override
    public void resetRoot(String url) {
        BASE_URL = url;
    }

    /**
     * Whatever host is passed goes to the base class, but baseHost is still overwritten from the
     * preference, not from the argument.
     */
    public ContainerApi(String host) {
        super(host);
        baseHost = KFTApplication.getInstance().getGlobalPrefs().getString("host", "");
    }

    /**
     * 更新货柜订单
     * @param id
     * @param order
     * @return
     */
    public Observable updateContainerOrder(long id, ReqContainerOrder order) {
        // Builds the JSON body for PUT /container/order. id is always sent, and fields the caller
        // left unset are either skipped or sent as they are, depending on the field.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id", id);
        // type and companyNo are included only when non-empty, so a blank value in the form leaves
        // the stored value out of the update instead of clearing it.
        if (!StringUtils.isEmpty(order.type)) {
            params.put("type", order.type);
        }
        // maxVolume, containerNo, sealingCode and imageIds are put in even when null or default,
        // so any null among them still becomes a key in the map.
        params.put("maxVolume", order.maxVolume);
        if (!StringUtils.isEmpty(order.companyNo)) {
            params.put("companyNo", order.companyNo);
        }
        params.put("containerNo", order.containerNo);
        params.put("sealingCode", order.sealingCode);
        params.put("imageIds", order.imageIds);
        // isPre is sent only on this real-container update; updateSimulationContainerOrder builds
        // the same map without it.
        params.put("isPre", order.isPre);
        // index is sent only when positive. For example, index 3 adds "index": 3, while 0 or a
        // negative value leaves the key out.
        if (order.index > 0) {
            params.put("index", order.index);
        }

        return this.getApiService().updateContainerOrder(transferBody(params));
    }

    /**
     * update simulation Container Order
     * @param id
     * @param order
     * @return
     */
    public Observable updateSimulationContainerOrder(long id, ReqContainerOrder order) {
        // Same field rules as updateContainerOrder, except isPre is never sent; the body goes to
        // the simulation PUT endpoint.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id", id);
        if (!StringUtils.isEmpty(order.type)) {
            params.put("type", order.type);
        }
        params.put("maxVolume", order.maxVolume);
        if (!StringUtils.isEmpty(order.companyNo)) {
            params.put("companyNo", order.companyNo);
        }
        params.put("containerNo", order.containerNo);
        params.put("sealingCode", order.sealingCode);
        params.put("imageIds", order.imageIds);
        if (order.index > 0) {
            params.put("index", order.index);
        }

        return this.getApiService().updateSimulationOrder(transferBody(params));
    }

    /**
     * 获取模拟货柜明细
     * @param params
     * @return
     */
    public Observable getSimulationDetails(ReqComment params) {
        // Paged query for one simulation order's detail lines: orderId plus limit/offset.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("orderId", params.orderId);
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        return this.getApiService().getSimulationDetails(newParams);
    }

    /**
     * 海运提交
     * @param params
     * @return
     */
    public Observable commitOceanShipping(ReqWebsite params) {
        Map<String, Object> newParams = new HashMap<String, Object>();
        // The commit sends only the container order id; page and syncSupplier, which
        // generateOceanShipping uses, are not part of this body.
        newParams.put("containerOrderId", params.containerOrderId);

        return this.getApiService().commitOceanShipping(transferBody(newParams));
    }

    /**
     * 生成清单
     * @param page
     * @return
     */
    public Observable generateOceanShipping(ReqWebsite page) {
        // generateOceanShipping and getPurchaseDetails build the same three-key body (page,
        // containerOrderId, syncSupplier) and differ only in the endpoint they post to.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("page", page.page);
        params.put("containerOrderId", page.containerOrderId);
        params.put("syncSupplier", page.syncSupplier);

        return this.getApiService().generateOceanShipping(transferBody(params));
    }

    /**
     * 获取采购明细
     * @param params
     * @return
     */
    public Observable getPurchaseDetails(ReqWebsite params) {
        // Same body as generateOceanShipping, posted to the purchase-details endpoint.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("page", params.page);
        newParams.put("containerOrderId", params.containerOrderId);
        newParams.put("syncSupplier", params.syncSupplier);

        return this.getApiService().getPurchaseDetails(transferBody(newParams));
    }

    /**
     * 采购提交
     * @param params
     * @return
     */
    public Observable commitPurchase(ReqWebsite params) {
        // Like commitOceanShipping, only containerOrderId is sent, to the purchase commit
        // endpoint.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("containerOrderId", params.containerOrderId);

        return this.getApiService().commitPurchase(transferBody(newParams));
    }

    /**
     * 添加模拟货柜明细
     * @param status
     * @param details
     * @return
     */
    public Observable updateContainerDetailsStatus(String status, ReqContainerDetails details) {
        // Despite the method name, this posts to the simulation-details POST endpoint, adding the
        // given detail lines with the supplied status.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        params.put("containerOrderId", details.containerOrderId);
        // The purchase order id travels under the key "orderId", not "purchaseOrderId".
        params.put("orderId", details.purchaseOrderId);
        params.put("details", details.details);

        return this.getApiService().saveSimulationDetails(transferBody(params));
    }

    /**
     * 删除货柜明细
     * @param orderId
     * @param details
     * @return
     */
    public Observable removeContainerDetails(long orderId, List<Long> details) {
        // The three remove*Details methods build an identical {orderId, detailIds} body and differ
        // only in which DELETE path receives it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("detailIds", details);

        return this.getApiService().deleteContainerDetails(transferBody(params));
    }

    /**
     * 删除退货明细
     * @param orderId
     * @param details
     * @return
     */
    public Observable removeReturnDetails(long orderId, List<Long> details) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("detailIds", details);

        return this.getApiService().deleteReturnDetails(transferBody(params));
    }

    /**
     * 删除模拟货柜明细
     * @param orderId
     * @param details
     * @return
     */
    public Observable removeSimulationDetails(long orderId, List<Long> details) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("detailIds", details);

        return this.getApiService().deleteSimulationDetails(transferBody(params));
    }

    /**
     * 批量删除订单
     */
    public Observable deleteContainerOrders(List<Long> ids) {
        // The three delete*Orders methods each send {ids: [...]}. An empty list is sent as it is;
        // nothing here rejects it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);

        return this.getApiService().deleteContainerOrders(transferBody(params));
    }

    /**
     * 批量删除订单
     */
    public Observable deleteReturnOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);

        return this.getApiService().deleteReturnOrders(transferBody(params));
    }

    /**
     * 批量删除订单
     */
    public Observable deleteSimulationOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);

        return this.getApiService().deleteSimulationOrders(transferBody(params));
    }

    /**
     * 保存到货购物车
     */
    public Observable saveReturnArrivedCart(ReqReturnArrivedCart params) {
        // The request object itself is given to transferBody instead of a map, so the body comes
        // straight from that object with no field selection or renaming here.
        return this.getApiService().saveReturnArrivedCart(transferBody(params));
    }

    /**
     * 保存到采购供应商
     */
    public Observable saveReturnSuppliers(List<Long> supplierIds) {
        // Body is {supplierIds: [...]}, posted to the save-suppliers cart endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("supplierIds", supplierIds);

        return this.getApiService().saveReturnSuppliers(transferBody(params));
    }

    /**
     * 获取采购货柜订单列表
     * @return
     */
    public Observable getContainerReturns(ReqComment params) {
        // Overwrites the caller's businessId with the application's current one, so any value set
        // by the caller is lost, and the change stays on the passed object.
        params.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("businessId", params.businessId);
        // The caller's orderId is sent under the query key "purchaseOrderId".
        newParams.put("purchaseOrderId", params.orderId);
        newParams.put("productId", params.productId);
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        return this.getApiService().getContainerReturns(newParams);
    }

    /**
     * 获取货柜订单列表
     * @return
     */
    public Observable getSimulationOrders(ReqArrived params) {
        // Forces the current businessId onto the caller's object, then builds the list query for
        // simulation container orders.
        params.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("businessId", params.businessId);
        // The search text is sent as "containerNo", so this search matches container numbers only.
        newParams.put("containerNo", params.searchWord);
        newParams.put("full", params.full);
        // Date range and operator filters are added only when non-empty; limit and offset are
        // always sent.
        if (!StringUtils.isEmpty(params.startDateTime)) {
            newParams.put("startDateTime", params.startDateTime);
        }
        if (!StringUtils.isEmpty(params.endDateTime)) {
            newParams.put("endDateTime", params.endDateTime);
        }
        if (!StringUtils.isEmpty(params.operatorIds)) {
            newParams.put("operatorIds", params.operatorIds);
        }
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        return this.getApiService().getSimulationOrders(newParams);
    }

    /**
     * 获取退货订单列表
     * @return
     */
    public Observable getReturnOrders(ReqArrived params) {
        // Builds one query shared by the list and the statistics endpoints; the stat flag below
        // picks which one receives it.
        params.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("businessId", params.businessId);
        newParams.put("searchWord", params.searchWord);
        newParams.put("returned", params.returned);
        if (!StringUtils.isEmpty(params.startDateTime)) {
            newParams.put("startDateTime", params.startDateTime);
        }
        if (!StringUtils.isEmpty(params.endDateTime)) {
            newParams.put("endDateTime", params.endDateTime);
        }
        if (!StringUtils.isEmpty(params.supplierIds)) {
            newParams.put("supplierIds", params.supplierIds);
        }
        if (!StringUtils.isEmpty(params.operatorIds)) {
            newParams.put("operatorIds", params.operatorIds);
        }
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        // With stat true, the same filters go to /return/orders/stat and the Observable emits
        // ArrivedStat rather than ReturnOrdersData.
        if (params.stat == true) {
            return this.getApiService().getReturnOrdersStat(newParams);
        } else {
            return this.getApiService().getReturnOrders(newParams);
        }
    }

    /**
     * 获取采购货柜订单列表:按商品
     * @return
     */
    public Observable getArrivedProducts(ReqArrived params) {
        // Forces the current businessId onto the caller's object and builds the arrived-products
        // list query.
        params.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("businessId", params.businessId);
        newParams.put("searchWord", params.searchWord);
        // containerStatus is sent under the key "type" here, whereas getSimulationProducts sends
        // it as "status".
        newParams.put("type", params.containerStatus);
        if (!StringUtils.isEmpty(params.startDateTime)) {
            newParams.put("startDateTime", params.startDateTime);
        }
        if (!StringUtils.isEmpty(params.endDateTime)) {
            newParams.put("endDateTime", params.endDateTime);
        }
        if (!StringUtils.isEmpty(params.supplierIds)) {
            newParams.put("supplierIds", params.supplierIds);
        }
        if (!StringUtils.isEmpty(params.operatorIds)) {
            newParams.put("operatorIds", params.operatorIds);
        }
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);
        // Sort order is fixed to orderDateTime; callers cannot change it.
        newParams.put("orderBy", "orderDateTime");

        return this.getApiService().getArrivedProducts(newParams);
    }

    /**
     * 获取采购商品列表
     * @return
     */
    public Observable getArrivedProduct(ReqComment params) {
        // Paged lookup keyed by both orderId and productId.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("orderId", params.orderId);
        newParams.put("productId", params.productId);
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);
        return this.getApiService().getArrivedProduct(newParams);
    }

    /**
     * 获取到货明细
     * @param params
     * @return
     */
    public Observable getArrivedDetails(ReqContainerDetails params) {
        // As with saveReturnArrivedCart, the request object goes to transferBody unchanged.
        return this.getApiService().getArrivedDetails(transferBody(params));
    }

    /**
     * 获取网站列表
     * @return
     */
    public Observable getWebsites(ReqComment params) {
        // searchWord is added only when non-empty, so a blank search lists every website page by
        // page.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);
        if (!StringUtils.isEmpty(params.searchWord)) {
            newParams.put("searchWord", params.searchWord);
        }
        return this.getApiService().getWebsites(newParams);
    }

    /**
     * 选择网站
     * @return
     */
    public Observable selectWebsite(long websiteId) {
        // Body is {id: websiteId}, sent with PUT to mark that website as selected.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", websiteId);
        return this.getApiService().selectWebsite(transferBody(params));
    }

    /**
     * 获取模拟货柜商品列表
     * @return
     */
    public Observable getSimulationProducts(ReqArrived params) {
        // Overwrites businessId on the caller's object, like the other list queries.
        params.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("businessId", params.businessId);
        newParams.put("searchWord", params.searchWord);
        // An empty status defaults to "noArrived", and that default is written back into the
        // caller's ReqArrived, so it stays set on later reuse of the same object.
        if (StringUtils.isEmpty(params.containerStatus)) {
            params.containerStatus = "noArrived";
        }
        // Unlike getArrivedProducts, the status is sent as "status" and the areas filter is also
        // supported.
        newParams.put("status", params.containerStatus);
        if (!StringUtils.isEmpty(params.startDateTime)) {
            newParams.put("startDateTime", params.startDateTime);
        }
        if (!StringUtils.isEmpty(params.endDateTime)) {
            newParams.put("endDateTime", params.endDateTime);
        }
        if (!StringUtils.isEmpty(params.supplierIds)) {
            newParams.put("supplierIds", params.supplierIds);
        }
        if (!StringUtils.isEmpty(params.operatorIds)) {
            newParams.put("operatorIds", params.operatorIds);
        }
        if (!StringUtils.isEmpty(params.areas)) {
            newParams.put("areas", params.areas);
        }
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);
        // Fixed sort by orderDateTime, as in getArrivedProducts.
        newParams.put("orderBy", "orderDateTime");

        return this.getApiService().getSimulationProducts(newParams);
    }

    /**
     * 获取模拟货柜商品明细
     * @return
     */
    public Observable getSimulationProductDetail(ReqComment params) {
        // Same orderId/productId/limit/offset query as getArrivedProduct, aimed at the simulation
        // detail endpoint.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("orderId", params.orderId);
        newParams.put("productId", params.productId);
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        return this.getApiService().getSimulationProductDetail(newParams);
    }

    /**
     * 获取退货明细
     * @param params
     * @return
     */
    public Observable getReturnDetails(ReqComment params) {
        // Paged query for one return order's detail lines.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("orderId", params.orderId);
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        return this.getApiService().getReturnDetails(newParams);
    }

    /**
     * 获取货柜供应商明细
     * @param params
     * @return
     */
    public Observable getSupplierDetails(ReqComment params) {
        // Paged supplier breakdown for one container order.
        Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("orderId", params.orderId);
        newParams.put("limit", params.limit);
        newParams.put("offset", params.offset);

        return this.getApiService().getSupplierDetails(newParams);
    }

    /**
     * 添加货柜
     * @return
     */
    public Observable saveContainerOrder(ReqContainerOrder container) {
        // Creates a container order, real or simulation, from a single ReqContainerOrder.
        Map<String, Object> params = new HashMap<String, Object>();

        // businessId comes from the application, not from the request object.
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        // Unlike the update methods, type and companyNo are sent even when empty or null.
        params.put("type", container.type);
        params.put("maxVolume", container.maxVolume);
        params.put("containerNo", container.containerNo);
        params.put("companyNo", container.companyNo);
        params.put("sealingCode", container.sealingCode);
        // index follows the same rule as in updates: only positive values are sent.
        if (container.index > 0) {
            params.put("index", container.index);
        }

        // isPre selects the endpoint instead of being sent as a field: true goes to the simulation
        // POST and false to the real one, and both emit ContainerOrder.
        if (container.isPre) {
            return this.getApiService().saveSimulationOrder(transferBody(params));
        } else {
            return this.getApiService().saveContainerOrder(transferBody(params));
        }
    }

    /**
     * 获取商品区域列表
     * @param page
     * @return
     */
    public Observable getAreas(ReqComment page) {
        // Paged area lookup; searchWord is added only when non-empty.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", page.limit);
        params.put("offset", page.offset);
        if (!StringUtils.isEmpty(page.searchWord)) {
            params.put("searchWord", page.searchWord);
        }

        return this.getApiService().getAreas(params);
    }
}
