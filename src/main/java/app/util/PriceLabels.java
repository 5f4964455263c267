package app.util;

import com.dalveno.generic.dto.ProductDTO;

/**
 * The quantity type a product is ordered in, by order kind: the same table as the quantity type
 * in SecondaryOrderSaver.computeOrderDetails (dealer + distributor: dealer orders; distributor
 * only: primary orders; otherwise the retailer's).
 */
public class PriceLabels {

    public static String getLabel(ProductDTO product, Boolean isDealer, Boolean isDistributor) {
        if (product == null) return null;
        if (StringUtils.isTrue(isDistributor)) {
            return StringUtils.isTrue(isDealer) ? product.getDealerOrderQuantityType() : product.getDistributorOrderQuantity();
        }
        return product.getRetailerOrderQuantity();
    }
}
