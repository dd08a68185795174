/*
 * Moves product attributes between a Goods or Product object and a list of FieldInfo entries keyed
 * by field code, and builds that list from a comma-separated string of codes. getFields turns the
 * codes into FieldInfo entries with a display name and data type. extractValue then either fills
 * each entry's value from the object (load) or copies the entries back onto the object (save).
 * Numeric fields are converted through getDoubleValue and value2String. Codes starting with extra-
 * are stored in the object's extras map under the code with that text removed. The prefix held by
 * the instance is used only when generating a product number.
 */
package com.brivofen.zhaohuo.utils;

import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.bean.FieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldSortHelper {

    /**
     * Optional prefix placed before generated product numbers; when it is empty, no prefix is
     * added.
     */
    private String mProductPrefix;


    public FieldSortHelper() {
    }


    public FieldSortHelper(String productPrefix) {
        mProductPrefix = productPrefix;
    }


    /**
     * 自动生成商品编号
     */
    private String generateProNumber() {
        // The result is the prefix followed by twelve digits, two each for year, month, day, hour,
        // minute and second; two calls within the same second give the same number.
        String code = "";
        if (!StringUtils.isEmpty(mProductPrefix)) {
            code = mProductPrefix;
        }
        code += DateUtil.getCurDateStr("yyMMddHHmmss");

        return code;
    }


    /**
     * Input that StringUtils treats as empty counts as 0; any other text must parse as a double,
     * or Double.parseDouble throws NumberFormatException.
     */
    private double getDoubleValue(String value) {
        if (StringUtils.isEmpty(value))
            value = "0";
        return Double.parseDouble(value);
    }


    /**
     * Zero becomes an empty string so unset numbers show as blank; for example, 0.0 gives "",
     * while other values go through NumericFormat.formatDouble.
     */
    private String value2String(double value) {
        String sValue = "";
        if (value != 0.0f)
            sValue = NumericFormat.formatDouble(value) + "";

        return sValue;
    }


    /**
     * With save false, each FieldInfo's value is filled from the Goods; with save true, the values
     * are copied onto the Goods, which is changed in place and returned. Codes that match no case
     * and do not start with extra- are left untouched.
     */
    public Goods extractValue(Goods product, List<FieldInfo> list, boolean save) {

        // On save this stays a new map, so after the loop the Goods' extras hold only the extra-
        // entries from the list and any earlier extras are replaced; on load it is the object's
        // own map or one parsed from extrasJson.
        Map<String, String> extras = new HashMap<>();

        if (!save) {
            if (product.extras != null) {
                extras = product.extras;
            } else if (!StringUtils.isEmpty(product.extrasJson)) {
                extras = Json2Bean.getMap(product.extrasJson, String.class);
            }
        }

        String keyExtra;
        for (FieldInfo info : list) {

            // Matching is case-sensitive, so a code such as Barcode falls into the default branch
            // and is ignored.
            switch (info.code) {
                case "productNumber":
                    if (save) {
                        product.productNumber = info.value;
                    } else {
                        info.value = product.productNumber;
                    }
                    break;
                case "barcode":
                    if (save) {
                        product.barcode = info.value;
                    } else {
                        info.value = product.barcode;
                    }
                    break;
                case "factoryProductNumber":
                    if (save) {
                        product.factoryProductNumber = info.value;
                    } else {
                        info.value = product.factoryProductNumber;
                    }
                    break;
                case "unitPrice":
                    if (save) {
                        product.unitPrice = getDoubleValue(info.value);
                    } else {
                        // Loading a zero price gives an empty value, and saving that empty value
                        // gives 0 again, so zero round-trips as blank.
                        info.value = value2String(product.unitPrice);
                    }
                    break;
                case "taxPrice":
                    if (save) {
                        product.taxPrice = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.taxPrice);
                    }
                    break;
                case "packingBox":
                    if (save) {
                        product.packingBox = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.packingBox);
                    }
                    break;
                case "packingBag":
                    if (save) {
                        product.packingBag = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.packingBag);
                    }
                    break;
                case "boxVolume":
                    if (save) {
                        product.boxVolume = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.boxVolume);
                    }
                    break;
                case "boxWeight":
                    if (save) {
                        product.boxWeight = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.boxWeight);
                    }
                    break;


                default:
                    if (info.code.startsWith("extra-")) {
                        // replace removes every occurrence of extra-, not only the leading one;
                        // for example, extra-color gives the key color.
                        keyExtra = info.code.replace("extra-", "");
                        if (save) {
                            // If the list repeats a code, only the first entry for that key is
                            // kept, because the map starts empty on save.
                            if (!extras.containsKey(keyExtra))
                                extras.put(keyExtra, info.value);
                        } else if (extras != null && extras.containsKey(keyExtra)) {
                            // When the key is absent, the entry keeps the value it already had.
                            info.value = extras.get(keyExtra);
                        }
                    }
                    break;
            }
        }

        // Assigned only on save; loading never writes to the object's extras.
        if (save) {
            product.extras = extras;
        }
        return product;
    }


    /**
     * Same mapping as the Goods overload, applied to Product fields; the two must be changed
     * together when a field code is added.
     */
    public Product extractValue(Product product, List<FieldInfo> list, boolean save) {

        Map<String, String> extras = new HashMap<>();

        if (!save) {
            if (product.extras != null) {
                extras = product.extras;
            } else if (!StringUtils.isEmpty(product.extrasJson)) {
                extras = Json2Bean.getMap(product.extrasJson, String.class);
            }
        }

        String keyExtra;
        for (FieldInfo info : list) {

            switch (info.code) {
                case "productNumber":
                    if (save) {
                        product.productNumber = info.value;
                    } else {
                        info.value = product.productNumber;
                    }
                    break;
                case "barcode":
                    if (save) {
                        product.barcode = info.value;
                    } else {
                        info.value = product.barcode;
                    }
                    break;
                case "factoryProductNumber":
                    if (save) {
                        product.factoryProductNumber = info.value;
                    } else {
                        info.value = product.factoryProductNumber;
                    }
                    break;
                case "unitPrice":
                    if (save) {
                        product.unitPrice = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.unitPrice);
                    }
                    break;
                case "taxPrice":
                    if (save) {
                        product.taxPrice = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.taxPrice);
                    }
                    break;
                case "packingBox":
                    if (save) {
                        product.packingBox = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.packingBox);
                    }
                    break;
                case "packingBag":
                    if (save) {
                        product.packingBag = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.packingBag);
                    }
                    break;
                case "boxVolume":
                    if (save) {
                        product.boxVolume = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.boxVolume);
                    }
                    break;
                case "boxWeight":
                    if (save) {
                        product.boxWeight = getDoubleValue(info.value);
                    } else {
                        info.value = value2String(product.boxWeight);
                    }
                    break;


                default:
                    if (info.code.startsWith("extra-")) {
                        keyExtra = info.code.replace("extra-", "");
                        if (save) {
                            if (!extras.containsKey(keyExtra))
                                extras.put(keyExtra, info.value);
                        } else if (extras != null && extras.containsKey(keyExtra)) {
                            info.value = extras.get(keyExtra);
                        }
                    }
                    break;
            }
        }

        if (save) {
            product.extras = extras;
        }
        return product;
    }
    


    /**
     * Returns one FieldInfo per code, in input order, skipping supplierName, title, categoryName,
     * tag and image in any letter case. For example, "barcode,extra-color,title" gives
     * barcode/条形码/string and extra-color/color/string.
     */
    public List<FieldInfo> getFields(String fileds) {
        String def = "";
        List<FieldInfo> list = new ArrayList<>();

        String code, name, dataType;
        // Codes are not trimmed, so a space after a comma produces a code that matches no case; an
        // empty input string yields a single entry with an empty code.
        for (String key : fileds.split(",")) {

            if (key.equalsIgnoreCase("supplierName") ||
                    key.equalsIgnoreCase("title") ||
                    key.equalsIgnoreCase("categoryName") ||
                    key.equalsIgnoreCase("tag") ||
                    key.equalsIgnoreCase("image")
                    )
                continue;

            code = key;
            name = def;
            dataType = "string";
            // Unlike the skip check above, these cases are case-sensitive.
            switch (key) {
                case "boxVolume":
                    name = "每箱体积";
                    dataType = "Number";
                    break;
                case "boxWeight":
                    name = "每箱重量";
                    dataType = "Number";
                    break;
                case "productNumber":
                    name = "货号";
                    break;
                case "factoryProductNumber":
                    name = "工厂款号";
                    break;
                case "barcode":
                    name = "条形码";
                    break;
                case "unitPrice":
                    name = "采购价";
                    dataType = "Number";
                    break;
                case "taxPrice":
                    name = "含税价";
                    dataType = "Number";
                    break;
                case "packingBox":
                    name = "装箱数";
                    dataType = "Number";
                    break;
                case "packingBag":
                    name = "中包数";
                    dataType = "Number";
                    break;

                // A code that is neither a known field nor an extra- code keeps an empty name and
                // the type string.
                default:
                    if (key.startsWith("extra-")) {
                        code = key;
                        name = code.replace("extra-", "");
                    }
                    break;
            }

            list.add(new FieldInfo(code, name, dataType));
        }

        return list;
    }


    /**
     * Changes the prefix used by numbers generated after this call.
     */
    public void setProductPrefix(String productPrefix) {
        mProductPrefix = productPrefix;
    }
}
