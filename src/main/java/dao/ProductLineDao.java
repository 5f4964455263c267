package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.ProductLineDTO;

/** Local table product_line: the downloaded list, one JSON row each. */
public class ProductLineDao extends JsonTableDao<ProductLineDTO> {

    public ProductLineDao(Context context) {
        super(context, "product_line", ProductLineDTO.class);
    }
}
