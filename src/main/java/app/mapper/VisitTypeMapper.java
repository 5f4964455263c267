/*
 * Converts VisitTypeDTO objects into DistanceInfo view models. Each one holds the id, the name,
 * the customer, distributor and project flags, and the maximum allowed distance.
 */
package app.mapper;

import app.viewmodel.DistanceInfo;

import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.ArrayList;
import java.util.List;

public class VisitTypeMapper {

	public static List<DistanceInfo> toViewModels(List<VisitTypeDTO> dtoList) {
		// A null input list gives null output. A null element yields a null entry, since
		// toViewModel returns null for it.
		List<DistanceInfo> viewModels = null;
		if(dtoList!=null) {
			viewModels = new ArrayList<>();
			for(VisitTypeDTO dto: dtoList) {
				viewModels.add(toViewModel(dto));
			}
		}
		return viewModels;
	}
	
	
	public static DistanceInfo toViewModel(VisitTypeDTO dto) {
		DistanceInfo viewModel = null;
		if(dto!=null) {
			viewModel = new DistanceInfo();
			viewModel.setId(dto.getId());
			viewModel.setName(dto.getName());
			viewModel.setForCustomer(dto.getForCustomer());
			viewModel.setForDistributor(dto.getForDistributor());
			viewModel.setForProject(dto.getForProject());
			viewModel.setMaxAllowedDistance(dto.getMaxAllowedDistance());
		}
		return viewModel;
	}
}
