/*
 * Turns a purchase order's detail lines into cart rows for receiving goods and saves them through
 * DaoHelper.saveCartData. Both methods copy supplier and currency from the order's stat onto every
 * row. They make one PurProduct per distinct productId and one PurDetail per line taken, sum the
 * box counts, and return products, details and total in an ArriveCartInfo. getArrivedCart takes
 * every line with its remaining boxes; getArrivedCart2 takes only lines with a positive
 * checkNumber and passes the other products to the save call as errors.
 */
package com.brivofen.zhaohuo.utils;

import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.bean.ArriveCartInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CartHelper {
    /**
     * Builds the cart from all lines, counting boxes still outstanding; orderView.stat must be
     * non-null because its fields are read before the try. Example: product 7 red (10 ordered, 4
     * arrived) and product 7 blue (5 ordered, 0 arrived) give one PurProduct, two PurDetails of 6
     * and 5 boxes, and a total of 11.
     */
    public ArriveCartInfo getArrivedCart(final PurOrderDetailsData orderView, long businessId, long orderId, int purType) {
        ArriveCartInfo results = new ArriveCartInfo();

        results.stat = orderView.stat;
        final long supplierId = results.stat.supplierId;
        final String supplierName = results.stat.supplierName;
        final long currencyId = results.stat.currencyId;
        final String currencyName = results.stat.currencyName;

        List<PurProduct> products = new ArrayList<>();
        List<PurDetail> details = new ArrayList<>();
        double totalBoxNumber = 0;

        // Any exception, including one from the save, is swallowed; whatever was built before it
        // is still returned, so the cart can come back partly filled.
        try {

            PurOrderDetail item;
            PurProduct product;
            PurDetail detail;

            // Product ids already turned into a PurProduct, so a product with several colour or
            // size lines is added only once.
            Set<Long> productsIDs = new HashSet<>();

            for (int i = 0; i < orderView.list.size(); i++) {
                item = orderView.list.get(i);

                if (!productsIDs.contains(item.productId)) {
                    productsIDs.add(item.productId);

                    // Product fields come from the first line seen for that id; later lines of the
                    // same product do not change them.
                    product = new PurProduct();
                    product.purType = purType;
                    product.businessId = businessId;
                    product.orderId = orderId;

                    product.productId = item.productId;
                    product.supplierId = supplierId;
                    product.supplierName = supplierName;
                    product.currencyId = currencyId;
                    product.currencyName = currencyName;
                    product.title = item.title;
                    product.unitPrice = item.unitPrice;
                    product.packingBox = item.packingBox;
                    // The thumbnail is copied only when present; otherwise imageUrl keeps its
                    // default.
                    if (item.productImage != null && !StringUtils.isEmpty(item.productImage.thumbnailUrl)) {
                        product.imageUrl = item.productImage.thumbnailUrl;
                    }

                    products.add(product);
                }

                detail = new PurDetail();
                detail.productId = item.productId;
                // Colour and size that StringUtils.isEmpty reports as empty are stored as an empty
                // string.
                detail.color = StringUtils.isEmpty(item.color) ? "" : item.color;
                detail.size = StringUtils.isEmpty(item.size) ? "" : item.size;

                detail.purType = purType;
                detail.orderId = orderId;
                detail.detailId = item.sid;

                // Remaining boxes are ordered minus arrived, with no clamping, so a fully arrived
                // line adds 0 to the total.
                detail.boxNumber = item.boxNumber - item.arrivedBoxNumber;
                totalBoxNumber += detail.boxNumber;

                detail.businessId = businessId;
                detail.supplierId = supplierId;
                detail.supplerName = supplierName;
                detail.currencyId = currencyId;
                detail.currencyName = currencyName;

                detail.unitPrice = item.unitPrice;
                detail.packingBox = item.packingBox;
                if (item.productImage != null && !StringUtils.isEmpty(item.productImage.thumbnailUrl)) {
                    detail.imageUrl = item.productImage.thumbnailUrl;
                }
                detail.productNumber = item.productNumber;  // 产品编号
                detail.title = item.title;                  // 产品title

                details.add(detail);
            }

            // An empty error set is passed because this method turns no line away.
            DaoHelper.getInstance().saveCartData(purType, products, details, new HashSet());
        } catch (Exception e) {
        }

        // Results are set after the try, so the caller gets the lists even when an exception cut
        // the loop short.
        results.products = products;
        results.details = details;
        results.totalBoxNumber = totalBoxNumber;

        return results;
    }


    /**
     * Variant for checked quantities: only lines with checkNumber above 0 become cart rows, and
     * checkNumber is used as the box count. Example: product 7 on two lines checked 3 and 0 gives
     * one detail of 3 boxes and a total of 3, and 7 also goes into productErrors because of the
     * unchecked line.
     */
    public ArriveCartInfo getArrivedCart2(final PurOrderDetailsData orderView, long businessId, long orderId, int purType) {
        ArriveCartInfo results = new ArriveCartInfo();

        results.stat = orderView.stat;
        final long supplierId = results.stat.supplierId;
        final String supplierName = results.stat.supplierName;
        final long currencyId = results.stat.currencyId;
        final String currencyName = results.stat.currencyName;

        List<PurProduct> products = new ArrayList<>();
        List<PurDetail> details = new ArrayList<>();
        Set<Long> productsIDs = new HashSet<>();
        // Ids of products with at least one line whose checkNumber is 0 or less; a product can be
        // in both this set and products.
        Set<Long> productErrors = new HashSet<>();
        double totalBoxNumber = 0;

        try {

            PurOrderDetail item;
            PurProduct product;
            PurDetail detail;

            for (int i = 0, max = orderView.list.size(); i < max; i++) {
                item = orderView.list.get(i);

                if (item.checkNumber > 0) {
                    if (!productsIDs.contains(item.productId)) {
                        productsIDs.add(item.productId);

                        product = new PurProduct();
                        product.purType = purType;
                        product.businessId = businessId;
                        product.orderId = orderId;

                        product.productId = item.productId;
                        product.supplierId = supplierId;
                        product.supplierName = supplierName;
                        product.currencyId = currencyId;
                        product.currencyName = currencyName;
                        product.title = item.title;
                        product.unitPrice = item.unitPrice;
                        product.packingBox = item.packingBox;
                        if (item.productImage != null && !StringUtils.isEmpty(item.productImage.thumbnailUrl)) {
                            product.imageUrl = item.productImage.thumbnailUrl;
                        }

                        products.add(product);
                    }

                    detail = new PurDetail();
                    detail.productId = item.productId;
                    detail.color = StringUtils.isEmpty(item.color) ? "" : item.color;
                    detail.size = StringUtils.isEmpty(item.size) ? "" : item.size;

                    detail.purType = purType;
                    detail.orderId = orderId;
                    detail.detailId = item.sid;

                    // The checked count takes the place of the ordered-minus-arrived count used by
                    // getArrivedCart.
                    detail.boxNumber = item.checkNumber;
                    totalBoxNumber += detail.boxNumber;

                    detail.businessId = businessId;
                    detail.supplierId = supplierId;
                    detail.supplerName = supplierName;
                    detail.currencyId = currencyId;
                    detail.currencyName = currencyName;

                    detail.unitPrice = item.unitPrice;
                    detail.packingBox = item.packingBox;
                    if (item.productImage != null && !StringUtils.isEmpty(item.productImage.thumbnailUrl)) {
                        detail.imageUrl = item.productImage.thumbnailUrl;
                    }
                    detail.productNumber = item.productNumber;  // 产品编号
                    detail.title = item.title;                  // 产品title

                    details.add(detail);
                } else {
                    if (!productErrors.contains(item.productId)) {
                        productErrors.add(item.productId);
                    }
                }
            }

            // Unlike getArrivedCart, this passes the ids of unchecked products to the save call.
            DaoHelper.getInstance().saveCartData(purType, products, details, productErrors);
        } catch (Exception e) {
        }

        results.products = products;
        results.details = details;
        results.totalBoxNumber = totalBoxNumber;

        return results;
    }
}
