/*
 * Maps visit statuses between VisitStatusDTO and CustomerApi by id and name, and turns a
 * VisitTypeDTO into the DistanceInfo row the visit screen lists.
 */
package converter;

import com.dalveno.generic.dto.VisitStatusDTO;
import com.dalveno.generic.dto.VisitTypeDTO;

import data.CustomerApi;
import data.DistanceInfo;

/** Kept visit statuses and visit types to the rows of the visit screen, and a chosen status back. */
public final class VisitStatusConverter {

    private VisitStatusConverter() {
    }

    public static VisitStatusDTO toDto(CustomerApi status) {
        // Only toDto passes null through; fromDto and toItem read their argument straight away.
        if (status == null) {
            return null;
        }
        VisitStatusDTO dto = new VisitStatusDTO();
        dto.setId(status.getId());
        dto.setName(status.getName());
        return dto;
    }

    public static CustomerApi fromDto(VisitStatusDTO dto) {
        CustomerApi status = new CustomerApi();
        status.setId(dto.getId());
        status.setName(dto.getName());
        return status;
    }

    public static DistanceInfo toItem(VisitTypeDTO type) {
        // Only id and name are set, so code, description, sequence and status stay null. Because
        // equals compares ids, two items built from the same type match.
        DistanceInfo item = new DistanceInfo();
        item.setId(type.getId());
        item.setName(type.getName());
        return item;
    }
}
