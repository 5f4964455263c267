/*
 * Flattens the field definitions of visit types into VisitTypeFieldViewModel rows, each stamped
 * with the id of the visit type that owns it. It also maps a single view model back to a field
 * DTO.
 */
package app.mapper;

import app.util.StringUtils;
import app.viewmodel.VisitTypeFieldViewModel;

import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;

import java.util.ArrayList;
import java.util.List;

public class VisitTypeFieldMapper {

	public static List<VisitTypeFieldViewModel> fieldsToViewModels(VisitTypeDTO dto) {
		// Unlike the other mappers here, this always returns a list and never null, including for
		// a null DTO or an empty field list. Null fields are skipped.
		List<VisitTypeFieldViewModel> viewModels = new ArrayList<>();
		if(dto!=null) {
			List<VisitTypeFieldDTO> fieldList = dto.getFieldList();
			if(StringUtils.isNotEmpty(fieldList)) {
				for(VisitTypeFieldDTO f: fieldList) {
					if(f==null) {
						continue;
					}
					VisitTypeFieldViewModel viewModel = new VisitTypeFieldViewModel();
					viewModel.setId(f.getId());
					viewModel.setName(f.getName());
					viewModel.setRequired(f.getRequired());
					viewModel.setDataType(f.getDataType());
					viewModel.setSequence(f.getSequence());
					viewModel.setVisitTypeId(dto.getId());
					viewModels.add(viewModel);
				}
			}
		}
		return viewModels;
	}
	
	/**
	 * Joins the fields of every visit type in list order. A null visit type adds nothing, because
	 * fieldsToViewModels returns an empty list for it.
	 */
	public static List<VisitTypeFieldViewModel> allFieldsToViewModels(List<VisitTypeDTO> dtoList) {
		List<VisitTypeFieldViewModel> viewModels = new ArrayList<>();
		if(dtoList!=null) {
			for(VisitTypeDTO dto:dtoList) {
				viewModels.addAll(fieldsToViewModels(dto));
			}
		}
		return viewModels;
	}
	
	/**
	 * Only id, name and data type are copied back. Required, sequence and visit type id are left
	 * unset on the DTO.
	 */
	public static VisitTypeFieldDTO toFieldDto(VisitTypeFieldViewModel viewModel) {
		VisitTypeFieldDTO dto = null;
		if(viewModel!=null) {
			dto=new VisitTypeFieldDTO();
			dto.setId(viewModel.getId());
			dto.setName(viewModel.getName());
			dto.setDataType(viewModel.getDataType());
		}
		return dto;
	}

}
