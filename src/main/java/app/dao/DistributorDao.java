/*
 * Stores and reads distributor records in the SQLite table distributor, converting each
 * DistributorDTO to a flat row and back. Scalar fields map to columns, while markets, contact
 * persons and branch offices are kept as JSON text. The ids of each market and its parent markets
 * are also joined into all_market_id_list so findByQuery can filter by market. Readers run a query
 * that assigns the inherited cursor field, then call readDistributor once per row.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorContactPersonDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.SqliteBaseDao;
import app.model.SoltaRexMarket;
import app.util.MarketJsonMapper;
import model.ApprovalStatus;
import app.util.StringUtils;

public class DistributorDao extends SqliteBaseDao {
	
	/**
	 * Jackson mapper used only for market_json, in both directions; contact persons and branch
	 * offices go through Gson, so each JSON column must be read with the library that wrote it.
	 */
	ObjectMapper objectMapper = new ObjectMapper();

	public DistributorDao(Context applicationContext) {
		super(applicationContext);
	}
	

	/**
	 * Groups branch offices by their distributor's id, keeping input order within each group;
	 * offices with no distributor are dropped, and a null list gives an empty map. For example,
	 * offices A and B of distributor 5 and C of distributor 7 give {5=[A, B], 7=[C]}.
	 */
	private Map<Long, List<DistributorBranchOfficeDTO>> groupBranchOfficesByDistributorId(
			List<DistributorBranchOfficeDTO> list) {
		Map<Long, List<DistributorBranchOfficeDTO>> result = new HashMap<>();
		if (list != null) {
			Long distributorId;
			BaseEntityDTO distributor;
			List<DistributorBranchOfficeDTO> tList;
			for (DistributorBranchOfficeDTO bo : list) {
				distributor = bo.getDistributor();
				if (distributor != null) {
					distributorId = distributor.getId();
					tList = result.get(distributorId);
					if (tList == null) {
						tList = new ArrayList<>();
					}
					tList.add(bo);
					result.put(distributorId, tList);
				}
			}
		}
		return result;
	}

	/**
	 * Flattens a distributor into column values, returning null for a null input. The organization
	 * and SoltaRex columns are left out entirely when the nested object is null.
	 */
	private ContentValues toContentValues(DistributorDTO d) {
		if (d == null)
			return null;
		ContentValues values = new ContentValues();
		values.put("id", d.getId());
		values.put("name", d.getName());
		values.put("code", d.getCode());
		values.put("image", d.getImage());
		values.put("owner_name", d.getOwnerName());
		values.put("address", d.getAddress());
		values.put("phone", d.getPhone());
		values.put("mobile", d.getMobile());
		values.put("email", d.getEmail());
		values.put("active", d.getActive());
		values.put("deleted", d.getDeleted());
		values.put("latitude", d.getLatitude());
		values.put("longitude", d.getLongitude());
		if (d.getOrganization() != null) {
			values.put("organization_id", d.getOrganization().getId());
		}
		if (d.getSoltaRex() != null) {
			values.put("distributor_type_id", d.getSoltaRex().getId());
			values.put("distributor_type_name", d.getSoltaRex().getName());
		}
		values.put("check_credit", d.getCheckCredit());
        values.put("balance", d.getBalance());
        values.put("credit_limit", d.getCreditLimit());
        values.put("due", d.getDue());
        values.put("current_month_invoiced_amount", d.getCurrentMonthInvoicedAmount());
        values.put("current_month_payment_amount", d.getCurrentMonthPaymentAmount());
        values.put("previous_month_invoiced_amount", d.getPreviousMonthInvoicedAmount());
        values.put("previous_month_payment_amount", d.getPreviousMonthPaymentAmount());
        // A null is stored as NULL, which the pending filters in getPendingDistributors and
        // findByQuery match with IS NULL.
        values.put("is_approved", d.getIsApproved());

		// Collect the ids of all markets and their parent markets
		List<MarketDTO> marketDTOList = d.getMarketList();
		if (StringUtils.isNotEmpty(marketDTOList)) {
			// Each market id is followed by its parents' ids, and repeats are kept: market 12 with
			// parents 3 and 1, then market 14 with parent 3, gives [12, 3, 1, 14, 3]. The column
			// is omitted when no ids are found.
			List<Long> marketIdList = new ArrayList<>();
			for (MarketDTO market : marketDTOList) {
				if (market == null) continue;
				marketIdList.add(market.getId());
				List<MarketDTO> ptMarketList = market.getParentMarketList();
				if (StringUtils.isNotEmpty(ptMarketList)) {
					for (MarketDTO ptMarket : ptMarketList) {
						if (ptMarket == null) continue;
						marketIdList.add(ptMarket.getId());
					}
				}
			}
			if (StringUtils.isNotEmpty(marketIdList)) {
				values.put("all_market_id_list", joinToString(marketIdList));
			}
		}

		// A serialization failure only drops market_json; the rest of the row is still returned.
		try {
			values.put("market_json", objectMapper.writeValueAsString(MarketJsonMapper.toSimpleList(marketDTOList)));
            Log.d("Distributor market", objectMapper.writeValueAsString(MarketJsonMapper.toSimpleList(marketDTOList)));
        } catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// These columns are set only for non-empty lists, so an empty list and a missing one are
		// stored alike.
		Gson gson = new Gson();
		if (StringUtils.isNotEmpty(d.getContactPersonList())) {
            values.put("contact_person_json", gson.toJson(d.getContactPersonList()));
		}
		if (StringUtils.isNotEmpty(d.getBranchOfficeList())) {
            values.put("branch_office_list_json", gson.toJson(d.getBranchOfficeList()));
		}
		return values;
	}

	/**
	 * Entries whose conversion gives null are skipped, so the result can be shorter than the
	 * input.
	 */
	private List<ContentValues> toContentValuesList(List<DistributorDTO> list) {
		List<ContentValues> result = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			ContentValues values;
			for (DistributorDTO d : list) {
				values = toContentValues(d);
				if (values != null) {
					result.add(values);
				}
			}
		}
		return result;
	}

	/**
	 * Reads the current row of the inherited cursor, which the caller must already have moved onto
	 * a row; with no cursor it returns an empty DTO. Organization and SoltaRex objects are always
	 * created, holding only the stored id and name.
	 */
	private DistributorDTO readDistributor() {
		DistributorDTO d = new DistributorDTO();
		if (cursor != null) {
			d.setId(getLong("id"));
			d.setName(getString("name"));
			d.setCode(getString("code"));
			d.setImage(getString("image"));
			d.setOwnerName(getString("owner_name"));
			d.setAddress(getString("address"));
			d.setPhone(getString("phone"));
			d.setMobile(getString("mobile"));
			d.setEmail(getString("email"));
			d.setActive(getBoolean("active"));
			d.setDeleted(getBoolean("deleted"));
			d.setLatitude(getDouble("latitude"));
			d.setLongitude(getDouble("longitude"));

			OrganizationDTO organization = new OrganizationDTO();
			organization.setId(getLong("organization_id"));
			d.setOrganization(organization);

			SoltaRexDTO soltaRex = new SoltaRexDTO();
			soltaRex.setId(getLong("distributor_type_id"));
			soltaRex.setName(getString("distributor_type_name"));
			d.setSoltaRex(soltaRex);
            d.setCheckCredit(getBoolean("check_credit"));
            d.setBalance(getDouble("balance"));
            d.setCreditLimit(getDouble("credit_limit"));
            d.setDue(getDouble("due"));
            d.setCurrentMonthInvoicedAmount(getDouble("current_month_invoiced_amount"));
            d.setCurrentMonthPaymentAmount(getDouble("current_month_payment_amount"));
            d.setPreviousMonthInvoicedAmount(getDouble("previous_month_invoiced_amount"));
            d.setPreviousMonthPaymentAmount(getDouble("previous_month_payment_amount"));
            // Read as nullable so that NULL (pending) stays distinct from false (rejected).
            d.setIsApproved(getNullableBoolean("is_approved"));

			Gson gson = new Gson();
			// Gson needs the TypeToken to know the list's element type, which is erased at
			// runtime; blank columns leave the lists unset.
			if (StringUtils.isNotBlank(getString("contact_person_json"))) {
                d.setContactPersonList(gson.fromJson(getString("contact_person_json"),
                        new TypeToken<ArrayList<DistributorContactPersonDTO>>(){}.getType()));
			}
			if (StringUtils.isNotBlank(getString("branch_office_list_json"))) {
				d.setBranchOfficeList(gson.fromJson(getString("branch_office_list_json"),
						new TypeToken<ArrayList<DistributorBranchOfficeDTO>>(){}.getType()));
			}
			// The fixed-size array view is copied into an ArrayList so it can grow; if parsing
			// fails, the market list stays unset and the DTO is still returned.
			try {
				d.setMarketList(new ArrayList(Arrays.asList(objectMapper.readValue(getString("market_json"), MarketDTO[].class))));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return d;

	}

	/**
	 * Inserts every non-null distributor in one transaction, committed together; a null or empty
	 * list returns without opening the database.
	 */
	public void insertAll(List<DistributorDTO> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		SQLiteDatabase db = openDatabase();
		try {
			db.beginTransaction();
			for (DistributorDTO d : items) {
				if (d == null)
					continue;
				db.insert("distributor", null, toContentValues(d));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    try { db.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}

    /**
     * Attaches each group of offices to its distributor from distributorMap and inserts those
     * distributors. With offices for distributors 5 and 9 and a map holding only 5, just
     * distributor 5 is inserted, its offices in branch_office_list_json.
     */
    public void saveBranchOffices(List<DistributorBranchOfficeDTO> list, Map<Long, DistributorDTO> distributorMap) {
        Map<Long, List<DistributorBranchOfficeDTO>> boMap = groupBranchOfficesByDistributorId(list);
        if (!boMap.isEmpty()) {
            DistributorDTO distributor;
            List<DistributorBranchOfficeDTO> boList;
            List<DistributorDTO> distributorList = new ArrayList<>();
            for (Long boDistributorId : boMap.keySet()) {
                boList = boMap.get(boDistributorId);
                if (StringUtils.isNotEmpty(boList)) {
                    distributor = distributorMap.get(boDistributorId);
                    if (distributor != null) {
                        distributor.setBranchOfficeList(boList);
                        distributorList.add(distributor);
                    }
                }
            }
            if (StringUtils.isNotEmpty(distributorList)) {
                insertAll(distributorList);
            }
        }
    }

    /**
     * Returns the number of rows updated by id: 0 when d is null or no row has that id.
     */
    public int updateDistributor(DistributorDTO d) {
		if (d == null)
			return 0;
		int result = 0;
		SQLiteDatabase db = openDatabase();
		try {
			db.beginTransaction();
			ContentValues values = toContentValues(d);
			if (values != null) {
				result = db.update("distributor", values, "id=?", new String[] { "" + d.getId() });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    try { db.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		return result;
	}

	/**
	 * Per row, a lookup on id chooses between update and insert, all in one transaction. If any
	 * row throws, for example on a null id, the success flag is never set and endTransaction in
	 * finally rolls back the whole batch.
	 */
	public void upsertAll(List<DistributorDTO> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		SQLiteDatabase db = openDatabase();
		try {
			db.beginTransaction();
			Cursor cursor;
			for (ContentValues cv : toContentValuesList(items)) {
				cursor = db.query("distributor", new String[]{"id"},
						"id=?",
						new String[]{String.valueOf(cv.getAsLong("id").longValue())},
						null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					db.update("distributor", cv, "id=?",
							new String[] { String.valueOf(cv.getAsLong("id").longValue()) });
				} else {
					db.insert("distributor", null, cv);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { db.endTransaction(); db.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}

	public void deleteAll() {
		super.deleteAllRows("distributor");
	}

	/**
	 * If several rows matched, the loop would keep the last one; null means no match.
	 */
	public DistributorDTO getById(Long id) {
		if (id == null) {
			return null;
		}
		DistributorDTO result = null;
		SQLiteDatabase db = openDatabase();
		cursor = db.query("distributor", null, "id=?", new String[] { "" + id }, null,
				null, null);
		try {
			while (cursor.moveToNext()) {
				result = readDistributor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    if (cursor != null) {cursor.close(); } db.close();
		}
		return result;
	}

    /**
     * Same flow as getById, keyed on code; when codes repeat, the last row read wins.
     */
    public DistributorDTO getByCode(String code) {
        if (code == null) {
            return null;
        }
        DistributorDTO result = null;
        SQLiteDatabase db = openDatabase();
        cursor = db.query("distributor", null, "code=?", new String[] { "" + code }, null,
                null, null);
        try {
            while (cursor.moveToNext()) {
                result = readDistributor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {cursor.close(); } db.close();
        }
        return result;
    }


    public List<DistributorDTO> getPendingDistributors() {
        List<DistributorDTO> list = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        cursor = db.rawQuery("SELECT * FROM distributor WHERE is_approved IS NULL", null);
        try {
            while (cursor.moveToNext()) {
                list.add(readDistributor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {cursor.close(); } db.close();
        }
        return list;
    }


    /**
     * ids is placed as-is into the IN list, so it must be comma-separated, e.g. "3,8" gives id IN
     * (3,8). A null ids returns null, not an empty list.
     */
    public List<DistributorDTO> getApprovedByIds(String ids) {
        if (ids == null) {
            return null;
        }
        List<DistributorDTO> list = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        cursor = db.rawQuery("SELECT * FROM distributor WHERE is_approved = 1 "
                + " AND id IN (" + ids + ")", null);
        try {
            while (cursor.moveToNext()) {
                list.add(readDistributor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {cursor.close(); } db.close();
        }
        return list;
    }
	
	public List<DistributorDTO> getAll() {
		List<DistributorDTO> list = new ArrayList<>();
		SQLiteDatabase db = openDatabase();
		cursor = db.query("distributor", null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(readDistributor());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {cursor.close(); } db.close();
		}
		return list;
	}

	/**
	 * Builds a WHERE clause from the query's market, SoltaRex and code, falling back to getAll
	 * when none of the three is set.
	 */
	public List<DistributorDTO> findByQuery(SoltaRexMarket query) {
		String marketId = "";
		String approvalStatus = "";
		String whereClause = "";
		String[] whereArgs = null;
		Long marketArg = null;
		Long soltaRexArg = null;
		String approvalStatusArg = null;

		String allowedMarketCodeListFieldName = "all_market_id_list";

		if (query != null) {
            BaseEntityDTO market = query.getMarket();
			BaseEntityDTO soltaRex = query.getSoltaRex();
            // Here the code carries an ApprovalStatus name, not a distributor code.
            approvalStatusArg = query.getCode();

			if (market != null) {
                marketArg = market.getId();
            }
            if (marketArg != null) {
                marketId = allowedMarketCodeListFieldName + " LIKE \"%" + marketArg.toString() + "%\"";
            }

            // whereArgs is set only here, so arguments are bound only when a SoltaRex id is given.
            if (soltaRex != null) {
                soltaRexArg = soltaRex.getId();
               if (soltaRexArg != null) {
                    marketId = appendCondition(marketId, "distributor_type_id");
                    whereArgs = new String[] {soltaRexArg.toString()};
                }
            }
		}

        // APPROVED, PENDING and REJECTED map to is_approved 1, NULL and 0. Any other non-null code
        // adds no condition but still skips the getAll shortcut.
        if (approvalStatusArg != null) {
			if (StringUtils.isEqual(ApprovalStatus.APPROVED.name(), approvalStatusArg)) {
				approvalStatus = "is_approved = 1 ";
			}else if (StringUtils.isEqual(ApprovalStatus.PENDING.name(), approvalStatusArg)) {
				approvalStatus = "is_approved IS NULL ";
			}else if (StringUtils.isEqual(ApprovalStatus.REJECTED.name(), approvalStatusArg)) {
				approvalStatus = "is_approved = 0 ";
			}
		}

		if (marketArg == null && soltaRexArg == null && approvalStatusArg == null) {
			return getAll();
		} else {
			List<DistributorDTO> list = new ArrayList<>();
			SQLiteDatabase db = openDatabase();

			// For example, market 12 with PENDING gives WHERE all_market_id_list LIKE "%12%" AND
			// is_approved IS NULL.
			if (StringUtils.isNotBlank(approvalStatus)) {
                if (StringUtils.isNotBlank(marketId)) {
                    marketId = marketId + " AND ";
                }
                marketId = marketId + approvalStatus;
            }
			if (StringUtils.isNotBlank(marketId)) {
				whereClause = " WHERE " + marketId;
			}
			cursor = db.rawQuery("SELECT * FROM distributor" + whereClause, whereArgs);
			try {
				while (cursor.moveToNext()) {
					list.add(readDistributor());
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {cursor.close(); } db.close();
			}
			return list;
		}
	}
}
