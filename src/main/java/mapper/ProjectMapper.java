/*
 * Turns tour-plan project entries into selection items already marked selected, copying each
 * project's id, name and code. A null list yields an empty list.
 */
package mapper;

import com.dalveno.generic.dto.ZaltaRoDetailProjectDTO;

import java.util.ArrayList;
import java.util.List;

import selection.ProductLineViewModel;

/** A tour-plan entry's projects (sites) as chosen selection items. */
public class ProjectMapper {
    public static List<ProductLineViewModel> map(List<ZaltaRoDetailProjectDTO> projects) {
        List<ProductLineViewModel> items = new ArrayList<>();
        if (projects == null) return items;
        for (ZaltaRoDetailProjectDTO entry : projects) {
            // Null entries and entries without a project are dropped, so the items keep the input
            // order minus those.
            if (entry == null || entry.getProject() == null) continue;
            ProductLineViewModel item = new ProductLineViewModel();
            item.setId(entry.getProject().getId());
            item.setName(entry.getProject().getName());
            item.setCode(entry.getProject().getCode());
            item.setSelected(true);
            items.add(item);
        }
        return items;
    }
}
