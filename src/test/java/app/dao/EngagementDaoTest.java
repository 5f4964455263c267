/*
 * Stores two visits with different visitFor values in the test application's database. The test
 * then checks per-type listing, an in-place rewrite by id, and that deleting one row leaves the
 * other type intact.
 */
package app.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import visit.VisitFilterParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visits kept offline: listed per whom they are for, rewritten in place, deleted by id. */
@RunWith(RobolectricTestRunner.class)
public class EngagementDaoTest {

    private static VisitFilterParams row(String visitFor, String json) {
        VisitFilterParams row = new VisitFilterParams();
        row.setVisitFor(visitFor);
        row.setJson(json);
        // The fixed creation time of 5 is read back through getAge below.
        row.setCreatedAt(5L);
        return row;
    }

    @Test
    public void keepsListsRewritesAndDeletesPerVisitFor() {
        EngagementDao dao = new EngagementDao(RuntimeEnvironment.getApplication());
        // The returned row id is reused for the update and the delete.
        long id = dao.insert(row("DISTRIBUTOR", "{\"Id\":1}"));
        dao.insert(row("CUSTOMER", "{\"Id\":2}"));
        List<VisitFilterParams> kept = dao.getByType("DISTRIBUTOR");
        assertEquals(1, kept.size());
        assertEquals(Long.valueOf(5), kept.get(0).getAge());
        VisitFilterParams changed = row("DISTRIBUTOR", "{\"Id\":3}");
        changed.setId(id);
        dao.update(changed);
        // The rewritten JSON replaces the old row rather than adding a second one.
        assertEquals("{\"Id\":3}", dao.getByVisitFor("DISTRIBUTOR").get(0).getJson());
        dao.deleteEngagement(id);
        assertTrue(dao.getByType("DISTRIBUTOR").isEmpty());
        assertEquals(1, dao.getByType("CUSTOMER").size());
    }
}
