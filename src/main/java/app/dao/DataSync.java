package app.dao;

import android.content.Context;

import app.db.JsonTableDao;


/** Local table customer_distributor: the downloaded list, one JSON row each. */
public class DataSync extends JsonTableDao<Object> {

    public DataSync(Context context) {
        super(context, "customer_distributor", Object.class);
    }

    public void clearAll() {
        deleteAll();
    }

    /**
     * The distributors the customer is linked to (its CustomerDistributorList), each as the local
     * distributor table keeps it when it has it.
     */
    public java.util.List<com.dalveno.generic.dto.DistributorDTO> getDistributorsByCustomer(com.dalveno.generic.dto.CustomerDTO customer) {
        java.util.List<com.dalveno.generic.dto.DistributorDTO> distributors = new java.util.ArrayList<>();
        if (customer == null || customer.getCustomerDistributorList() == null) return distributors;
        DistributorDao dao = new DistributorDao(context);
        for (com.dalveno.generic.dto.CustomerDistributorDTO link : customer.getCustomerDistributorList()) {
            com.dalveno.generic.dto.DistributorDTO distributor = link == null ? null : link.getDistributor();
            if (distributor == null || distributor.getId() == null) continue;
            com.dalveno.generic.dto.DistributorDTO kept = dao.getById(distributor.getId());
            distributors.add(kept != null ? kept : distributor);
        }
        return distributors;
    }
}
