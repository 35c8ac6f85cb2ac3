/*
 * Picks the current product once, when the class loads, from the ProductUtil variant checks.
 */
package com.selvirel.sdk;

import com.selvirel.product.AppProduct;
import com.selvirel.product.ProductUtil;

/**
 * The product this build is.
 */
public class AppKeyConstants {

    /**
     * The QCWEATHER check is tried first; when neither check holds, the product is JBQL.
     */
    public static AppProduct currentProduct = ProductUtil.isQcWeatherVariant() ? AppProduct.QCWEATHER
            : ProductUtil.isSxcWeatherVariant() ? AppProduct.TQSXC : AppProduct.JBQL;
}
