/*
 * Holds one goods record as a flat set of public fields, with plain accessors and a conversion
 * into the locally stored Product. Values arrive through the all-fields constructor, one of two
 * short constructors, setters or direct field writes; the parsed object fields such as images,
 * colors and supplier are never set by a constructor and must be assigned separately. toProduct is
 * the one method with logic: it copies a chosen subset of fields, skips non-positive ids and empty
 * lists, and hands over supplier and image data only when scan is set.
 */
package com.brivofen.tbl;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.ListUtils;
import com.brivofen.zhaohuo.bean.ColorBean;
import com.brivofen.zhaohuo.bean.CompanyInfo;

import java.util.List;
import java.util.Map;

/**
 * Goods defines no equals, hashCode or validation, so two instances with the same id are distinct
 * objects and any field may be null or zero when read.
 */
public class Goods {

    /**
     * id is a boxed Long and stays null after the no-argument and title-and-supplier constructors,
     * while sid is a primitive that defaults to 0; toProduct copies neither, so the returned
     * Product keeps its own sid of 0.
     */
    public Long id;
    public long sid;
    public String title;
    /**
     * scan is copied to the product in every case, and it also decides in toProduct whether
     * supplier, image and images travel with it.
     */
    public boolean scan;

    public long supplierId;
    public String supplierName;
    public String productNumber;
    public double unitPrice;
    public double taxPrice;

    /**
     * The packing counts and box measures are plain doubles with no unit conversion or range
     * check; the business-and-currency constructor starts packingBox at 1, while the other
     * constructors leave whatever they are given, or 0. packingBigBag is not carried over by
     * toProduct.
     */
    public double packingBox;
    public double packingBigBag;
    public double packingBag;
    public double boxWeight;
    public double boxVolume;
    /**
     * categoryId and pclassId0 treat 0 or below as unset: toProduct copies them only when
     * positive, and pclassId0 lands in the product's pclassId.
     */
    public long categoryId;
    public String categoryName;
    public long pclassId0;
    public String pclassName0;
    public String date;
    public String createTime;
    public String updateTime;
    public String imagePath;
    public String tags;
    public String memo;

    /**
     * These JSON strings sit beside the parsed fields declared at the end of the class, but
     * nothing in this class converts one form into the other. toProduct reads only the parsed
     * forms, so a Goods filled only with JSON strings yields a Product without images, tags,
     * extras or colors.
     */
    public String imagesJson;
    public String imageJson;
    public String extrasJson;
    public String tagNamesJson;
    public String locImagesJson;
    public String locIdsJson;
    public String colorsJson;
    public String supplierJson;

    public String factoryProductNumber;
    public String customerProductNumber;

    /**
     * status starts at true only through the business-and-currency constructor; the no-argument
     * and title-and-supplier constructors leave it false. Neither status nor businessId is copied
     * by toProduct.
     */
    public int businessId;
    public boolean status;
    public boolean recommended;
    public String barcode;

    /**
     * The cart and order counters are only stored and returned here; toProduct does not carry them
     * over.
     */
    public int preCartCount;
    public int cartCount;

    public int prePurchaseOrderCount;
    public int purchaseOrderCount;
    public int containerOrderCount;

    public String businessName;
    public String creatorUsername;

    public long currencyId;
    public String currencyName;
    /**
     * The purchase totals are stored as given, with no link to the unit price or the counts above,
     * and toProduct does not copy them.
     */
    public double purchaseTotalBoxNumber;
    public double purchaseTotalBigBagNumber;
    public double purchaseTotalBagNumber;
    public double purchaseTotalUnitNumber;
    public double purchaseTotalNumber;
    public double purchaseTotalPrice;
    public double purchaseTotalTaxPrice;

    /**
     * errCode and errMsg are independent values; setting one never changes the other.
     */
    public int errCode;
    public String errMsg;

    public String audioPath;
    public boolean hasVoice;

    public int mainPicPos;

    /**
     * The parsed lists, map and objects are shared by reference with any Product built by
     * toProduct, so changing a list after conversion also changes what the product holds.
     */
    public List<ImageInfo> images;
    public ImageInfo image;
    public List<Long> imageIds;
    public Map<String, String> extras;
    public List<String> tagNames;
    public List<ColorBean> colors;
    public CompanyInfo supplier;


    /**
     * Builds a fresh Product on each call by plain assignment, with no copying of lists, maps or
     * objects. Example: categoryId -3 and pclassId0 12 give a product whose categoryId is 0 and
     * whose pclassId is 12.
     */
    public Product toProduct() {
        Product product = new Product();
        product.supplierId = supplierId;
        // Skipping non-positive values leaves the new product's default of 0, so a negative id is
        // turned into 0 rather than passed on.
        if (categoryId > 0)
            product.categoryId = categoryId;
        if (pclassId0 > 0)
            product.pclassId = pclassId0;
        product.title = title;
        product.productNumber = productNumber;
        product.barcode = barcode;
        product.factoryProductNumber = factoryProductNumber;
        product.unitPrice = unitPrice;
        product.taxPrice = taxPrice;
        product.packingBox = packingBox;
        product.packingBag = packingBag;
        product.boxVolume = boxVolume;
        product.boxWeight = boxWeight;
        product.recommended = recommended;
        product.memo = memo;
        // An empty imageIds list is dropped and the product's field keeps its value from
        // construction; a non-empty list is shared as the same instance.
        if (!ListUtils.isEmpty(imageIds))
            product.imageIds = imageIds;
        // Same rule as imageIds: an empty tag list is dropped and a non-empty one is shared.
        if (!ListUtils.isEmpty(tagNames)) {
            product.tagNames = tagNames;
        }
        // Only a null check here, unlike the lists, so an empty map is still handed over.
        if (extras != null) {
            product.extras = extras;
        }
        product.scan = scan;
        // With scan false, supplier, image and images stay unset on the product even when this
        // Goods holds them.
        if (scan) {
            product.supplier = supplier;
            product.image = image;
            product.images = images;
        }
        // colors is assigned without any check, so null or an empty list passes straight through,
        // unlike imageIds and tagNames.
        product.colors = colors;
        product.currencyName = currencyName;
        product.currencyId = currencyId;
        // Fields such as sid, id, packingBigBag, customerProductNumber, supplierName,
        // categoryName, status, businessId, mainPicPos and the JSON strings are not set on the
        // result.
        return product;
    }


    /**
     * Leaves every field at its Java default, so id is null, status is false and packingBox is 0.
     */
    public Goods() {
    }

    /**
     * Fills the fields for a goods row tied to a business, currency and supplier, then sets
     * packingBox to 1 and status to true. The long id is boxed into the Long field, so id is never
     * null after this constructor.
     */
    public Goods(int businessId,
                 String businessName,
                 long id,
                 String productNumber,
                 String title,
                 double unitPrice,
                 long currencyId,
                 String currencyName,
                 long supplierId,
                 String supplierName) {
        this.businessId = businessId;
        this.businessName = businessName;
        this.id = id;
        this.productNumber = productNumber;
        this.title = title;
        this.unitPrice = unitPrice;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.supplierId = supplierId;
        this.supplierName = supplierName;
        this.packingBox = 1;
        this.status = true;
    }

    /**
     * Assigns one parameter to each scalar and JSON field, leaving sid and the parsed object
     * fields at 0 or null. Many neighbouring parameters share a type, so a swapped pair such as
     * unitPrice and taxPrice still compiles and lands silently in the wrong field.
     */
    public Goods(Long id,
                 boolean scan,
                 long supplierId,
                 String supplierName,
                 String title,
                 String productNumber,
                 double unitPrice,
                 double taxPrice,
                 double packingBox,
                 double packingBigBag,
                 double packingBag,
                 double boxWeight,
                 double boxVolume,
                 long categoryId,
                 String categoryName,
                 long pclassId0,
                 String pclassName0,
                 String date,
                 String createTime,
                 String updateTime,
                 String imagePath,
                 String tags,
                 String memo,
                 String imagesJson,
                 String imageJson,
                 String extrasJson,
                 String tagNamesJson,
                 String locImagesJson,
                 String locIdsJson,
                 String colorsJson,
                 String supplierJson,
                 String factoryProductNumber,
                 String customerProductNumber,
                 int businessId,
                 boolean status,
                 boolean recommended,
                 String barcode,
                 int preCartCount,
                 int cartCount,
                 int prePurchaseOrderCount,
                 int purchaseOrderCount,
                 int containerOrderCount,
                 String businessName,
                 String creatorUsername,
                 long currencyId,
                 String currencyName,
                 double purchaseTotalBoxNumber,
                 double purchaseTotalBigBagNumber,
                 double purchaseTotalBagNumber,
                 double purchaseTotalUnitNumber,
                 double purchaseTotalNumber,
                 double purchaseTotalPrice,
                 double purchaseTotalTaxPrice,
                 int errCode,
                 String errMsg,
                 String audioPath,
                 boolean hasVoice,
                 int mainPicPos) {
        this.id = id;
        this.scan = scan;
        this.supplierId = supplierId;
        this.supplierName = supplierName;
        this.title = title;
        this.productNumber = productNumber;
        this.unitPrice = unitPrice;
        this.taxPrice = taxPrice;
        this.packingBox = packingBox;
        this.packingBigBag = packingBigBag;
        this.packingBag = packingBag;
        this.boxWeight = boxWeight;
        this.boxVolume = boxVolume;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.pclassId0 = pclassId0;
        this.pclassName0 = pclassName0;
        this.date = date;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.imagePath = imagePath;
        this.tags = tags;
        this.memo = memo;
        this.imagesJson = imagesJson;
        this.imageJson = imageJson;
        this.extrasJson = extrasJson;
        this.tagNamesJson = tagNamesJson;
        this.locImagesJson = locImagesJson;
        this.locIdsJson = locIdsJson;
        this.colorsJson = colorsJson;
        this.supplierJson = supplierJson;
        this.factoryProductNumber = factoryProductNumber;
        this.customerProductNumber = customerProductNumber;
        this.businessId = businessId;
        this.status = status;
        this.recommended = recommended;
        this.barcode = barcode;
        this.preCartCount = preCartCount;
        this.cartCount = cartCount;
        this.prePurchaseOrderCount = prePurchaseOrderCount;
        this.purchaseOrderCount = purchaseOrderCount;
        this.containerOrderCount = containerOrderCount;
        this.businessName = businessName;
        this.creatorUsername = creatorUsername;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.purchaseTotalBoxNumber = purchaseTotalBoxNumber;
        this.purchaseTotalBigBagNumber = purchaseTotalBigBagNumber;
        this.purchaseTotalBagNumber = purchaseTotalBagNumber;
        this.purchaseTotalUnitNumber = purchaseTotalUnitNumber;
        this.purchaseTotalNumber = purchaseTotalNumber;
        this.purchaseTotalPrice = purchaseTotalPrice;
        this.purchaseTotalTaxPrice = purchaseTotalTaxPrice;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.audioPath = audioPath;
        this.hasVoice = hasVoice;
        this.mainPicPos = mainPicPos;
    }

    /**
     * Sets only title and supplierName; id stays null and every number stays 0. Because toProduct
     * does not copy supplierName, such an instance converts to a product that carries only the
     * title.
     */
    public Goods(String title, String supplierName) {
        this.title = title;
        this.supplierName = supplierName;
    }

    /**
     * Returns null for instances made by the no-argument or title-and-supplier constructors unless
     * setId was called; unboxing that result into a long throws a NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * Setters store the value as given, with no null or range check, and the same holds for every
     * accessor below.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public boolean getScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public double getPackingBox() {
        return packingBox;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public double getPackingBigBag() {
        return packingBigBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public double getPackingBag() {
        return packingBag;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public double getBoxWeight() {
        return boxWeight;
    }

    public void setBoxWeight(double boxWeight) {
        this.boxWeight = boxWeight;
    }

    public double getBoxVolume() {
        return boxVolume;
    }

    public void setBoxVolume(double boxVolume) {
        this.boxVolume = boxVolume;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getPclassId0() {
        return pclassId0;
    }

    public void setPclassId0(long pclassId0) {
        this.pclassId0 = pclassId0;
    }

    public String getPclassName0() {
        return pclassName0;
    }

    public void setPclassName0(String pclassName0) {
        this.pclassName0 = pclassName0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImagesJson() {
        return imagesJson;
    }

    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }

    public String getImageJson() {
        return imageJson;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public String getExtrasJson() {
        return extrasJson;
    }

    public void setExtrasJson(String extrasJson) {
        this.extrasJson = extrasJson;
    }

    public String getTagNamesJson() {
        return tagNamesJson;
    }

    public void setTagNamesJson(String tagNamesJson) {
        this.tagNamesJson = tagNamesJson;
    }

    public String getLocImagesJson() {
        return locImagesJson;
    }

    public void setLocImagesJson(String locImagesJson) {
        this.locImagesJson = locImagesJson;
    }

    public String getLocIdsJson() {
        return locIdsJson;
    }

    public void setLocIdsJson(String locIdsJson) {
        this.locIdsJson = locIdsJson;
    }

    public String getColorsJson() {
        return colorsJson;
    }

    public void setColorsJson(String colorsJson) {
        this.colorsJson = colorsJson;
    }

    public String getSupplierJson() {
        return supplierJson;
    }

    public void setSupplierJson(String supplierJson) {
        this.supplierJson = supplierJson;
    }

    public String getFactoryProductNumber() {
        return factoryProductNumber;
    }

    public void setFactoryProductNumber(String factoryProductNumber) {
        this.factoryProductNumber = factoryProductNumber;
    }

    public String getCustomerProductNumber() {
        return customerProductNumber;
    }

    public void setCustomerProductNumber(String customerProductNumber) {
        this.customerProductNumber = customerProductNumber;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    /**
     * The value returned is false unless status was set, or the business-and-currency constructor
     * was used.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getPreCartCount() {
        return preCartCount;
    }

    public void setPreCartCount(int preCartCount) {
        this.preCartCount = preCartCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public int getPrePurchaseOrderCount() {
        return prePurchaseOrderCount;
    }

    public void setPrePurchaseOrderCount(int prePurchaseOrderCount) {
        this.prePurchaseOrderCount = prePurchaseOrderCount;
    }

    public int getPurchaseOrderCount() {
        return purchaseOrderCount;
    }

    public void setPurchaseOrderCount(int purchaseOrderCount) {
        this.purchaseOrderCount = purchaseOrderCount;
    }

    public int getContainerOrderCount() {
        return containerOrderCount;
    }

    public void setContainerOrderCount(int containerOrderCount) {
        this.containerOrderCount = containerOrderCount;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCreatorUsername() {
        return creatorUsername;
    }

    public void setCreatorUsername(String creatorUsername) {
        this.creatorUsername = creatorUsername;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * This second setCurrencyId widens an int into the same long field. A call with an int
     * argument picks this overload and a long argument picks the one above; both leave the same
     * state.
     */
    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public double getPurchaseTotalBoxNumber() {
        return purchaseTotalBoxNumber;
    }

    public void setPurchaseTotalBoxNumber(double purchaseTotalBoxNumber) {
        this.purchaseTotalBoxNumber = purchaseTotalBoxNumber;
    }

    public double getPurchaseTotalBigBagNumber() {
        return purchaseTotalBigBagNumber;
    }

    public void setPurchaseTotalBigBagNumber(double purchaseTotalBigBagNumber) {
        this.purchaseTotalBigBagNumber = purchaseTotalBigBagNumber;
    }

    public double getPurchaseTotalBagNumber() {
        return purchaseTotalBagNumber;
    }

    public void setPurchaseTotalBagNumber(double purchaseTotalBagNumber) {
        this.purchaseTotalBagNumber = purchaseTotalBagNumber;
    }

    public double getPurchaseTotalUnitNumber() {
        return purchaseTotalUnitNumber;
    }

    public void setPurchaseTotalUnitNumber(double purchaseTotalUnitNumber) {
        this.purchaseTotalUnitNumber = purchaseTotalUnitNumber;
    }

    public double getPurchaseTotalNumber() {
        return purchaseTotalNumber;
    }

    public void setPurchaseTotalNumber(double purchaseTotalNumber) {
        this.purchaseTotalNumber = purchaseTotalNumber;
    }

    public double getPurchaseTotalPrice() {
        return purchaseTotalPrice;
    }

    public void setPurchaseTotalPrice(double purchaseTotalPrice) {
        this.purchaseTotalPrice = purchaseTotalPrice;
    }

    public double getPurchaseTotalTaxPrice() {
        return purchaseTotalTaxPrice;
    }

    public void setPurchaseTotalTaxPrice(double purchaseTotalTaxPrice) {
        this.purchaseTotalTaxPrice = purchaseTotalTaxPrice;
    }

    /**
     * The error fields default to 0 and null and are never set by toProduct or any constructor
     * other than the all-fields one.
     */
    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public boolean getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    /**
     * mainPicPos is held only on Goods; toProduct does not set Product.mainPicPos, so the
     * product's own value stays 0.
     */
    public int getMainPicPos() {
        return mainPicPos;
    }

    public void setMainPicPos(int mainPicPos) {
        this.mainPicPos = mainPicPos;
    }
}
