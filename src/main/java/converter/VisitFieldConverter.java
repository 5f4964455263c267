/*
 * Copies a visit type field between its server DTO and the item the visit screen uses, in both
 * directions.
 */
package converter;

import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;

import data.VisitFieldItem;

/** A visit screen field back to the visit type field the server knows (id, name, required, data type). */
public final class VisitFieldConverter {

    private VisitFieldConverter() {
    }

    public static VisitTypeFieldDTO toDto(VisitFieldItem item) {
        // Only toDto passes null through; fromDto has no such check and needs both arguments
        // non-null.
        if (item == null) {
            return null;
        }
        VisitTypeFieldDTO dto = new VisitTypeFieldDTO();
        // The item's type maps to the DTO's data type. Key and options are not copied, so they are
        // lost on the way back.
        dto.setId(item.getFieldId());
        dto.setName(item.getName());
        dto.setRequired(item.getRequired());
        dto.setDataType(item.getType());
        return dto;
    }

    public static VisitFieldItem fromDto(VisitTypeFieldDTO field, VisitTypeDTO type) {
        VisitFieldItem item = new VisitFieldItem();
        item.setFieldId(field.getId());
        item.setName(field.getName());
        item.setRequired(field.getRequired());
        item.setType(field.getDataType());
        // The owning type's id and its DistanceInfo form are both set, so each field carries the
        // visit type it belongs to.
        item.setVisitTypeId(type.getId());
        item.setVisitType(VisitStatusConverter.toItem(type));
        return item;
    }
}
