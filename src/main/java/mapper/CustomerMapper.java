/*
 * Turns tour-plan customer entries into selection items already marked selected, copying each
 * customer's id, name and code. A null list gives an empty list.
 */
package mapper;

import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;

import java.util.ArrayList;
import java.util.List;

import selection.ProductLineViewModel;

/** A tour-plan entry's customers as chosen selection items. */
public class CustomerMapper {
    public static List<ProductLineViewModel> map(List<ZaltaRoDetailCustomerDTO> customers) {
        List<ProductLineViewModel> items = new ArrayList<>();
        if (customers == null) return items;
        for (ZaltaRoDetailCustomerDTO entry : customers) {
            // Entries that are null or lack a customer are dropped, so three entries with one
            // customer missing give two items.
            if (entry == null || entry.getCustomer() == null) continue;
            ProductLineViewModel item = new ProductLineViewModel();
            item.setId(entry.getCustomer().getId());
            item.setName(entry.getCustomer().getCustomerName());
            item.setCode(entry.getCustomer().getCustomerCode());
            item.setSelected(true);
            items.add(item);
        }
        return items;
    }
}
