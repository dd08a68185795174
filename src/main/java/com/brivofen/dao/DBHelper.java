/*
 * Keeps a local SQLite cache of business data (products, categories, suppliers, tags, operators,
 * currencies, size groups, extra fields and product classes) and answers paged, searchable queries
 * against it. Reads go through LitePal's static DataSupport query builder, and most are scoped to
 * the current business id taken from the application singleton. Bulk writes use the raw database
 * from Connector, either deleting by sid and then saving, or updating or inserting by sid inside
 * one transaction. Each saved row is stamped with the current timestamp, so rows older than that
 * timestamp minus KFTConst.DATA_EFFECTIVE_DURATION can later be purged or filtered out. Most
 * methods swallow exceptions and return an empty list, zero or null instead of throwing.
 */
package com.brivofen.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivofen.api.bean.Currency;
import com.brivofen.api.req.ReqPclass;
import com.brivofen.api.req.ReqProduct;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.TimestampUtil;
import com.brivofen.global.KFTApplication;
import com.brivofen.global.KFTConst;
import com.brivofen.tbl.Product;
import com.brivofen.util.PinyinUtil;
import com.brivofen.zhaohuo.bean.PclassInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Holds no state besides the log tag; every method reaches the database through LitePal's static
 * API, so any instance behaves the same as the shared one.
 */
public class DBHelper {

    /**
     * Shared instance, created on the first call to getInstance and reused after that.
     */
    public static DBHelper instance;
    private String TAG = "DBHelper";

    public DBHelper() {
    }

    /**
     * Uses double-checked locking: the outer null check avoids taking the lock once the instance
     * exists, and the inner check under the class lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper();
            }
        }
        return instance;
    }

    /**
     * Maps Product fields to column names for the raw update and insert in saveProducts. It writes
     * neither sid nor timestamp: the caller always adds timestamp and adds sid only when
     * inserting, so an update never rewrites the key. Fields not listed here, such as imageJson
     * and colorsJson, are not written on that path.
     */
    private ContentValues getProductCV(Product product) {
        ContentValues value = new ContentValues();
        value.put("barcode", product.barcode);
        value.put("productNumber", product.productNumber);
        value.put("factoryProductNumber", product.factoryProductNumber);
        value.put("title", product.title);
        value.put("businessId", product.businessId);
        value.put("status", product.status);
        value.put("supplierId", product.supplierId);
        value.put("categoryId", product.categoryId);
        value.put("unitPrice", product.unitPrice);
        value.put("taxPrice", product.taxPrice);
        value.put("packingBox", product.packingBox);// 箱率
        value.put("packingBigBag", product.packingBigBag);// 大包量
        value.put("packingBag", product.packingBag);// 包量
        value.put("boxWeight", product.boxWeight);// 箱重
        value.put("boxVolume", product.boxVolume);// 箱体积
        value.put("recommended", product.recommended);
        value.put("prePurchaseOrderCount",
                product.prePurchaseOrderCount);// 进货采购单
        value.put("purchaseOrderCount",
                product.purchaseOrderCount);// 订货采购单
        value.put("businessName", product.businessName);
        value.put("creatorUsername", product.creatorUsername);
        value.put("supplierName", product.supplierName);
        value.put("currencyId", product.currencyId);
        value.put("currencyName", product.currencyName);
        value.put("categoryName", product.categoryName);
        value.put("createTime", product.createTime);
        value.put("updateTime", product.updateTime);
        value.put("scan", product.scan);
        value.put("url", product.url);
        value.put("thumbnailUrl", product.thumbnailUrl);
        value.put("imagesJson", product.imagesJson);
        value.put("tagNamesJson", product.tagNamesJson);
        value.put("extrasJson", product.extrasJson);
        return value;
    }

    /**
     * Deletes only the size groups of the current business that have the given type; the int type
     * is concatenated straight into the condition.
     */
    public void clearSizeGroup(int type) {
        DataSupport.deleteAll(
                "SizeGroup",
                "businessId ="
                        + KFTApplication.getInstance().getBusinessId()
                        + " and type=" + type);
    }

    /**
     * Matches on the sid column, not on LitePal's local id; a null product throws before any query
     * runs.
     */
    public void delete(Product product) {
        DataSupport.deleteAll("Product", "sid=?", String.valueOf(product.sid));
    }

    /**
     * Same sid-based delete as for products; every Category row with that sid is removed.
     */
    public void deleteCategory(Category category) {
        DataSupport.deleteAll("Category", "sid=?",
                String.valueOf(category.sid));
    }

    /**
     * Any exception is swallowed, so a failed delete is indistinguishable from deleting a missing
     * row.
     */
    public void deleteProduct(long productId) {
        try {
            DataSupport.deleteAll("Product", "sid=?",
                    String.valueOf(productId));
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other deletes, this one is keyed on the local id column rather than sid.
     */
    public void deleteSizeGroup(SizeGroup sizeGroup) {
        DataSupport.deleteAll("SizeGroup", "id=" + sizeGroup.id);
    }

    public void deleteSupplier(long sid) {
        try {
            DataSupport.deleteAll("Supplier", "sid=?", String.valueOf(sid));
        } catch (Exception e) {

        }
    }

    /**
     * 是否有存在的商品分类缓存
     *
     * @return
     */
    public boolean existPclass() {
        // Stays false both when the table is empty (findFirst returns null) and when the query
        // throws.
        boolean isExist = false;
        try {
            PclassInfo pclassInfo = DataSupport
                    .findFirst(PclassInfo.class);
            if (pclassInfo != null) {
                isExist = true;
            }
        } catch (Exception e) {
        }
        return isExist;
    }

    /**
     * A negative parentId drops the parent filter. An empty or null searchWord becomes "%%", which
     * matches any non-null name. page is zero-based: page 2 with size 20 skips 40 rows. Results
     * come newest sid first.
     */
    public List<Category> getCategories(long parentId, String searchWord,
                                        int page, int size) {
        String categoryFilterConditions = " businessId = "
                + KFTApplication.getInstance().getBusinessId();
        if (parentId >= 0) {
            categoryFilterConditions = categoryFilterConditions
                    + " and parentId = " + parentId;
        }

        if (StringUtils.isEmpty(searchWord)) {
            searchWord = "";
        }
        searchWord = "%" + searchWord + "%";
        return DataSupport
                .where(categoryFilterConditions + " and name like ? ",
                        searchWord).order("sid desc").offset(page * size)
                .limit(size).find(Category.class);
    }

    /**
     * Returns null when no category has that sid.
     */
    public Category getCategory(long sid) {
        return DataSupport.where(" sid=" + sid).findFirst(Category.class);
    }

    /**
     * Unlike most reads here, it is not scoped to the current business.
     */
    public List<Currency> getCurrencies() {
        return DataSupport.findAll(Currency.class);
    }

    /**
     * Returns null both when nothing matches and when the query throws.
     */
    public Currency getCurrency(long sid) {
        try {
            return DataSupport.where("sid=" + sid).findFirst(Currency.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The code is passed as a bound argument; returns null on no match or on error.
     */
    public Currency getCurrency(String code) {
        try {
            return DataSupport.where("code=?", code).findFirst(Currency.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches one exact type, with both the business id and the type passed as bound arguments.
     */
    public List<ExtraField> getExtraFields(String type) {
        int businessId = KFTApplication.getInstance().getBusinessId();
        List<ExtraField> list = DataSupport
                .where("businessId=? and type=?", "" + businessId, type)
                .find(ExtraField.class);
        return list;
    }

    /**
     * show -1 disables the show filter. type is spliced raw into an IN list, so callers pass
     * already-quoted values. offset and limit are row counts, not page numbers.
     */
    public List<ExtraField> getExtraFields(String type, int show,
                                           String searchWord, int offset, int limit) {
        int businessId = KFTApplication.getInstance().getBusinessId();

        String conditions = "";
        if (show != -1)
            conditions = "businessId = " + businessId + " and show = " + show;
        else
            conditions = "businessId = " + businessId;

        if (StringUtils.isEmpty(searchWord))
            searchWord = "";

        conditions += " and name like ? ";

        // Only the name pattern is bound; for example searchWord "col" binds "%col%".
        return DataSupport.where(conditions + " and type in (" + type + ")", "%" + searchWord + "%")
                .offset(offset).limit(limit).find(ExtraField.class);
    }

    /**
     * Loads every field of the current business whose type is in the given quoted list, with no
     * paging. saveExtraFields uses it to read the stored set before diffing.
     */
    public List<ExtraField> getExtraFields2(String type) {
        int businessId = KFTApplication.getInstance().getBusinessId();
        List<ExtraField> list = DataSupport
                .where("businessId=? and type in (" + type + ")", "" + businessId)
                .find(ExtraField.class);
        return list;
    }

    /**
     * Highest sid for the current business, or null if the business has no categories.
     */
    public Category getLastCategory() {
        return DataSupport
                .where("businessId ="
                        + KFTApplication.getInstance().getBusinessId())
                .order("sid desc").findFirst(Category.class);
    }

    /**
     * Highest-sid supplier of the current business, or null when none is stored.
     */
    public Supplier getLastSupplier() {
        return DataSupport.where(
                "businessId=" + KFTApplication.getInstance().getBusinessId())
                .order("sid desc").findFirst(Supplier.class);
    }

    /**
     * Highest-sid tag of the current business, or null when none is stored.
     */
    public Tag getLastTag() {
        return DataSupport
                .where("businessId = "
                        + KFTApplication.getInstance().getBusinessId())
                .order("sid desc").findFirst(Tag.class);

    }

    /**
     * Returns operators stamped after the cutoff, paged by zero-based page and size. The filter is
     * not scoped to the current business.
     */
    public List<Operator> getOperators(String searchWord, int page, int size) {
        // Cutoff is the current timestamp minus DATA_EFFECTIVE_DURATION; operators last saved
        // before it are treated as expired.
        long timestamp = new TimestampUtil().getTimestamp()
                - KFTConst.DATA_EFFECTIVE_DURATION;
        return DataSupport.where("timestamp > " + timestamp).offset(page * size)
                .limit(size).find(Operator.class);
    }

    /**
     * Counts only visible children (hide=0) of the class with this sid, and returns 0 if the query
     * throws.
     */
    public int getPclassChildCount(long sid) {
        int childrenCount = 0;
        try {
            childrenCount = DataSupport.where(
                    "parentId = " + sid + " and hide=0").count(PclassInfo.class);
        } catch (Exception e) {

        }
        return childrenCount;
    }

    /**
     * hide -1 returns both hidden and visible classes. The query is not scoped to the current
     * business. An empty search matches every non-null name.
     */
    public List<PclassInfo> getPclasses(int hide, long parentId,
                                        String searchWord, int offset, int limit) {
        List<PclassInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(searchWord))
            searchWord = "";

        String conditions = "parentId = " + parentId;
        if (hide != -1)
            conditions += " and hide =" + hide;

        conditions = conditions + " and name like ? ";

        list = DataSupport.where(conditions, "%" + searchWord + "%").offset(offset).limit(limit)
                .find(PclassInfo.class);
        return list;
    }

    /**
     * Unpacks the request fields into the positional overload.
     */
    public List<PclassInfo> getPclasses(ReqPclass reqPclass) {
        return getPclasses(reqPclass.hide, reqPclass.parentId,
                reqPclass.searchWord, reqPclass.offset, reqPclass.limit);
    }

    /**
     * Any exception falls through to the trailing return, so callers get null for both a missing
     * row and an error.
     */
    public Product getProduct(long sid) {
        try {
            return DataSupport.where("sid=" + sid).findFirst(Product.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same lookup as getProduct, with null returned from the catch instead.
     */
    public Product getProducts(long sid) {
        try {
            return DataSupport.where("sid=" + sid).findFirst(Product.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites reqProduct.businessId and, when empty, reqProduct.searchWord on the caller's
     * object. Fixed filters are built into conditions2. The values for the id lists are collected
     * in args in placeholder order, then the clause is put at index 0 and the three search
     * patterns are appended. For categoryIds "3, 5" and searchWord "ab" the call receives the
     * clause with "categoryId in (?,?)" followed by "3", "5", "%ab%", "%ab%", "%ab%".
     */
    public List<Product> getProducts(ReqProduct reqProduct, int page, int size) {
        reqProduct.businessId = KFTApplication.getInstance().getBusinessId();
        if (StringUtils.isEmpty(reqProduct.searchWord)) {
            reqProduct.searchWord = "";
        }

        String conditions = "%" + reqProduct.searchWord + "%";
        String conditions2 = " businessId = " + reqProduct.businessId;
        List<String> args = new ArrayList<String>();

        // recommended -1 and price 0 mean no filter; the price bounds are exclusive (minPrice >
        // and maxPrice <).
        if (reqProduct.recommended != -1)
            conditions2 += " and recommended = " + reqProduct.recommended;
        if (reqProduct.minPrice != 0)
            conditions2 += " and minPrice>" + reqProduct.minPrice;
        if (reqProduct.maxPrice != 0)
            conditions2 += " and maxPrice<" + reqProduct.maxPrice;
        if (!StringUtils.isEmpty(reqProduct.categoryIds))
            conditions2 += " and categoryId in (" + idPlaceholders(reqProduct.categoryIds, args) + ")";
        if (!StringUtils.isEmpty(reqProduct.supplierIds))
            conditions2 += " and supplierId in (" + idPlaceholders(reqProduct.supplierIds, args) + ")";
        if (!StringUtils.isEmpty(reqProduct.operatorIds)) {
            conditions2 += " and creatorId in (" + idPlaceholders(reqProduct.operatorIds, args) + ")";
        }

        String orderBy = reqProduct.orderBy;
        String order = reqProduct.order;
        // orderBy and order are concatenated into ORDER BY, so anything that is not a plain
        // identifier falls back to updateTime, and anything other than asc or desc falls back to
        // desc.
        if (StringUtils.isEmpty(orderBy) || !orderBy.matches("[A-Za-z_][A-Za-z0-9_]*"))
            orderBy = "updateTime";
        else
            orderBy = reqProduct.orderBy;
        if (StringUtils.isEmpty(order)
                || !(order.equalsIgnoreCase("asc") || order.equalsIgnoreCase("desc")))
            order = "desc";
        else
            order = reqProduct.order;

        // The clause must sit at index 0 because LitePal's where takes the condition first and
        // then the arguments. The id arguments already in the list keep their places ahead of the
        // three search patterns, which matches the order of the question marks.
        args.add(0, conditions2
                + " and (title like ? or productNumber like ? or barcode = ?)");
        args.add(conditions);
        args.add(conditions);
        args.add(conditions);
        return DataSupport.where(args.toArray(new String[args.size()])).offset(page * size)
                .limit(size).order(orderBy + " " + order).find(Product.class);
    }

    /**
     * Splits ids on commas, emits one "?" per piece and appends each trimmed piece to args in the
     * same order. "1,,2" yields "?,?,?" with an empty middle argument, while "1,2," yields "?,?"
     * because split drops trailing empty strings.
     */
    private String idPlaceholders(String ids, List<String> args) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("?");
            args.add(id.trim());
        }
        return sb.toString();
    }

    /**
     * Skips groups with an empty name and lists the newest createTime first.
     */
    public List<SizeGroup> getSizeGroups() {
        return DataSupport.where(
                "name != '' and businessId="
                        + KFTApplication.getInstance().getBusinessId())
                .order("createTime desc").find(SizeGroup.class);

    }

    /**
     * Exact name match among active suppliers (status = 1) of the current business. When names
     * repeat, the first by firstSpell wins, and the method returns null when nothing matches.
     */
    public Supplier getSupplier(String supplierName) {
        int businessId = KFTApplication.getInstance().getBusinessId();
        if (StringUtils.isEmpty(supplierName))
            supplierName = "";
        List<Supplier> list = DataSupport
                .where("businessId=? and name = ? and status = 1 ",
                        businessId + "", supplierName).order("firstSpell asc")
                .offset(0).limit(1).find(Supplier.class);

        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Counts every supplier row of the business, whatever its status, using the table name instead
     * of a class.
     */
    public int getSupplierCount() {
        return DataSupport.where("businessId=?",
                KFTApplication.getInstance().getBusinessId() + "").count(
                "supplier");
    }

    /**
     * Active suppliers only, sorted by firstSpell, the pinyin initials written by saveSuppliers.
     * Paging is zero-based.
     */
    public List<Supplier> getSuppliers(String searchWord, int page, int size) {
        int businessId = KFTApplication.getInstance().getBusinessId();
        if (StringUtils.isEmpty(searchWord))
            searchWord = "";
        String conditions = "%" + searchWord + "%";
        return DataSupport
                .where(" businessId=? and name like ? and status = 1 ",
                        businessId + "", conditions)
                .order("firstSpell asc").offset(page * size).limit(size)
                .find(Supplier.class);
    }

    /**
     * Combines the business filter, the name pattern and the same expiry cutoff as getOperators,
     * so tags not re-saved within DATA_EFFECTIVE_DURATION are hidden.
     */
    public List<Tag> getTags(String searchWord, int page, int size) {
        String conditions = " businessId = "
                + KFTApplication.getInstance().getBusinessId();
        if (StringUtils.isEmpty(searchWord))
            searchWord = "";

        long timestamp = new TimestampUtil().getTimestamp()
                - KFTConst.DATA_EFFECTIVE_DURATION;
        conditions += " and name like ? and timestamp > " + timestamp;
        searchWord = "%" + searchWord + "%";
        return DataSupport.where(conditions, searchWord).order("sid desc")
                .offset(page * size).limit(size).find(Tag.class);
    }

    /**
     * Total PclassInfo rows across all parents, or 0 if counting throws.
     */
    public int pclassCount() {
        int size = 0;
        try {
            size = DataSupport.count(PclassInfo.class);
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Wraps the single category in a list so it can go through saveAll.
     */
    public void putCategory(Category category) {
        List<Category> categories = new ArrayList<Category>();
        categories.add(category);
        DataSupport.saveAll(categories);
    }

    /**
     * Removes every ExtraField row for all businesses, not just the current one.
     */
    public void resetData() {
        DataSupport.deleteAll("ExtraField");
    }

    /**
     * Inside one transaction it purges stale rows (only when not in standalone mode), then stamps
     * each incoming category and deletes any stored row with the same sid. saveAll then inserts
     * the fresh rows after endTransaction. It runs even if the transaction was rolled back.
     */
    public void saveCategories(List<Category> categories) {
        SQLiteDatabase database = Connector.getDatabase();
        try {
            // One timestamp is shared by the whole batch, so every row saved here expires at the
            // same moment.
            int timestamp = new TimestampUtil().getTimestamp();
            database.beginTransaction();
            if (!KFTApplication.getInstance().isUseStandAlone())
                database.execSQL("delete from category where timestamp < "
                        + (timestamp - KFTConst.DATA_EFFECTIVE_DURATION));
            for (int i = 0; i < categories.size(); i++) {
                categories.get(i).timestamp = timestamp;
                database.delete("category", "sid=?",
                        new String[]{"" + categories.get(i).sid});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        DataSupport.saveAll(categories);
    }

    /**
     * Replaces the whole currency table. Both steps share one try, and any exception is swallowed.
     */
    public void saveCurrencies(List<Currency> currencies) {
        try {
            DataSupport.deleteAll(Currency.class);
            DataSupport.saveAll(currencies);
        } catch (Exception e) {
        }
    }

    public void saveExtraField(ExtraField extraField) {
        List<ExtraField> extraFields = new ArrayList<ExtraField>();
        extraFields.add(extraField);
        DataSupport.saveAll(extraFields);
    }

    /**
     * Diffs the incoming fields against the stored Product, Base and Stat fields by code, ignoring
     * case. A stored field is kept only if it belongs to the current business and some incoming
     * code matches it; otherwise it is deleted. An incoming field is added only if no kept field
     * has its code. Kept rows are not rewritten. Example: stored {A, B}, incoming {b, C}: A is
     * deleted, B is kept, C is added.
     */
    public void saveExtraFields(List<ExtraField> extraFields) {
        int businessId = KFTApplication.getInstance().getBusinessId();

        // 删除的扩展字段
        List<ExtraField> deleteExtraFields = new ArrayList<ExtraField>();
        // 新增的扩展字段
        List<ExtraField> addExtraFields = new ArrayList<ExtraField>();
        // The argument is a pre-quoted list because getExtraFields2 splices it straight into IN
        // (...).
        List<ExtraField> oldExtraFields = getExtraFields2("'Product','Base','Stat'");
        if (oldExtraFields.size() > 0) {
            List<ExtraField> remainExtraFields = new ArrayList<ExtraField>();
            // 找出删除的扩展字段
            for (int i = 0; i < oldExtraFields.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < extraFields.size(); j++) {
                    // A stored row of another business never counts as matched, so it lands in the
                    // delete list.
                    if (oldExtraFields.get(i).businessId == businessId
                            && extraFields.get(j).code
                            .equalsIgnoreCase(oldExtraFields.get(i).code)) {
                        isExist = true;
                        remainExtraFields.add(oldExtraFields.get(i));
                        break;
                    }
                }
                if (!isExist)
                    deleteExtraFields.add(oldExtraFields.get(i));
            }
            // 找出新增的扩展字段
            for (int j = 0; j < extraFields.size(); j++) {
                boolean isExist = false;
                for (int i = 0; i < remainExtraFields.size(); i++) {
                    if (remainExtraFields.get(i).code
                            .equalsIgnoreCase(extraFields.get(j).code)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist)
                    addExtraFields.add(extraFields.get(j));
            }
        } else {
            // With nothing stored, every incoming field is new.
            addExtraFields.addAll(extraFields);
        }

        // 删除已移除的扩展字段
        if (deleteExtraFields.size() > 0) {
            for (int i = 0; i < deleteExtraFields.size(); i++) {
                // Deletes by pid within the current business, so every row sharing that pid goes,
                // not only the row that failed to match.
                DataSupport.deleteAll(
                        "ExtraField",
                        "businessId =? and pid=?",
                        businessId + "",
                        deleteExtraFields.get(i).pid + "");
            }
        }
        // 添加新增扩展字段
        if (addExtraFields.size() > 0) {
            DataSupport.saveAll(addExtraFields);
        }
    }

    /**
     * Updates or inserts each operator by sid with raw SQL in one transaction, serialising the
     * avatar to JSON (an empty string when it is absent). The whole batch gets one timestamp.
     */
    public void saveOperators(List<Operator> users) {
        SQLiteDatabase database = Connector.getDatabase();
        try {
            int timestamp = new TimestampUtil().getTimestamp();
            ContentValues values;
            database.beginTransaction();
            Cursor cursor;
            String[] conditionArgs = null;
            for (Operator user : users) {
                user.timestamp = timestamp;
                conditionArgs = new String[]{String.valueOf(user.sid)};
                cursor = database.rawQuery("select sid from operator where sid = ? ", conditionArgs);
                values = new ContentValues();
                values.put("username", user.username);
                values.put("cellphone", user.cellphone);
                values.put("role", user.role);
                values.put("status", user.status);
                values.put("businessId", user.businessId);
                values.put("avatarId", user.avatarId);
                values.put("avatarJson", user.avatar != null ? Json2Bean.toJsonFromBean(user.avatar) : "");
                values.put("timestamp", timestamp);
                // A returned row means the sid exists; sid is added to the values only on the
                // insert path, so the update leaves the key alone.
                if (cursor != null && cursor.moveToNext()) {
                    database.update("operator", values, "sid=?",
                            conditionArgs);
                } else {
                    values.put("sid", user.sid);
                    database.insert("operator", null, values);
                }
                cursor.close();
                cursor = null;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        // Runs after the transaction ends, whether it committed or not, and passes the same list
        // to LitePal.
        DataSupport.saveAll(users);
    }

    /**
     * 更新数据
     *
     * @param pclasses    数据
     * @param isFirstPage 是否是首页
     */
    public void savePclasses(List<PclassInfo> pclasses, boolean isFirstPage) {
        // On the first page the table is wiped before the transaction starts, so the wipe stays
        // even if the inserts roll back. Later pages only append. Rows are inserted with no sid
        // check, so saving a page twice stores its classes twice.
        SQLiteDatabase database = Connector.getDatabase();
        try {
            if (isFirstPage) {
                database.execSQL("delete from PclassInfo");
            }

            PclassInfo pclass;
            ContentValues values = new ContentValues();
            database.beginTransaction();
            for (int i = 0; i < pclasses.size(); i++) {
                pclass = pclasses.get(i);
                values = new ContentValues();
                values.put("sid", pclass.sid);
                values.put("parentId", pclass.parentId);
                values.put("name", pclass.name);
                values.put("childrenCount", pclass.childrenCount);
                values.put("count", pclass.childrenCount);
                values.put("hide", pclass.hide);
                database.insert("PclassInfo", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Serialises nested objects into their JSON fields only when present, so an absent list leaves
     * any existing JSON string on the object untouched. The stored row is then replaced by
     * deleting on sid and saving again.
     */
    public void saveProduct(Product product) {
        List<Product> products = new ArrayList<Product>();

        if (product.image != null) {
            product.imageJson = Json2Bean.toJsonFromBean(product.image);
        }
        if (!ListUtils.isEmpty(product.images)) {
            product.imagesJson = Json2Bean.toJsonFromBean(product.images);
        }
        if (!ListUtils.isEmpty(product.tagNames)) {
            product.tagNamesJson = Json2Bean.toJsonFromBean(product.tagNames);
        }
        if (product.extras != null && product.extras.size() > 0) {
            product.extrasJson = Json2Bean.toJsonFromBean(product.extras);
        }
        if(product.colors!=null&&product.colors.size()>0){
            product.colorsJson=Json2Bean.toJsonFromBean(product.colors);
        }
        // Fresh timestamp, so the expiry purge in saveProducts keeps this row until the duration
        // passes.
        product.timestamp = new TimestampUtil().getTimestamp();

        products.add(product);
        DataSupport.deleteAll("Product", "sid=?", String.valueOf(product.sid));
        DataSupport.saveAll(products);
    }

    /**
     * The transaction opens before the try, so endTransaction in finally always pairs with it. For
     * each product it copies the image URLs into flat columns, serialises the nested fields, then
     * updates or inserts by sid. Afterwards, rows stamped before the cutoff are deleted. On any
     * error the message is logged and the whole batch, purge included, rolls back.
     */
    @SuppressWarnings("unused")
    public void saveProducts(List<Product> resultList) {
        SQLiteDatabase database = Connector.getDatabase();
        database.beginTransaction();
        try {

            Product product;
            int timestamp = new TimestampUtil().getTimestamp();
            ContentValues values = null;
            Cursor cursor = null;
            String[] conditionArgs = null;
            for (int i = 0; i < resultList.size(); i++) {
                product = resultList.get(i);
                if (product.image != null) {
                    product.url = product.image.url;
                    product.thumbnailUrl = product.image.thumbnailUrl;
                    product.imageJson = Json2Bean.toJsonFromBean(product.image);
                }
                if (!ListUtils.isEmpty(product.images)) {
                    product.imagesJson = Json2Bean.toJsonFromBean(product.images);
                }
                if (!ListUtils.isEmpty(product.tagNames)) {
                    product.tagNamesJson = Json2Bean.toJsonFromBean(product.tagNames);
                }
                if (product.extras != null && product.extras.size() > 0) {
                    product.extrasJson = Json2Bean.toJsonFromBean(product.extras);
                }
                conditionArgs = new String[]{String.valueOf(product.sid)};
                cursor = database.rawQuery("select sid from product where sid = ? ", conditionArgs);
                values = getProductCV(product);
                // Every updated or inserted row gets the batch timestamp; this is what separates
                // refreshed products from stale ones in the purge below.
                values.put("timestamp", timestamp);
                if (cursor != null && cursor.moveToNext()) {
                    database.update("product", values, "sid=?", conditionArgs);
                } else {
                    values.put("sid", product.sid);
                    database.insert("product", null, values);
                }
                cursor.close();
                cursor = null;
            }

            // 删除过期商品（本地有 服务器无的）
            database.execSQL("delete from product where timestamp < " + (timestamp - KFTConst.DATA_EFFECTIVE_DURATION));
            // Marks success only after the purge, so a failing purge also undoes the updates and
            // inserts.
            database.setTransactionSuccessful();
        } catch (Exception error) {
            Logger.e(TAG,error.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only type 0 clears the business's existing groups first; other types are appended without
     * removing anything.
     */
    public void saveSizeGroup(List<SizeGroup> groups, int type) {
        if (type == 0)
            clearSizeGroup(type);
        DataSupport.saveAll(groups);
    }

    /**
     * Treats the batch as a later page, so the supplier table is never wiped up front.
     */
    public void saveSuppliers(List<Supplier> suppliers) {
        saveSuppliers(suppliers, false);
    }

    /**
     * 更新数据
     *
     * @param suppliers
     */
    public void saveSuppliers(List<Supplier> suppliers, boolean isFirstPage) {
        // When this is the first page and the app is not in standalone mode, the table is wiped
        // before the transaction opens. Each supplier is then updated or inserted by sid. Stale
        // rows are purged at the end, again only when not standalone. Errors are swallowed and
        // roll back the updates, inserts and purge, but not the wipe.
        SQLiteDatabase database = Connector.getDatabase();
        try {
            boolean userStandAlone = KFTApplication.getInstance().isUseStandAlone();
            if (isFirstPage && !userStandAlone) {
                database.execSQL("delete from supplier");
            }

            int timestamp = new TimestampUtil().getTimestamp();
            Supplier supplier = null;
            ContentValues values = null;
            Cursor cursor = null;
            String[] conditionArgs = null;

            database.beginTransaction();
            for (int i = 0; i < suppliers.size(); i++) {
                supplier = suppliers.get(i);
                supplier.timestamp = timestamp;
                conditionArgs = new String[]{String.valueOf(supplier.sid)};
                cursor = database.rawQuery("select sid from supplier where sid = ? ", conditionArgs);
                values = new ContentValues();
                values.put("businessId", supplier.businessId);
                values.put("businessName", "A"+supplier.businessName);
                values.put("currencyId", supplier.currencyId);
                values.put("currencyName", supplier.currencyName);
                values.put("name", supplier.name);
                values.put("linker", supplier.linker);
                values.put("telephone", supplier.telephone);
                values.put("address", supplier.address);
                values.put("email", supplier.email);
                values.put("discount", supplier.discount);
                values.put("financeDay", supplier.financeDay);
                values.put("productPrefix", supplier.productPrefix);
                values.put("sn", supplier.sn);
                values.put("status", supplier.status);
                values.put("updateTime", supplier.updateTime);
                values.put("timestamp", timestamp);
                // firstSpell holds the pinyin initials of the name and firstLetter its first
                // character; they are written only for a non-empty name, and getSupplier and
                // getSuppliers sort on firstSpell.
                if (!StringUtils.isEmpty(supplier.name)) {
                    String firstSpell = PinyinUtil.toInitials(supplier.name);
                    values.put("firstSpell", firstSpell);
                    if (!StringUtils.isEmpty(firstSpell)) {
                        values.put("firstLetter", firstSpell.substring(0, 1));
                    }
                }
                // Stores an empty string instead of JSON when there are no card images.
                values.put("cardImagesJson", !ListUtils.isEmpty(supplier.cardImages) ? Json2Bean.toJsonFromBean(supplier.cardImages) : "");
                if (cursor != null && cursor.moveToNext()) {
                    database.update("supplier", values, "sid=?", conditionArgs);
                } else {
                    values.put("sid", supplier.sid);
                    database.insert("supplier", null, values);
                }
                cursor.close();
                cursor = null;
            }

            // 删除过期供应商（本地有 服务器无的）
            if (!userStandAlone) {
                database.execSQL("delete from supplier where timestamp < " + (timestamp - KFTConst.DATA_EFFECTIVE_DURATION));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Follows the same delete-then-saveAll pattern as saveCategories, but the stale purge here
     * runs only in standalone mode. saveAll runs after the transaction ends, whether it committed
     * or not.
     */
    public void saveTags(List<Tag> tags) {
        SQLiteDatabase database = Connector.getDatabase();
        try {
            database.beginTransaction();
            int timestamp = new TimestampUtil().getTimestamp();
            if (KFTApplication.getInstance().isUseStandAlone())
                database.execSQL("delete from tag where timestamp < "
                        + (timestamp - KFTConst.DATA_EFFECTIVE_DURATION));
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).timestamp = timestamp;
                database.delete("tag", "sid=?",
                        new String[]{"" + tags.get(i).sid});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        DataSupport.saveAll(tags);
    }

    /**
     * Writes show as 1 or 0 into every row of the current business that matches the code and type,
     * with code and type bound as arguments. Errors are logged, not thrown.
     */
    public void updateExtraField(ExtraField extraField) {
        try {
            int businessId = KFTApplication.getInstance().getBusinessId();
            String sql = "update ExtraField set show = " + (extraField.show ? 1 : 0);
            sql += " where code = ?";
            sql += " and type = ?";
            sql += " and businessId=" + businessId;
            Connector.getDatabase().execSQL(sql, new Object[]{extraField.code, extraField.type});
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * Sets the class's hide flag first, then recounts the visible children of its parent with
     * getPclassChildCount and stores that in the parent's childrenCount. The order matters:
     * recounting after the hide update makes the count reflect the new state. For example, hiding
     * one of three visible children leaves the parent with 2.
     */
    public void updatePclass(PclassInfo pclassInfo) {
        try {
            int hide = (pclassInfo.hide ? 1 : 0);
            long parentId = pclassInfo.parentId;

            SQLiteDatabase database = Connector.getDatabase();
            String sql = "update PclassInfo set hide = " + hide + " where sid =" + pclassInfo.sid;
            database.execSQL(sql);
            sql = "update PclassInfo set childrenCount = " + getPclassChildCount(pclassInfo.parentId) + " where sid =" + parentId;
            database.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
    }
}
