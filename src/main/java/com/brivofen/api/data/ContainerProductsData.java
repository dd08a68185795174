/*
 * Pairs a total count with a list of ContainerProduct records.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ContainerProduct;

import java.util.List;

/*
* 搜索所有型号
* */
public class ContainerProductsData {
    public int total;
    public List<ContainerProduct> list;
}
