package app.dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.CustomerDTO;

import java.util.Collections;

/** Local table customer: the downloaded list, one JSON row each. */
public class CustomerRepository extends JsonTableDao<CustomerDTO> {

    public CustomerRepository(Context context) {
        super(context, "customer", CustomerDTO.class);
    }

    /** Replaces the stored row of that customer. */
    public void update(CustomerDTO customer) {
        insertAll(Collections.singletonList(customer));
    }
}
