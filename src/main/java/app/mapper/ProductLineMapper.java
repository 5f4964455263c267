/*
 * Maps ProductLineDTO objects to ProductLineViewModel objects that carry only id and name, either
 * one at a time or across a list through the single-item overload.
 */
package app.mapper;

import app.data.ProductLineViewModel;

import com.dalveno.generic.dto.ProductLineDTO;

import java.util.ArrayList;
import java.util.List;

public class ProductLineMapper {
	/**
	 * method to convert {@link ProductLineDTO} list to
	 * {@link ProductLineViewModel} list
	 */
	public static List<ProductLineViewModel> toViewModel(List<ProductLineDTO> dtoList) {
		// A null list returns null. Null elements map to null entries rather than being skipped.
		List<ProductLineViewModel> modelList = null;
		if (dtoList != null) {
			modelList = new ArrayList<ProductLineViewModel>();
			for (ProductLineDTO dto : dtoList) {
				modelList.add(toViewModel(dto));
			}
		}
		return modelList;
	}

	/**
	 * method to convert {@link ProductLineDTO} to {@link ProductLineViewModel}
	 */
	public static ProductLineViewModel toViewModel(ProductLineDTO dto) {
		return dto != null ? new ProductLineViewModel(dto.getId(), dto.getName())
				: null;
	}
}
