package mapper;

import com.dalveno.generic.dto.DistributorDTO;

import java.util.ArrayList;
import java.util.List;

import selection.ProductLineViewModel;

/** A tour-plan entry's distributor as a chosen selection item (an empty list when it has none). */
public class DistributorMapper {
    public static List<ProductLineViewModel> map(DistributorDTO distributor) {
        List<ProductLineViewModel> items = new ArrayList<>();
        if (distributor == null || distributor.getId() == null) return items;
        ProductLineViewModel item = new ProductLineViewModel();
        item.setId(distributor.getId());
        item.setName(distributor.getName());
        item.setCode(distributor.getCode());
        item.setSelected(true);
        items.add(item);
        return items;
    }
}
