/*
 * Builds and sends the app's backend HTTP requests for purchase orders, pre-purchase orders,
 * arrivals, products, suppliers, categories, tags, comments, messages and settings. Each public
 * method copies its arguments into a key-value map. For GET calls the map goes straight to a
 * Retrofit @QueryMap; for POST, PUT and DELETE calls it goes through the inherited transferBody
 * into a RequestBody. The request then goes to the matching method of the nested KftBackendService
 * interface, and the resulting rx Observable is returned to the caller. One static instance, built
 * from the "host" global preference, is shared and can be swapped by setHost. Many list calls
 * stamp the current business id from KFTApplication and turn a zero-based page into offset = page
 * * limit.
 */
package com.brivofen.api;

import com.brivofen.api.data.ArrivedOrderDetailsData;
import com.brivofen.api.data.ArrivedOrdersData;
import com.brivofen.api.data.ArrivedProductOrdersData;
import com.brivofen.api.data.ArrivedProductsData;
import com.brivofen.api.data.BusinessData;
import com.brivofen.api.data.CategoriesData;
import com.brivofen.api.data.CommentsData;
import com.brivofen.api.data.ConfirmsData;
import com.brivofen.api.data.ContainerOrdersData;
import com.brivofen.api.data.CurrenciesData;
import com.brivofen.api.data.ExtraFieldsData;
import com.brivofen.api.data.MallSaleDetailsData;
import com.brivofen.api.data.MallSaleOrderData;
import com.brivofen.api.data.MessagesData;
import com.brivofen.api.data.OperatorData;
import com.brivofen.api.data.PclassesData;
import com.brivofen.api.data.ProductsData;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.api.data.PurOrderProductsData;
import com.brivofen.api.data.PurOrdersData;
import com.brivofen.api.data.PurchaseProductData;
import com.brivofen.api.data.RepliesData;
import com.brivofen.api.data.ShippingMarksData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.data.SizesData;
import com.brivofen.api.data.SuppliersData;
import com.brivofen.api.data.SysSettingsData;
import com.brivofen.api.data.TagsData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.api.req.ReqArrivedCart;
import com.brivofen.api.req.ReqArrivedImage;
import com.brivofen.api.req.ReqCaiProduct;
import com.brivofen.api.req.ReqCategory;
import com.brivofen.api.req.ReqComment;
import com.brivofen.api.req.ReqCompanySettings;
import com.brivofen.api.req.ReqExtraField;
import com.brivofen.api.req.ReqOrder;
import com.brivofen.api.req.ReqProduct;
import com.brivofen.api.req.ReqPurchase;
import com.brivofen.api.req.ReqRegister;
import com.brivofen.api.req.ReqSaleOrder;
import com.brivofen.core.api.Api;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.Category;
import com.brivofen.dao.ExtraField;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.dao.Supplier;
import com.brivofen.dao.Tag;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.bean.CaiProduct;
import com.brivofen.zhaohuo.bean.CommentInfo;
import com.brivofen.zhaohuo.bean.Confirm;
import com.brivofen.zhaohuo.bean.MallSaleDetail;

import java.util.ArrayList;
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
 * The type argument ties the inherited getApiService() to KftBackendService, so every wrapper
 * below reaches its endpoint through the Api base class. This class itself adds only the shared
 * static instance and the parameter-building methods.
 */
public class KftBackendApi extends Api<KftBackendApi.KftBackendService> {
    /**
     * Shared client, created lazily by getInstance and replaced outright by setHost; callers that
     * keep an old reference go on using the old base URL.
     */
    private static KftBackendApi instance;
    /**
     * Base URL the current shared instance was built with: read once from the "host" preference on
     * first getInstance, then overwritten by every setHost call.
     */
    private static String host;

    /**
     * The only constructor this class calls itself (from getInstance and setHost); the URL is
     * handed unchanged to the Api base.
     */
    public KftBackendApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Passes an extra parameter map and a noneToken flag through to the Api base; nothing in this
     * class calls this constructor.
     */
    public KftBackendApi(String baseUrl, Map<String, String> paramMap, boolean noneToken) {
        super(baseUrl, paramMap, noneToken);
    }

    /**
     * Double-checked lazy creation: the first caller reads the host preference and builds the
     * client, and later calls return that same object until setHost replaces it.
     */
    public static KftBackendApi getInstance() {
        if (instance == null) {
            // The lock is UserApi.class rather than this class, so this block contends with any
            // other code that synchronizes on that class.
            synchronized (UserApi.class) {
                if (instance == null) {
                    // The preference is read only at creation time, with "" as the default when
                    // the key is absent; later changes to the stored host reach this client only
                    // through setHost.
                    host = KFTApplication.getInstance().getGlobalPrefs().getString("host", "");
                    instance = new KftBackendApi(host);
                }
            }
        }
        return instance;
    }

    /**
     * Only assigns the inherited BASE_URL field; unlike setHost it neither builds a new instance
     * nor updates the static host.
     */
    @Override
    public void resetRoot(String name) {
        BASE_URL = name;
    }

    /**
     * Although it is an instance method, it replaces the static shared instance, so the object it
     * is called on keeps its old URL and callers must fetch getInstance() again. The new host is
     * not written back to preferences, so a fresh process will build its client from the stored
     * "host" value again.
     */
    public void setHost(String host) {
        KftBackendApi.host = host;
        instance = new KftBackendApi(host);
    }

    /**
     * Unlike createPurchaseOrder, the body carries only supplierId, with no businessId.
     */
    public Observable createPrePurchaseOrder(long supplierId) {
        Map<String, Object> params = new HashMap();
        params.put("supplierId", supplierId);
        RequestBody requestBody = transferBody(params);
        return getApiService().createPrePurchaseOrder(requestBody);
    }

    public Observable getPurchaseOrder(long orderId) {
        Map<String, Object> params = new HashMap();
        params.put("id", orderId);
        return getApiService().getPurchaseOrder(params);
    }

    /**
     * The ReqPurchase list is nested as-is under "details", so its serialized field names define
     * each line's shape; createPurchaseDetails sends the same shape to the purchase endpoint.
     */
    public Observable createPrePurchaseDetails(long orderId, List<ReqPurchase> details) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("details", details);
        RequestBody requestBody = transferBody(params);
        return getApiService().createPrePurchaseDetails(requestBody);
    }

    /**
     * orderId, limit and offset are always sent. request.offset is used as a ready row offset, not
     * multiplied by a page size.
     */
    public Observable listArrivedProducts(ReqArrived request) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", request.orderId);
        if (request.searchWord != null)
            params.put("searchWord", request.searchWord);
        // arrivedStatus goes out under the key arrived, and the date range as etaStartDate and
        // etaEndDate. Null searchWord/arrivedStatus are left out (Retrofit refuses null query values).
        if (request.arrivedStatus != null)
            params.put("arrived", request.arrivedStatus);
        // The ETA bounds are sent only when StringUtils.isEmpty reports them non-empty, so each
        // end of the range can be left open on its own.
        if (!StringUtils.isEmpty(request.startDateTime))
            params.put("etaStartDate", request.startDateTime);
        if (!StringUtils.isEmpty(request.endDateTime))
            params.put("etaEndDate", request.endDateTime);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listArrivedProducts(params);
    }

    /**
     * Goes out as an HTTP DELETE with a body holding the order id and the detail ids to remove.
     */
    public Observable deletePrePurchaseDetails(long orderId, List<Long> detailIds) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("detailIds", detailIds);
        RequestBody requestBody = transferBody(params);
        return getApiService().deletePrePurchaseDetails(requestBody);
    }

    /**
     * The body carries either the cart ids or the business id, never both. For example,
     * arrivedCartIds [5, 6] gives {"arrivedCartIds":[5,6]}, while an empty or null list falls back
     * to {"businessId":businessId}.
     */
    public Observable saveArrivedCart(long businessId, List<Long> arrivedCartIds, List<ReqArrivedImage> arrivedProductImages) {
        Map<String, Object> params = new HashMap();
        if (!ListUtils.isEmpty(arrivedCartIds))
            params.put("arrivedCartIds", arrivedCartIds);
        else
            params.put("businessId", businessId);
        // Images are added only when there are some, so a call with no images leaves the key out
        // instead of sending an empty list.
        if (!ListUtils.isEmpty(arrivedProductImages))
            params.put("arrivedProductImages", arrivedProductImages);
        RequestBody requestBody = transferBody(params);
        return getApiService().saveArrivedCarts(requestBody);
    }

    /**
     * The whole request object is handed to transferBody rather than copied key by key, so the
     * field names of ReqArrivedCart decide the body layout.
     */
    public Observable createArrivedCart(ReqArrivedCart req) {
        RequestBody requestBody = transferBody(req);
        return getApiService().createArrivedCarts(requestBody);
    }

    /**
     * Only id, color, size and boxNumber are taken from the ReqPurchase; any other field it holds
     * is not sent on this update.
     */
    public Observable updatePurchaseDetail(ReqPurchase req, long id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("color", req.color);
        params.put("size", req.size);
        params.put("boxNumber", req.boxNumber);
        RequestBody requestBody = transferBody(params);
        return getApiService().updatePurchaseDetail(requestBody);
    }

    /**
     * Builds the same four-key body as updatePurchaseDetail but targets the pre-purchase detail
     * endpoint.
     */
    public Observable updatePrePurchaseDetail(ReqPurchase req, long id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("color", req.color);
        params.put("size", req.size);
        params.put("boxNumber", req.boxNumber);
        RequestBody requestBody = transferBody(params);
        return getApiService().updatePrePurchaseDetail(requestBody);
    }

    /**
     * All six registration fields are sent on every call, including null ones, with the password
     * in the JSON body.
     */
    public Observable registerCustomer(ReqRegister req) {
        Map<String, Object> params = new HashMap();
        params.put("site", req.site);
        params.put("name", req.name);
        params.put("password", req.password);
        params.put("companyName", req.companyName);
        params.put("companyPhone", req.companyPhone);
        params.put("companyContact", req.companyContact);
        RequestBody requestBody = transferBody(params);
        return getApiService().registerCaiCustomer(requestBody);
    }

    /**
     * Sends the three identifiers as query parameters; getMallSaleDetails builds the identical map
     * for the details endpoint.
     */
    public Observable getMallSaleOrder(ReqSaleOrder request) {
        Map<String, Object> params = new HashMap();
        params.put("appMallStoreId", request.appMallStoreId);
        params.put("storeId", request.storeId);
        params.put("hId", request.hId);
        return getApiService().getMallSaleOrder(params);
    }

    public Observable getMallSaleDetails(ReqSaleOrder request) {
        Map<String, Object> params = new HashMap();
        params.put("appMallStoreId", request.appMallStoreId);
        params.put("storeId", request.storeId);
        params.put("hId", request.hId);
        return getApiService().getMallSaleDetails(params);
    }

    /**
     * The supplierId and both update flags come from the request, and the selected sale lines are
     * nested under "details" for the import endpoint.
     */
    public Observable importSaleDetails(ReqSaleOrder request, List<MallSaleDetail> details) {
        Map<String, Object> params = new HashMap();
        params.put("supplierId", request.supplierId);
        params.put("updateSupplier", request.updateSupplier);
        params.put("updateProduct", request.updateProduct);
        params.put("details", details);
        RequestBody requestBody = transferBody(params);
        return getApiService().importKftSaleDetails(requestBody);
    }

    /**
     * Mutates the caller's Supplier: its businessId is overwritten with the current application
     * business before the map is built.
     */
    public Observable saveSupplier(Supplier supplier) {
        supplier.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> params = new HashMap();
        params.put("businessId", supplier.businessId);
        params.put("name", supplier.name);
        params.put("linker", supplier.linker);
        params.put("telephone", supplier.telephone);
        params.put("email", supplier.email);
        params.put("address", supplier.address);
        params.put("currencyId", supplier.currencyId);
        params.put("financeDay", supplier.financeDay);
        params.put("productPrefix", supplier.productPrefix);
        // An empty cardImageIds is replaced with a new list on the supplier itself, so the body
        // carries a list value rather than a missing one.
        if (ListUtils.isEmpty(supplier.cardImageIds)) {
            supplier.cardImageIds = new ArrayList();
        }
        params.put("cardImageIds", supplier.cardImageIds);
        // A positive sid means the supplier already exists: sid 42 adds "id":42 and goes out as a
        // PUT update, while sid 0 leaves id out and goes out as a POST create.
        if (supplier.sid > 0) {
            params.put("id", supplier.sid);
            RequestBody requestBody = transferBody(params);
            return getApiService().updateSupplier(requestBody);
        } else {
            RequestBody requestBody = transferBody(params);
            return getApiService().createSupplier(requestBody);
        }
    }

    /**
     * Builds one body for both create and update. Scalar fields are always sent, while categoryId,
     * pclassId, extras, tags, colors and syncPurchaseOrderId are added only when set. The id alone
     * decides between PUT and POST.
     */
    public Observable saveProduct(Product product) {
        Map<String, Object> params = new HashMap();
        params.put("title", product.title);
        params.put("productNumber", product.productNumber);
        params.put("barcode", product.barcode);
        params.put("factoryProductNumber", product.factoryProductNumber);
        params.put("unitPrice", product.unitPrice);
        params.put("taxPrice", product.taxPrice);
        params.put("packingBox", product.packingBox);
        params.put("packingBag", product.packingBag);
        params.put("boxVolume", product.boxVolume);
        params.put("boxWeight", product.boxWeight);
        // Category and class ids of 0 or below are treated as unset and left out, so a product
        // without one does not send a zero id.
        if (product.extras != null)
            params.put("extras", product.extras);
        if (product.categoryId > 0)
            params.put("categoryId", product.categoryId);
        if (product.pclassId > 0)
            params.put("pclassId", product.pclassId);
        params.put("recommended", product.recommended);
        params.put("memo", product.memo);
        // In the scan branch, image and supplier objects are sent under kft-prefixed keys. A
        // supplier object wins over supplierId, and supplierId is sent only when positive.
        if (product.scan) {
            if (product.image != null)
                params.put("kftImage", product.image);
            if (!ListUtils.isEmpty(product.images))
                params.put("kftImages", product.images);
            if (product.supplier != null)
                params.put("kftSupplier", product.supplier);
            else if (product.supplierId > 0)
                params.put("supplierId", product.supplierId);
        } else {
            // Outside the scan branch, supplierId is always sent, and image ids are sent only when
            // the list has entries.
            params.put("supplierId", product.supplierId);
            if (!ListUtils.isEmpty(product.imageIds)) {
                // The main image is taken by position: imageIds [11, 12, 13] with mainPicPos 1
                // sends imageId 12. mainPicPos must be a valid index into imageIds, or get throws
                // IndexOutOfBoundsException.
                params.put("imageId", product.imageIds.get(product.mainPicPos));
                params.put("imageIds", product.imageIds);
            }
            // Runs after the image-id step and overwrites it, so clearImages always wins: imageId
            // becomes 0 and imageIds an empty list, whatever imageIds held.
            if (product.clearImages) {
                params.put("imageId", 0);
                params.put("imageIds", new ArrayList<>());
            }
        }
        if (!ListUtils.isEmpty(product.tagNames))
            params.put("tagNames", product.tagNames);
        if (!ListUtils.isEmpty(product.colors))
            params.put("colors", product.colors);
        if (product.syncPurchaseOrderId > 0)
            params.put("syncPurchaseOrderId", product.syncPurchaseOrderId);
        // The same positive-sid rule as saveSupplier applies: "id" plus PUT for an existing
        // product, and no id plus POST for a new one.
        if (product.sid > 0) {
            params.put("id", product.sid);
            RequestBody requestBody = transferBody(params);
            return getApiService().updateProduct(requestBody);
        } else {
            RequestBody requestBody = transferBody(params);
            return getApiService().createProduct(requestBody);
        }
    }

    /**
     * Sends a partial update through the general product PUT, with only id and images. The first
     * element becomes the main image, so the list must be non-empty or get(0) throws
     * IndexOutOfBoundsException.
     */
    public Observable updateProductImages(long productId, List<Long> images) {
        Map<String, Object> params = new HashMap();
        params.put("id", productId);
        params.put("imageId", images.get(0));
        params.put("imageIds", images);
        RequestBody requestBody = transferBody(params);
        return getApiService().updateProduct(requestBody);
    }

    /**
     * The three ids are included only when positive, so a top-level comment omits parentId. memo
     * and vote are always sent.
     */
    public Observable createProductComment(CommentInfo info) {
        Map<String, Object> params = new HashMap();
        if (info.businessId > 0)
            params.put("businessId", info.businessId);
        if (info.productId > 0)
            params.put("productId", info.productId);
        if (info.parentId > 0)
            params.put("parentId", info.parentId);
        params.put("memo", info.memo);
        params.put("vote", info.vote);
        RequestBody requestBody = transferBody(params);
        return getApiService().createProductComment(requestBody);
    }

    /**
     * confirm.orderId is renamed to prePurchaseOrderId on the wire, and parentId is included only
     * for replies (positive values).
     */
    public Observable createPrePurchaseConfirm(Confirm confirm) {
        Map<String, Object> params = new HashMap();
        if (confirm.parentId > 0)
            params.put("parentId", confirm.parentId);
        params.put("prePurchaseOrderId", confirm.orderId);
        params.put("productId", confirm.productId);
        params.put("confirmed", confirm.confirmed);
        params.put("memo", confirm.memo);
        RequestBody requestBody = transferBody(params);
        return getApiService().createPrePurchaseConfirm(requestBody);
    }

    /**
     * Confirms several products of one pre-purchase order in a single POST whose body lists their
     * ids.
     */
    public Observable createPrePurchaseProductsConfirm(long orderId, List<Long> productIds) {
        Map<String, Object> params = new HashMap();
        params.put("prePurchaseOrderId", orderId);
        params.put("productIds", productIds);
        RequestBody requestBody = transferBody(params);
        return getApiService().createPrePurchaseProductsConfirm(requestBody);
    }

    public Observable getProduct(Long productId) {
        Map<String, Object> params = new HashMap();
        params.put("id", productId);
        return getApiService().getProduct(params);
    }

    /**
     * page is zero-based: page 2 with limit 20 gives offset 40. searchWord is put in without a
     * check, unlike the other list calls.
     */
    public Observable listCurrencies(String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listCurrencies(params);
    }

    /**
     * Only a null searchWord is dropped, so an empty string is still sent as a filter; listSizes
     * and listSuppliers drop empty strings too.
     */
    public Observable listTags(String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (searchWord != null)
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listTags(params);
    }

    /**
     * The products of one pre-purchase order are paged with the same offset = page * limit rule.
     */
    public Observable listPrePurchaseOrderProducts(long orderId, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listPrePurchaseOrderProducts(params);
    }

    /**
     * Sizes are scoped to the current business; a blank search word is left out.
     */
    public Observable listSizes(String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (!StringUtils.isEmpty(searchWord))
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listSizes(params);
    }

    /**
     * No businessId is added here, unlike most list calls; the users endpoint gets only the search
     * word and paging.
     */
    public Observable listOperators(String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        if (searchWord != null)
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listOperators(params);
    }

    /**
     * parentId is sent when it is zero or above, so 0 is a real filter value and any negative
     * number, such as -1, drops the parent filter.
     */
    public Observable listCategories(long parentId, String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (parentId >= 0)
            params.put("parentId", parentId);
        if (searchWord != null)
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listCategories(params);
    }

    /**
     * Besides the caller's search and paging, the query always fixes status=1 and sorts by
     * updateTime descending; callers cannot change these.
     */
    public Observable listSuppliers(String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (!StringUtils.isEmpty(searchWord))
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        params.put("status", 1);
        params.put("orderBy", "updateTime");
        params.put("order", "desc");
        return getApiService().listSuppliers(params);
    }

    /**
     * Lists businesses with no business scoping; only the search word and paging are sent.
     */
    public Observable listBusinesses(String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        if (!StringUtils.isEmpty(searchWord))
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listBusinesses(params);
    }

    /**
     * The search word and type filters are each sent only when non-empty, and results are scoped
     * to the current business.
     */
    public Observable listExtraFields(String searchWord, String type, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (!StringUtils.isEmpty(searchWord))
            params.put("searchWord", searchWord);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listExtraFields(params);
    }

    /**
     * Mutates the request's businessId before building the query. The shared searchWord field is
     * sent under the key containerNo even when null, and full and customs are always sent.
     */
    public Observable listContainerOrders(ReqArrived request) {
        request.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> params = new HashMap();
        params.put("businessId", request.businessId);
        params.put("containerNo", request.searchWord);
        params.put("full", request.full);
        params.put("customs", request.customs);
        if (!StringUtils.isEmpty(request.startDateTime))
            params.put("startDateTime", request.startDateTime);
        if (!StringUtils.isEmpty(request.endDateTime))
            params.put("endDateTime", request.endDateTime);
        // operatorIds is a string field on ReqArrived and is passed through unchanged as one query
        // value.
        if (!StringUtils.isEmpty(request.operatorIds))
            params.put("operatorIds", request.operatorIds);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listContainerOrders(params);
    }

    /**
     * Like listContainerOrders, this overwrites request.businessId. It uses request.offset
     * directly and sends each optional filter only when non-empty.
     */
    public Observable listArrivedOrders(ReqArrived request) {
        request.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> params = new HashMap();
        params.put("businessId", request.businessId);
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        if (!StringUtils.isEmpty(request.startDateTime))
            params.put("startDateTime", request.startDateTime);
        if (!StringUtils.isEmpty(request.endDateTime))
            params.put("endDateTime", request.endDateTime);
        if (!StringUtils.isEmpty(request.supplierIds))
            params.put("supplierIds", request.supplierIds);
        if (!StringUtils.isEmpty(request.operatorIds))
            params.put("operatorIds", request.operatorIds);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listArrivedOrders(params);
    }

    /**
     * request.orderId goes out as purchaseOrderId, and both ids are sent unconditionally, together
     * with the current businessId.
     */
    public Observable listArrivedProductOrders(ReqComment request) {
        request.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> params = new HashMap();
        params.put("businessId", request.businessId);
        params.put("purchaseOrderId", request.orderId);
        params.put("productId", request.productId);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listArrivedProductOrders(params);
    }

    /**
     * Pages the arrival lines of one arrived order, using the request's own limit and offset.
     */
    public Observable listArrivedDetails(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", request.orderId);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listArrivedDetails(params);
    }

    /**
     * Each id is included only when positive and each string only when non-empty, so a request
     * with all defaults still gets paged results with no filters.
     */
    public Observable listPrePurchaseConfirms(ReqComment request) {
        Map<String, Object> params = new HashMap();
        if (request.orderId > 0)
            params.put("prePurchaseOrderId", request.orderId);
        if (request.parentId > 0)
            params.put("parentId", request.parentId);
        if (request.productId > 0)
            params.put("productId", request.productId);
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        if (!StringUtils.isEmpty(request.orderBy))
            params.put("orderBy", request.orderBy);
        if (!StringUtils.isEmpty(request.order))
            params.put("order", request.order);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listPrePurchaseConfirms(params);
    }

    /**
     * The query always carries transformed=0 on top of the caller's filters. Paging uses offset =
     * page * limit.
     */
    public Observable listPrePurchaseOrders(ReqOrder orderReq, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (!StringUtils.isEmpty(orderReq.searchWord))
            params.put("searchWord", orderReq.searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        if (!StringUtils.isEmpty(orderReq.orderBy))
            params.put("orderBy", orderReq.orderBy);
        if (!StringUtils.isEmpty(orderReq.order))
            params.put("order", orderReq.order);
        if (!StringUtils.isEmpty(orderReq.startDateTime))
            params.put("startDateTime", orderReq.startDateTime);
        if (!StringUtils.isEmpty(orderReq.endDateTime))
            params.put("endDateTime", orderReq.endDateTime);
        if (!StringUtils.isEmpty(orderReq.supplierIds))
            params.put("supplierIds", orderReq.supplierIds);
        if (!StringUtils.isEmpty(orderReq.operatorIds))
            params.put("operatorIds", orderReq.operatorIds);
        params.put("transformed", 0);
        return getApiService().listPrePurchaseOrders(params);
    }

    /**
     * Converts the page number to a row offset (page 3, limit 10 gives offset 30), then delegates,
     * so both overloads share one query layout.
     */
    public Observable getPrePurchaseDetails(long orderId, int page, int limit) {
        ReqComment request = new ReqComment();
        request.orderId = orderId;
        request.limit = limit;
        request.offset = page * limit;
        return getPrePurchaseDetails(request);
    }

    /**
     * Expects request.offset to already be a row offset; only orderBy is optional.
     */
    public Observable getPrePurchaseDetails(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", request.orderId);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        if (!StringUtils.isEmpty(request.orderBy))
            params.put("orderBy", request.orderBy);
        return getApiService().listPrePurchaseDetails(params);
    }

    /**
     * The third argument is multiplied by limit, so it acts as a page index: 2 with limit 10 sends
     * offset 20.
     */
    public Observable getProductPrePurchaseDetails(long orderId, long productId, int offset, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("limit", limit);
        params.put("offset", offset * limit);
        return getApiService().getProductPrePurchaseDetails(params);
    }

    /**
     * Unlike createPrePurchaseOrder, this stamps the current businessId into the body alongside
     * supplierId.
     */
    public Observable createPurchaseOrder(long supplierId) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        params.put("supplierId", supplierId);
        RequestBody requestBody = transferBody(params);
        return getApiService().createPurchaseOrder(requestBody);
    }

    /**
     * Looks up one supplier by exact name within the current business, sent as query parameters.
     */
    public Observable getSupplier(String supplierName) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        params.put("name", supplierName);
        return getApiService().getSupplier(params);
    }

    /**
     * storeId is sent as the query parameter id.
     */
    public Observable getCaiProduct(String storeId, ReqCaiProduct req) {
        Map<String, Object> params = new HashMap();
        params.put("id", storeId);
        return getApiService().getCaiCustomerProduct(params);
    }

    /**
     * Builds the same query as listCategories, including the parentId >= 0 rule, but calls the
     * level-one endpoint.
     */
    public Observable listLevelOneCategories(long parentId, String searchWord, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (parentId >= 0)
            params.put("parentId", parentId);
        if (searchWord != null)
            params.put("searchWord", searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listLevelOneCategories(params);
    }

    /**
     * businessId comes from the request here rather than from KFTApplication. code is sent only
     * when non-empty, while level and parentId are always sent.
     */
    public Observable createCategory(ReqCategory req) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", req.businessId);
        params.put("name", req.name);
        if (!StringUtils.isEmpty(req.code))
            params.put("code", req.code);
        params.put("level", req.level);
        params.put("parentId", req.parentId);
        RequestBody requestBody = transferBody(params);
        return getApiService().createCategory(requestBody);
    }

    /**
     * An empty or null code leaves the key out of the body, so this call cannot clear a category's
     * code by passing an empty string.
     */
    public Observable updateCategory(long id, String name, String code) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("name", name);
        if (!StringUtils.isEmpty(code))
            params.put("code", code);
        RequestBody requestBody = transferBody(params);
        return getApiService().updateCategory(requestBody);
    }

    /**
     * Shares its filters with listPrePurchaseOrders and adds orderStatus and arrivedStatus. The
     * same map, including limit and offset, feeds both endpoints.
     */
    public Observable listPurchaseOrders(ReqOrder orderReq, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (!StringUtils.isEmpty(orderReq.searchWord))
            params.put("searchWord", orderReq.searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        if (!StringUtils.isEmpty(orderReq.orderBy))
            params.put("orderBy", orderReq.orderBy);
        if (!StringUtils.isEmpty(orderReq.order))
            params.put("order", orderReq.order);
        if (!StringUtils.isEmpty(orderReq.orderStatus))
            params.put("orderStatus", orderReq.orderStatus);
        if (!StringUtils.isEmpty(orderReq.arrivedStatus))
            params.put("arrivedStatus", orderReq.arrivedStatus);
        if (!StringUtils.isEmpty(orderReq.startDateTime))
            params.put("startDateTime", orderReq.startDateTime);
        if (!StringUtils.isEmpty(orderReq.endDateTime))
            params.put("endDateTime", orderReq.endDateTime);
        if (!StringUtils.isEmpty(orderReq.supplierIds))
            params.put("supplierIds", orderReq.supplierIds);
        if (!StringUtils.isEmpty(orderReq.operatorIds))
            params.put("operatorIds", orderReq.operatorIds);
        // The stat flag chooses the endpoint only: true asks purchase/orders/stat for totals,
        // false asks for the paged list.
        if (orderReq.stat) {
            return getApiService().getPurchaseOrderStats(params);
        } else {
            return getApiService().listPurchaseOrders(params);
        }
    }

    /**
     * Pages the products of one purchase order with offset = page * limit.
     */
    public Observable listPurchaseOrderProducts(long orderId, int page, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("limit", limit);
        params.put("offset", page * limit);
        return getApiService().listPurchaseOrderProducts(params);
    }

    /**
     * Same page-to-offset conversion as the pre-purchase overload, then delegates to the
     * ReqComment version.
     */
    public Observable getPurchaseDetails(long orderId, int page, int limit) {
        ReqComment request = new ReqComment();
        request.orderId = orderId;
        request.limit = limit;
        request.offset = page * limit;
        return getPurchaseDetails(request);
    }

    public Observable getPurchaseDetails(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", request.orderId);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        if (!StringUtils.isEmpty(request.orderBy))
            params.put("orderBy", request.orderBy);
        return getApiService().listPurchaseDetails(params);
    }

    /**
     * Pages one product's lines within a purchase order, with request.offset taken as a row
     * offset.
     */
    public Observable getPurchaseDetailProduct(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", request.orderId);
        params.put("productId", request.productId);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().getPurchaseDetailProduct(params);
    }

    /**
     * Like getProductPrePurchaseDetails, the offset argument is treated as a page index and
     * multiplied by limit.
     */
    public Observable getProductPurchaseDetails(long orderId, long productId, int offset, int limit) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("limit", limit);
        params.put("offset", offset * limit);
        return getApiService().getProductPurchaseDetails(params);
    }

    /**
     * The ReqPurchase list is nested under "details" for the purchase order named by orderId.
     */
    public Observable createPurchaseDetails(long orderId, List<ReqPurchase> details) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("details", details);
        RequestBody requestBody = transferBody(params);
        return getApiService().createPurchaseDetails(requestBody);
    }

    /**
     * The list goes out under "detailIds" in a DELETE body, matching deletePrePurchaseDetails.
     */
    public Observable deletePurchaseDetails(long orderId, List<Long> details) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("detailIds", details);
        RequestBody requestBody = transferBody(params);
        return getApiService().deletePurchaseDetails(requestBody);
    }

    /**
     * The body carries only the tag name, with no business id.
     */
    public Observable createTag(String name) {
        Map<String, Object> params = new HashMap();
        params.put("name", name);
        RequestBody requestBody = transferBody(params);
        return getApiService().createTag(requestBody);
    }

    public Observable updateTag(long id, String name) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("name", name);
        RequestBody requestBody = transferBody(params);
        return getApiService().updateTag(requestBody);
    }

    /**
     * purchaseIds go out as purchaseOrderIds, and saveArrived is passed through as a plain int
     * flag.
     */
    public Observable createArrivedPurchases(List<Long> purchaseIds, int saveArrived) {
        Map<String, Object> params = new HashMap();
        params.put("purchaseOrderIds", purchaseIds);
        params.put("saveArrived", saveArrived);
        RequestBody requestBody = transferBody(params);
        return getApiService().createArrivedCartPurchases(requestBody);
    }

    /**
     * The arrived quantity is sent under the key boxNumber, as a double, for the arrival line with
     * this id.
     */
    public Observable updateArrivedDetail(long id, double arrived) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("boxNumber", arrived);
        RequestBody requestBody = transferBody(params);
        return getApiService().updateArrivedDetail(requestBody);
    }

    /**
     * name and businessId are sent only on create; updateExtraField sends neither, so this call is
     * the only one here that sets them.
     */
    public Observable createExtraField(ReqExtraField req) {
        Map<String, Object> params = new HashMap();
        params.put("name", req.name);
        params.put("title", req.title);
        params.put("businessId", req.businessId);
        params.put("type", req.type);
        params.put("dataType", req.dataType);
        RequestBody requestBody = transferBody(params);
        return getApiService().createExtraField(requestBody);
    }

    /**
     * Only title, type and dataType can change through this call, with id naming the field to
     * update.
     */
    public Observable updateExtraField(long id, ReqExtraField req) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("title", req.title);
        params.put("type", req.type);
        params.put("dataType", req.dataType);
        RequestBody requestBody = transferBody(params);
        return getApiService().updateExtraField(requestBody);
    }

    /**
     * Overwrites reqProduct.businessId, then adds each filter only when it differs from its unset
     * value. recommended and inPurchase use -1 for unset, and the two prices use 0, so a real
     * minimum price of 0 cannot be sent. The date range goes out as startCreateDate and
     * endCreateDate, and operatorIds as creatorIds.
     */
    public Observable listProducts(ReqProduct reqProduct, int page, int limit) {
        reqProduct.businessId = KFTApplication.getInstance().getBusinessId();
        Map<String, Object> params = new HashMap();
        params.put("businessId", reqProduct.businessId);
        if (!StringUtils.isEmpty(reqProduct.searchWord))
            params.put("searchWord", reqProduct.searchWord);
        params.put("limit", limit);
        params.put("offset", page * limit);
        if (!StringUtils.isEmpty(reqProduct.orderBy))
            params.put("orderBy", reqProduct.orderBy);
        if (!StringUtils.isEmpty(reqProduct.order))
            params.put("order", reqProduct.order);
        if (reqProduct.recommended != -1)
            params.put("recommended", reqProduct.recommended);
        if (reqProduct.inPurchase != -1)
            params.put("inPurchase", reqProduct.inPurchase);
        if (reqProduct.minPrice != 0)
            params.put("minPrice", reqProduct.minPrice);
        if (reqProduct.maxPrice != 0)
            params.put("maxPrice", reqProduct.maxPrice);
        if (!StringUtils.isEmpty(reqProduct.startDateTime))
            params.put("startCreateDate", reqProduct.startDateTime);
        if (!StringUtils.isEmpty(reqProduct.endDateTime))
            params.put("endCreateDate", reqProduct.endDateTime);
        if (!StringUtils.isEmpty(reqProduct.supplierIds))
            params.put("supplierIds", reqProduct.supplierIds);
        if (!StringUtils.isEmpty(reqProduct.categoryIds))
            params.put("categoryIds", reqProduct.categoryIds);
        if (!StringUtils.isEmpty(reqProduct.tagNames))
            params.put("tagNames", reqProduct.tagNames);
        if (!StringUtils.isEmpty(reqProduct.operatorIds))
            params.put("creatorIds", reqProduct.operatorIds);
        return getApiService().listProducts(params);
    }

    /**
     * Posts only the pre-purchase order id to the trans endpoint, which returns a PurchaseOrder.
     */
    public Observable transformPrePurchaseOrder(long orderId) {
        Map<String, Object> params = new HashMap();
        params.put("id", orderId);
        RequestBody requestBody = transferBody(params);
        return getApiService().transformPrePurchaseOrder(requestBody);
    }

    /**
     * Scoped to the current business, with the search word sent only when non-empty.
     */
    public Observable listShippingMarks(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        params.put("limit", request.limit);
        params.put("offset", request.offset * request.offset);
        return getApiService().listShippingMarks(params);
    }

    /**
     * Only -1 means "no parent": any other value, 0 or another negative number included, is sent
     * as parentId. listCategories, by contrast, sends parentId only when it is zero or above.
     */
    public Observable listPclasses(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("businessId", KFTApplication.getInstance().getBusinessId());
        if (request.parentId != -1)
            params.put("parentId", request.parentId);
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        params.put("limit", request.limit);
        params.put("offset", request.offset * request.offset);
        return getApiService().listPclasses(params);
    }

    /**
     * Both comments and replies call the same comments path with the same keys; only the declared
     * response type differs (CommentsData here, RepliesData for listProductReplies).
     */
    public Observable listProductComments(ReqComment request) {
        Map<String, Object> params = new HashMap();
        if (request.productId > 0)
            params.put("productId", request.productId);
        if (request.parentId > 0)
            params.put("parentId", request.parentId);
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        if (!StringUtils.isEmpty(request.orderBy))
            params.put("orderBy", request.orderBy);
        if (!StringUtils.isEmpty(request.order))
            params.put("order", request.order);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listProductComments(params);
    }

    public Observable listProductReplies(ReqComment request) {
        Map<String, Object> params = new HashMap();
        if (request.productId > 0)
            params.put("productId", request.productId);
        if (request.parentId > 0)
            params.put("parentId", request.parentId);
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        if (!StringUtils.isEmpty(request.orderBy))
            params.put("orderBy", request.orderBy);
        if (!StringUtils.isEmpty(request.order))
            params.put("order", request.order);
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listProductReplies(params);
    }

    public Observable deleteProducts(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        RequestBody requestBody = transferBody(params);
        return getApiService().deleteProducts(requestBody);
    }

    public Observable deletePurchaseOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        RequestBody requestBody = transferBody(params);
        return getApiService().deletePurchaseOrders(requestBody);
    }

    public Observable deletePrePurchaseOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        RequestBody requestBody = transferBody(params);
        return getApiService().deletePrePurchaseOrders(requestBody);
    }

    /**
     * Unlike the bulk order deletes, arrived detail removal also names the owning orderId.
     */
    public Observable deleteArrivedDetails(long orderId, List<Long> detailIds) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);
        params.put("detailIds", detailIds);
        RequestBody requestBody = transferBody(params);
        return getApiService().deleteArrivedDetails(requestBody);
    }

    public Observable deleteArrivedOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        RequestBody requestBody = transferBody(params);
        return getApiService().deleteArrivedOrders(requestBody);
    }

    public Observable deleteSuppliers(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        RequestBody requestBody = transferBody(params);
        return getApiService().deleteSuppliers(requestBody);
    }

    public Observable deleteCategories(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        RequestBody requestBody = transferBody(params);
        return getApiService().deleteCategories(requestBody);
    }

    /**
     * read is always sent, and the type filter is fixed to a comma-joined pair of message kinds,
     * so callers cannot widen or narrow it.
     */
    public Observable listMessageReplies(ReqComment request) {
        Map<String, Object> params = new HashMap();
        params.put("read", request.read);
        if (request.productId > 0)
            params.put("productId", request.productId);
        if (request.parentId > 0)
            params.put("parentId", request.parentId);
        if (!StringUtils.isEmpty(request.searchWord))
            params.put("searchWord", request.searchWord);
        if (!StringUtils.isEmpty(request.orderBy))
            params.put("orderBy", request.orderBy);
        if (!StringUtils.isEmpty(request.order))
            params.put("order", request.order);
        params.put("type", "ProductComment,PrePurchaseProductConfirm");
        params.put("limit", request.limit);
        params.put("offset", request.offset);
        return getApiService().listMessageReplies(params);
    }

    public Observable markMessagesRead(List<Long> ids) {
        Map<String, Object> params = new HashMap();
        params.put("ids", ids);
        return getApiService().markMessagesRead(params);
    }

    /**
     * Reads one group of settings by name; the matching write below uses the same path with PUT.
     */
    public Observable getSystemSettings(String groupName) {
        Map<String, Object> params = new HashMap();
        params.put("groupName", groupName);
        return getApiService().getSystemSettings(params);
    }

    /**
     * The whole settings object is nested under a single "settings" key, so its field names decide
     * the inner layout.
     */
    public Observable updateSystemSettings(ReqCompanySettings orderReq) {
        Map<String, Object> params = new HashMap();
        params.put("settings", orderReq);
        RequestBody requestBody = transferBody(params);
        return getApiService().updateSystemSettings(requestBody);
    }

    /**
     * Reuses the general purchase-order PUT with a body of just id and attachmentIds, so only the
     * attachments are sent for update.
     */
    public Observable updatePurchaseOrderAttachments(long orderId, List<Long> attachmentIds) {
        Map<String, Object> params = new HashMap();
        params.put("id", orderId);
        params.put("attachmentIds", attachmentIds);
        RequestBody requestBody = transferBody(params);
        return getApiService().updatePurchaseOrder(requestBody);
    }

    interface KftBackendService {

        /**
         * 获取预采购单
         */
        @GET("/be/api/pre-purchase/orders")
        Observable<ResData<PurOrdersData>> listPrePurchaseOrders(@QueryMap Map<String, Object> params);

        /**
         * 预采购单列表页面-获取采购单内的商品列表
         */
        @GET("/be/api/pre-purchase/order/products")
        Observable<ResData<PurOrderProductsData>> listPrePurchaseOrderProducts(@QueryMap Map<String, Object> params);

        /**
         * 删除预采购单
         */
        @HTTP(method = "DELETE", path = "/be/api/pre-purchase/orders", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deletePrePurchaseOrders(@Body RequestBody requestBody);

        /**
         * 获取采购单(商品+颜色+尺码)
         */
        @GET("/be/api/product/pre-purchase/details")
        Observable<ResData<PurOrderDetailsData>> getProductPrePurchaseDetails(@QueryMap Map<String, Object> params);

        /**
         * 获取预采购单详情
         */
        @GET("/be/api/pre-purchase/details")
        Observable<ResData<PurOrderDetailsData>> listPrePurchaseDetails(@QueryMap Map<String, Object> params);

        /**
         * 删除预采购单详情
         */
        @HTTP(method = "DELETE", path = "/be/api/pre-purchase/details", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deletePrePurchaseDetails(@Body RequestBody requestBody);

        /**
         * 创建采购单
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/purchase/order")
        Observable<ResData<PurchaseOrder>> createPurchaseOrder(@Body RequestBody requestBody);


        /**
         * 获取采购单
         */
        @GET("/be/api/purchase/order")
        Observable<ResData<PurchaseOrder>> getPurchaseOrder(@QueryMap Map<String, Object> params);

        /**
         * 获取采购单统计
         */
        @GET("/be/api/purchase/orders/stat")
        Observable<ResData<PurchaseOrder>> getPurchaseOrderStats(@QueryMap Map<String, Object> params);

        /**
         * 更新采购单
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/purchase/order")
        Observable<ResData<PurchaseOrder>> updatePurchaseOrder(@Body RequestBody requestBody);


        /**
         * 获取采购单列表
         */
        @GET("/be/api/purchase/orders")
        Observable<ResData<PurOrdersData>> listPurchaseOrders(@QueryMap Map<String, Object> params);

        /**
         * 采购单详情列表页面-获取采购单内的商品列表
         **/
        @GET("/be/api/purchase/order/products")
        Observable<ResData<PurOrderProductsData>> listPurchaseOrderProducts(@QueryMap Map<String, Object> params);

        /**
         * 获取采购单-商品简要清单
         */
        @GET("/be/api/purchase/details")
        Observable<ResData<PurOrderDetailsData>> listPurchaseDetails(@QueryMap Map<String, Object> params);

        /**
         * 获取采购单-商品颜色清单
         */
        @GET("/be/api/product/purchase/details")
        Observable<ResData<PurOrderDetailsData>> getProductPurchaseDetails(@QueryMap Map<String, Object> params);

        /**
         * 保存采购单-颜色清单
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/purchase/details")
        Observable<ResData<PurchaseOrder>> createPurchaseDetails(@Body RequestBody requestBody);

        /**
         * 删除采购单-颜色清单
         **/
        @HTTP(method = "DELETE", path = "/be/api/purchase/details", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deletePurchaseDetails(@Body RequestBody requestBody);

        /**
         * 查看采购单商品
         */
        @GET("/be/api/purchase/details/product")
        Observable<ResData<PurchaseProductData>> getPurchaseDetailProduct(@QueryMap Map<String, Object> params);

        /**
         * 删除采购单
         **/
        @HTTP(method = "DELETE", path = "/be/api/purchase/orders", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deletePurchaseOrders(@Body RequestBody requestBody);

        /**
         * 创建预采购单
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/pre-purchase/order")
        Observable<ResData<PurchaseOrder>> createPrePurchaseOrder(@Body RequestBody requestBody);

        /**
         * 转化预采购单为采购单
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/pre-purchase/order/trans")
        Observable<ResData<PurchaseOrder>> transformPrePurchaseOrder(@Body RequestBody requestBody);

        /**
         * 保存预采购单-颜色清单
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/pre-purchase/details")
        Observable<ResData<PurchaseOrder>> createPrePurchaseDetails(@Body RequestBody requestBody);

        /**
         * 更新预采购单明细
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/pre-purchase/detail")
        Observable<ResData<PurOrderDetail>> updatePrePurchaseDetail(@Body RequestBody requestBody);

        /**
         * 更新采购单明细
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/purchase/detail")
        Observable<ResData<PurOrderDetail>> updatePurchaseDetail(@Body RequestBody requestBody);

        /**
         * 获取扩展字段
         **/
        @GET("/be/api/extra-fields")
        Observable<ResData<ExtraFieldsData>> listExtraFields(@QueryMap Map<String, Object> params);

        /**
         * 创建标签
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/tag")
        Observable<ResData<Tag>> createTag(@Body RequestBody requestBody);

        /**
         * 更新标签
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/tag")
        Observable<ResData<Tag>> updateTag(@Body RequestBody requestBody);

        /**
         * 获取标签列表
         **/
        @GET("/be/api/tags")
        Observable<ResData<TagsData>> listTags(@QueryMap Map<String, Object> params);

        /**
         * 获取询价单
         **/
        @GET("/be/api/cai/customer/product")
        Observable<ResData<CaiProduct>> getCaiCustomerProduct(@QueryMap Map<String, Object> params);

        /**
         * 获取供应商
         **/
        @GET("/be/api/supplier")
        Observable<ResData<Supplier>> getSupplier(@QueryMap Map<String, Object> params);

        /**
         * 获取供应商列表
         **/
        @GET("/be/api/suppliers")
        Observable<ResData<SuppliersData>> listSuppliers(@QueryMap Map<String, Object> params);

        /**
         * 创建供应商
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/supplier")
        Observable<ResData<Supplier>> createSupplier(@Body RequestBody requestBody);

        /**
         * 更新供应商
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/supplier")
        Observable<ResData<Supplier>> updateSupplier(@Body RequestBody requestBody);

        /**
         * 创建预采购商品确认
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/pre-purchase/product/confirm")
        Observable<ResData<Confirm>> createPrePurchaseConfirm(@Body RequestBody requestBody);

        /**
         * 获取商品在采购进度中的操作记录清单
         **/
        @GET("/be/api/pre-purchase/product/confirms")
        Observable<ResData<ConfirmsData>> listPrePurchaseConfirms(@QueryMap Map<String, Object> params);

        /**
         * 注册商城用户
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/cai/customer/register")
        Observable<ResData<Object>> registerCaiCustomer(@Body RequestBody requestBody);

        /**
         * 创建预采购单产品确认
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/pre-purchase/products/confirm")
        Observable<ResData<SimpleData>> createPrePurchaseProductsConfirm(@Body RequestBody requestBody);

        /**
         * Receives the appMallStoreId, storeId and hId keys built by getMallSaleOrder.
         */
        @GET("/be/api/mall/head-client/cai/import/sale/order")
        Observable<ResData<MallSaleOrderData>> getMallSaleOrder(@QueryMap Map<String, Object> params);

        /**
         * Same three query keys as the sale order call, returning the sale lines instead.
         */
        @GET("/be/api/mall/head-client/cai/import/sale/details")
        Observable<ResData<MallSaleDetailsData>> getMallSaleDetails(@QueryMap Map<String, Object> params);

        /**
         * Takes the import body built by importSaleDetails: supplierId, the two update flags and
         * the details list.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/purchase/import-kft-sale-details")
        Observable<ResData<SimpleData>> importKftSaleDetails(@Body RequestBody requestBody);

        /**
         * Target of createArrivedCart, whose body is the serialized ReqArrivedCart.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/arrived/carts")
        Observable<ResData<SimpleData>> createArrivedCarts(@Body RequestBody requestBody);

        /**
         * Target of saveArrivedCart, whose body holds either cart ids or a business id, plus
         * optional images.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/arrived/carts/save")
        Observable<ResData<SimpleData>> saveArrivedCarts(@Body RequestBody requestBody);

        /**
         * Target of createArrivedPurchases, taking purchaseOrderIds and the saveArrived flag.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/arrived/carts/purchases")
        Observable<ResData<SimpleData>> createArrivedCartPurchases(@Body RequestBody requestBody);

        /**
         * Shared by listCategories; the level-one variant uses a separate path.
         */
        @GET("/be/api/product/categories")
        Observable<ResData<CategoriesData>> listCategories(@QueryMap Map<String, Object> params);

        /**
         * 删除分类
         **/
        @HTTP(method = "DELETE", path = "/be/api/product/categories", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deleteCategories(@Body RequestBody requestBody);

        /**
         * 获取一级分类列表
         **/
        @GET("/be/api/product/category/levelones")
        Observable<ResData<CategoriesData>> listLevelOneCategories(@QueryMap Map<String, Object> params);

        /**
         * 创建分类
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/product/category")
        Observable<ResData<Category>> createCategory(@Body RequestBody requestBody);

        /**
         * 更新分类
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/product/category")
        Observable<ResData<Category>> updateCategory(@Body RequestBody requestBody);

        /**
         * 获取货币
         **/
        @GET("/be/api/currencies")
        Observable<ResData<CurrenciesData>> listCurrencies(@QueryMap Map<String, Object> params);

        /**
         * 获取动态消息
         **/
        @GET("/be/api/messages/my/reply")
        Observable<ResData<MessagesData>> listMessageReplies(@QueryMap Map<String, Object> params);

        /**
         * Declares a POST whose data travels as query parameters; there is no body despite the
         * JSON headers.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/messages/my/read")
        Observable<ResData<SimpleData>> markMessagesRead(@QueryMap Map<String, Object> params);

        /**
         * Same path as getSystemSettings, using PUT with the {"settings":...} body.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/system-settings")
        Observable<ResData<SysSettingsData>> updateSystemSettings(@Body RequestBody requestBody);

        /**
         * Receives name, title, businessId, type and dataType from createExtraField.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/extra-field")
        Observable<ResData<ExtraField>> createExtraField(@Body RequestBody requestBody);

        /**
         * Receives id, title, type and dataType from updateExtraField.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/extra-field")
        Observable<ResData<ExtraField>> updateExtraField(@Body RequestBody requestBody);

        /**
         * Receives containerNo, full, customs and the optional date and operator filters from
         * listContainerOrders.
         */
        @GET("/be/api/container/orders")
        Observable<ResData<ContainerOrdersData>> listContainerOrders(@QueryMap Map<String, Object> params);

        /**
         * Unscoped business list; the caller adds no businessId.
         */
        @GET("/be/api/businesses")
        Observable<ResData<BusinessData>> listBusinesses(@QueryMap Map<String, Object> params);

        /**
         * Receives the business-scoped filters and the raw offset from listArrivedOrders.
         */
        @GET("/be/api/arrived/orders")
        Observable<ResData<ArrivedOrdersData>> listArrivedOrders(@QueryMap Map<String, Object> params);

        /**
         * Takes id and boxNumber, the latter holding the arrived quantity.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/arrived/detail")
        Observable<ResData<SimpleData>> updateArrivedDetail(@Body RequestBody requestBody);

        /**
         * Sizes come from the purchase detail path, scoped by the businessId the caller adds.
         */
        @GET("/be/api/purchase/detail/sizes")
        Observable<ResData<SizesData>> listSizes(@QueryMap Map<String, Object> params);

        /**
         * The users path backs listOperators, and its reply is read as OperatorData.
         */
        @GET("/be/api/users")
        Observable<ResData<OperatorData>> listOperators(@QueryMap Map<String, Object> params);

        /**
         * 商品已经采购的数量
         **/
        @GET("/be/api/arrived/purchase-product/orders")
        Observable<ResData<ArrivedProductOrdersData>> listArrivedProductOrders(@QueryMap Map<String, Object> params);

        /**
         * 获取采购入库明细
         **/
        @GET("/be/api/arrived/details")
        Observable<ResData<ArrivedOrderDetailsData>> listArrivedDetails(@QueryMap Map<String, Object> params);

        /**
         * 获取唛头列表
         **/
        @GET("/be/api/shipping-marks")
        Observable<ResData<ShippingMarksData>> listShippingMarks(@QueryMap Map<String, Object> params);

        /**
         * 获取商品分类列表
         **/
        @GET("/be/api/pclasses")
        Observable<ResData<PclassesData>> listPclasses(@QueryMap Map<String, Object> params);

        /**
         * Backs listArrivedProducts, which sends arrived and eta-prefixed date keys to this
         * purchase details path.
         */
        @GET("/be/api/purchase/details/products")
        Observable<ResData<ArrivedProductsData>> listArrivedProducts(@QueryMap Map<String, Object> params);

        /**
         * Receives the filter map built by listProducts, including the renamed creatorIds and
         * create-date keys.
         */
        @GET("/be/api/products")
        Observable<ResData<ProductsData>> listProducts(@QueryMap Map<String, Object> params);

        /**
         * 删除供应商
         **/
        @HTTP(method = "DELETE", path = "/be/api/suppliers", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deleteSuppliers(@Body RequestBody requestBody);

        /**
         * 保存商品
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/product")
        Observable<ResData<Product>> createProduct(@Body RequestBody requestBody);

        /**
         * 更新商品
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @PUT("/be/api/product")
        Observable<ResData<Product>> updateProduct(@Body RequestBody requestBody);

        /**
         * 获取商品
         **/
        @GET("/be/api/product")
        Observable<ResData<Product>> getProduct(@QueryMap Map<String, Object> params);

        /**
         * 获取商品动态
         **/
        @GET("/be/api/product/comments")
        Observable<ResData<CommentsData>> listProductComments(@QueryMap Map<String, Object> params);

        /**
         * 获取商品动态的回复
         **/
        @GET("/be/api/product/comments")
        Observable<ResData<RepliesData>> listProductReplies(@QueryMap Map<String, Object> params);

        /**
         * 删除商品
         **/
        @HTTP(method = "DELETE", path = "/be/api/products", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deleteProducts(@Body RequestBody requestBody);

        /**
         * 删除入库单详情
         **/
        @HTTP(method = "DELETE", path = "/be/api/arrived/details", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deleteArrivedDetails(@Body RequestBody requestBody);

        /**
         * 删除入库单
         **/
        @HTTP(method = "DELETE", path = "/be/api/arrived/orders", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<ResData<SimpleData>> deleteArrivedOrders(@Body RequestBody requestBody);

        /**
         * 系统设置
         **/
        @GET("/be/api/system-settings")
        Observable<ResData<SysSettingsData>> getSystemSettings(@QueryMap Map<String, Object> params);

        /**
         * 发送商品动态
         **/
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("/be/api/product/comment")
        Observable<ResData<CommentInfo>> createProductComment(@Body RequestBody requestBody);
    }

}
