/*
 * Declares the Room operations on site product lines and builds the replace methods from them.
 * replaceAll and replaceBySiteId always delete first and insert second, so the new lines are never
 * removed by their own delete.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.entity.SiteProductLine;

/** The Room DAO of site_product_lines; SiteProductLineDaoImpl implements it. */
public abstract class BaseSiteProductLineDao {

    public abstract void insertAll(List<SiteProductLine> siteProductLines);

    public abstract void deleteAll();

    public abstract void deleteBySiteId(Long id);

    public abstract LiveData<List<SiteProductLine>> getBySiteId(Long id);

    public void replaceAll(List<SiteProductLine> lines) {
        deleteAll();
        insertAll(lines);
    }

    /**
     * Every given line is inserted, whatever site id it carries.
     */
    public void replaceBySiteId(Long siteId, List<SiteProductLine> lines) {
        deleteBySiteId(siteId);
        insertAll(lines);
    }
}
