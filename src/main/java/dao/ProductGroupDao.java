package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.ProductGroupDTO;

/** Local table product_group: the downloaded list, one JSON row each. */
public class ProductGroupDao extends JsonTableDao<ProductGroupDTO> {

    public ProductGroupDao(Context context) {
        super(context, "product_group", ProductGroupDTO.class);
    }
}
