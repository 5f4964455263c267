/*
 * Checks the mapper classes that turn DTOs into view models and back. The DTOs are parsed with
 * Gson from JSON literals, so neither Android nor the backend is involved. Each assertion follows
 * one value through a mapper: a name, joined market ids, a rank, a visit type id and a field data
 * type.
 */
package app.mapper;

import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Collections;

import app.viewmodel.DistanceInfo;
import app.viewmodel.UserViewModel;
import app.viewmodel.VisitTypeFieldViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DTOs to view models and back. */
public class MappersTest {
    private final Gson gson = new Gson();

    @Test
    public void mapsProductLinesUsersAndVisitTypes() {
        ProductLineDTO line = gson.fromJson("{\"Id\":3,\"Name\":\"Paints\"}", ProductLineDTO.class);
        assertEquals("Paints", ProductLineMapper.toViewModel(Collections.singletonList(line)).get(0).getName());
        // A null list maps to null, not to an empty list.
        assertNull(ProductLineMapper.toViewModel((java.util.List<ProductLineDTO>) null));

        // The user's single market 20 has parent market 1, and the role's SolnoTo carries id 9 and
        // rank 3.
        UserDTO user = gson.fromJson("{\"Id\":5,\"UserName\":\"rana\",\"UserRole\":{\"Id\":2,\"SolnoTo\":{\"Id\":9,\"Rank\":3}},"
                + "\"MarketList\":[{\"Id\":20,\"ParentMarketList\":[{\"Id\":1}]}]}", UserDTO.class);
        UserViewModel model = UserMapper.toViewModel(user);
        // The market's own id comes first and is followed by its parent's id, joined by a comma.
        assertEquals("20,1", model.getMarketIds());
        assertEquals(Integer.valueOf(3), model.getRank());
        UserDTO back = UserMapper.toDTO(model);
        // Mapping back rebuilds the role's SolnoTo from the view model and keeps id 9.
        assertEquals(Long.valueOf(9), back.getUserRole().getSolnoTo().getId());

        // The field list ends with a null entry, and the mapped list must still begin with the
        // Photo field.
        VisitTypeDTO type = gson.fromJson("{\"Id\":4,\"Name\":\"Order\",\"ForCustomer\":true,\"MaxAllowedDistance\":150.0,"
                + "\"FieldList\":[{\"Id\":8,\"Name\":\"Photo\",\"DataType\":\"IMAGE\"},null]}", VisitTypeDTO.class);
        VisitTypeFieldViewModel field = VisitTypeFieldMapper.allFieldsToViewModels(Collections.singletonList(type)).get(0);
        // Each field view model carries the id of the visit type it came from.
        assertEquals(Long.valueOf(4), field.getVisitTypeId());
        assertEquals("IMAGE", VisitTypeFieldMapper.toFieldDto(field).getDataType());
        DistanceInfo purpose = VisitTypeMapper.toViewModel(type);
        assertEquals(Double.valueOf(150.0), purpose.getMaxAllowedDistance());
        assertEquals(Boolean.TRUE, purpose.getForCustomer());
    }
}
