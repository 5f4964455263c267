/*
 * Converts user DTOs from the shared generic library into flat UserViewModel objects and back. The
 * list overload hands each element to the single-item toViewModel. That method copies the scalar
 * fields and flattens the nested role and market level into ids and a rank. It also turns the
 * markets into one joined JSON string and one joined id string. toDTO rebuilds the role and level
 * from the flat ids but never restores markets, so a user passed through toViewModel and then
 * toDTO loses its market data.
 */
package app.mapper;

import app.util.MarketJsonMapper;
import app.util.StringUtils;
import app.viewmodel.UserViewModel;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {
	/**
	 * method to convert {@link UserDTO} list to {@link UserViewModel} list
	 */
	public static List<UserViewModel> toViewModel(List<UserDTO> dtoList) {
		// A null input list yields null, not an empty list. A null element inside a non-null list
		// becomes a null entry, because the single-item overload returns null for it.
		List<UserViewModel> modelList = null;
		if (dtoList != null) {
			modelList = new ArrayList<UserViewModel>();
			for (UserDTO dto : dtoList) {
				modelList.add(toViewModel(dto));
			}
		}
		return modelList;
	}

	/**
	 * method to convert {@link UserDTO} to {@link UserViewModel}
	 */
	public static UserViewModel toViewModel(UserDTO dto) {
		UserViewModel model = null;
		if (dto != null) {
			model = new UserViewModel();
			model.setId(dto.getId());
			model.setUserName(dto.getUserName());
			model.setUserCode(dto.getUserCode());
			model.setDesignation(dto.getDesignation());

			// user role
			UserRoleDTO userRoleDTO = dto.getUserRole();
			// With no role on the DTO, the role id, role name, level id and rank all stay unset.
			// The level fields also stay unset when the role has no market level.
			if (userRoleDTO != null) {
				model.setUserRoleId(userRoleDTO.getId());
				model.setUserRoleName(userRoleDTO.getUserRoleName());
				SolnoToDTO solnoToDTO = userRoleDTO.getSolnoTo();
				if (solnoToDTO != null) {
					model.setSolnoToId(solnoToDTO.getId());
					model.setRank(solnoToDTO.getRank());
				}
			}
			
			// markets
			List<MarketDTO> marketList = dto.getMarketList();
			if(StringUtils.isNotEmpty(marketList)) {
				List marketJsonList = new ArrayList();
				// marketIds collects each market's own id followed by its parents' ids, with no
				// deduplication. For example, markets 5 and 6 that both have parent 1 give 5, 1,
				// 6, 1 before joinIds. Null markets and null parents are skipped and add nothing
				// to either list.
				List<Long> marketIds = new ArrayList<Long>();
				for(MarketDTO market: marketList) {
					if(market == null) {
						continue;
					}
					marketJsonList.add(MarketJsonMapper.toJson(market));
					marketIds.add(market.getId());
					List<MarketDTO> parentMarketList = market.getParentMarketList();
					if(StringUtils.isNotEmpty(parentMarketList)) {
						for(MarketDTO parent: parentMarketList) {
							if(parent == null) {
								continue;
							}
							marketIds.add(parent.getId());
						}
					}
				}
				model.setMarkets(StringUtils.joinJson(marketJsonList));
				model.setMarketIds(StringUtils.listToCsv(marketIds));
			}
			
			// image
			model.setImage(dto.getImage());
		}
		return model;
	}

	/**
	 * method to convert {@link UserViewModel} to {@link UserDTO}
	 */
	public static UserDTO toDTO(UserViewModel model) {
		UserDTO dto = null;
		if (model != null) {
			dto = new UserDTO();
			dto.setId(model.getId());
			dto.setUserName(model.getUserName());
			dto.setUserCode(model.getUserCode());
			dto.setDesignation(model.getDesignation());

			// The id variable is reused, first for the role id and then for the market level id. A
			// market level is only built inside a role, so a level id without a role id is
			// dropped.
			Long id = model.getUserRoleId();
			if (id != null) {
				UserRoleDTO userRoleDTO = new UserRoleDTO();
				userRoleDTO.setId(id);
				userRoleDTO.setUserRoleName(model.getUserRoleName());
				id = model.getSolnoToId();
				if (id != null) {
					SolnoToDTO solnoToDTO = new SolnoToDTO();
					solnoToDTO.setId(id);
					solnoToDTO.setRank(model.getRank());
					userRoleDTO.setSolnoTo(solnoToDTO);
				}
				dto.setUserRole(userRoleDTO);
			}
			dto.setImage(model.getImage());
		}
		return dto;
	}
}
