package app.dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;

import java.util.List;

import app.model.ProductClassification;

/** Local table product: the downloaded list, one JSON row each. */
public class ProductRepository extends JsonTableDao<ProductDTO> {

    public ProductRepository(Context context) {
        super(context, "product", ProductDTO.class);
    }

    public void saveAll(List<ProductDTO> products) {
        insertAll(products);
    }

    /** The kept products (the criteria and classification select nothing more yet). */
    public List<ProductDTO> getProducts(SearchCriteriaDTO criteria, ProductClassification classification) {
        return getAll();
    }
}
