/*
 * Records a scanned product image: a site, the saved image path, and the product it belongs to by
 * id and number. Unlike the other product ids in this package, productId is a String here. Values
 * are stored exactly as given, with no checks.
 */
package com.brivofen.tbl;

public class ScanPro {
    public Long ID;
    public String site;
    public String path;//保存图片的地址
    public String productId;//商品id
    public String productNumber;//产品编号

    /**
     * Leaves every field null, ID included.
     */
    public ScanPro() {
    }

    public ScanPro(Long iD, String site, String path, String productId, String productNumber) {
        super();
        ID = iD;
        this.site = site;
        this.path = path;
        this.productId = productId;
        this.productNumber = productNumber;
    }

    public Long getID() {
        return ID;
    }

    public String getPath() {
        return path;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getSite() {
        return site;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setSite(String site) {
        this.site = site;
    }

}
