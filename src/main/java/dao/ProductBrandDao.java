package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.ProductBrandDTO;

/** Local table product_brand: the downloaded list, one JSON row each. */
public class ProductBrandDao extends JsonTableDao<ProductBrandDTO> {

    public ProductBrandDao(Context context) {
        super(context, "product_brand", ProductBrandDTO.class);
    }
}
