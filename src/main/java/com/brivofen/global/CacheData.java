/*
 * Static fields that share purchase and arrived product data process-wide; both start null.
 */
package com.brivofen.global;

import com.brivofen.api.data.ArrivedProductData;
import com.brivofen.api.data.PurchaseProductData;

public class CacheData {
    public static PurchaseProductData purchaseProductData;
    public static ArrivedProductData arrivedProductData;
}
