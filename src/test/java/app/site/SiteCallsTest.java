/*
 * Exercises the site, lookup, demand and project-visit callers against a fresh backend replacement
 * started before each test and stopped after it, so no test sees another's records. Each caller is
 * built with the application context and one shared results object, and the test reads what each
 * call delivered with results.next() in the order the calls were made. Several tests chain their
 * calls: an id delivered by an add or submit call is fed into the update, load or approve call
 * that follows, so a failure early in a test also breaks its later steps. server.find then checks
 * the stored record directly, apart from what the callers report.
 */
package app.site;

import android.content.Context;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.ProjectConsultantDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectOwnerTypeDTO;
import com.dalveno.generic.dto.ProjectStatusDTO;
import com.dalveno.generic.dto.ProjectTypeDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.base.ErrorResponse;
import app.siteowner.SiteOwnerTypeLoader;
import app.sitetype.SiteTypeListTask;
import backend.BackendServer;
import app.entity.Project;
import brareza.BrareZaAdd;
import brareza.BrareZaDetails;
import brareza.BrareZaList;
import brareza.BrareZaUpdate;
import galdeLor.DocumentTypeListTask;
import project.ProjectEngagementListManager;
import projectconsultant.ProjectConsultantLoader;
import projectengagement.ProjectEngagementSubmitter;
import projectstatus.ProjectStatusPresenter;
import submitIfValid.ProjectApprovePresenter;
import submitIfValid.ProjectLoadPresenter;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The site, demand and project-visit calls, made as their callers make them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SiteCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects whatever each caller delivers, whether a DTO, a list, an id, a Boolean or an
     * ErrorResponse; next() hands the values back one at a time.
     */
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test keeps records added or approved in one test out of the
        // others.
        server = Backend.start();
        // signIn comes after start, so it has a server to sign in against.
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        // Running in @After stops the server even when an assertion in the test has failed.
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> nextList() {
        // The cast is unchecked, so the element type is only as right as the caller's type
        // argument; a wrong T shows up as a ClassCastException only when an element is used as
        // that type.
        return (List<T>) results.next();
    }

    @Test
    public void listsTheSitesAndOpensOne() {
        new SiteListLoader(context, results).loadSites();
        List<ProjectDTO> sites = nextList();
        assertEquals("Green Tower", sites.get(0).getName());
        // Opening a site takes only its id; the details come back as a single ProjectDTO rather
        // than a list.
        new SiteDetailsLoader(context, results).loadSiteDetails(2L);
        assertEquals("S-002", ((ProjectDTO) results.next()).getCode());
    }

    @Test
    public void approvingOrRejectingASiteChangesItsState() {
        new SiteApprover(context, results).approve(1L, false);
        // The delivered value is the approval state that was asked for, here false for a
        // rejection.
        assertEquals(Boolean.FALSE, results.next());
        // Checking that the field exists first makes a missing field fail as an assertion rather
        // than as a null dereference on the next line.
        assertTrue(server.find("site", 1).has("IsApproved"));
        assertEquals(false, server.find("site", 1).get("IsApproved").getAsBoolean());
        new SiteApprover(context, results).approve(99L, true);
        // An unknown id comes back as an ErrorResponse through the same results, not as a thrown
        // exception.
        assertTrue(results.next() instanceof ErrorResponse);
    }

    @Test
    public void aSiteIsAddedSavedAndEdited() {
        ProjectDTO site = new ProjectDTO();
        site.setName("River Side");
        new ProjectAdder(context, results).addProject(site);
        // The add call delivers the new record's id as a Long, which the update below needs.
        Long id = (Long) results.next();
        // The update is matched to the stored site by this id, so it has to be set before
        // updateProject.
        site.setId(id);
        site.setName("River Side Phase 2");
        new ProjectUpdater(context, results).updateProject(site);
        assertEquals(id, results.next());
        assertEquals("River Side Phase 2", server.find("site", id).get("Name").getAsString());
        ProjectDTO draft = new ProjectDTO();
        draft.setName("Draft");
        new ProjectSaver(context, results).saveProject(draft);
        // saveProject also delivers an id, which is used straight away to look the draft up on the
        // server.
        assertEquals("Draft", server.find("site", (Long) results.next()).get("Name").getAsString());
    }

    @Test
    public void listsTheSiteLookups() {
        // Each lookup caller has its own method name, and each check relies on the order or size
        // of the list the server returns.
        new ProjectConsultantLoader(context, results).load();
        assertEquals("Archi Plan Ltd", this.<ProjectConsultantDTO>nextList().get(0).getName());
        new ProjectStatusPresenter(context, results).fetchProjectStatuses();
        assertEquals(2, this.<ProjectStatusDTO>nextList().size());
        new SiteTypeListTask(context, results).loadList();
        assertEquals("Residential", this.<ProjectTypeDTO>nextList().get(0).getName());
        new SiteOwnerTypeLoader(context, results).loadOwnerTypes();
        assertEquals("Government", this.<ProjectOwnerTypeDTO>nextList().get(1).getName());
        new DocumentTypeListTask(context, results).fetchDocumentTypes();
        assertEquals("Work order", this.<BrareZaDocumentTypeDTO>nextList().get(1).getName());
    }

    @Test
    public void aDemandIsAddedListedLoadedAndUpdated() {
        BrareZaDTO demand = new BrareZaDTO();
        ProjectDTO site = new ProjectDTO();
        site.setId(2L);
        demand.setProject(site);
        new BrareZaAdd(context, results).save(demand);
        Long id = (Long) results.next();
        new BrareZaList(context, results).load();
        // The first listed demand carries the site id it was added with, 2, as a nested
        // ProjectDTO.
        assertEquals(Long.valueOf(2), this.<BrareZaDTO>nextList().get(0).getProject().getId());
        // A new DTO carrying only the id, date and approval is enough for the update to find and
        // change the stored demand.
        demand = new BrareZaDTO();
        demand.setId(id);
        demand.setExpectedDate("2026-04-01");
        demand.setIsApproved(true);
        new BrareZaUpdate(context, results).update(demand);
        assertEquals(id, results.next());
        assertTrue(server.find("brareZa", id).get("IsApproved").getAsBoolean());
        // The details caller takes a Project entity rather than a BrareZaDTO, with the demand's id
        // set on it.
        Project project = new Project();
        project.setId(id);
        new BrareZaDetails(context, results).load(project);
        assertEquals("2026-04-01", ((BrareZaDTO) results.next()).getExpectedDate());
    }

    @Test
    public void aProjectVisitIsSentListedOpenedAndApproved() {
        EngagementDTO visit = new EngagementDTO();
        ProjectDTO site = new ProjectDTO();
        site.setId(2L);
        visit.setProject(site);
        new ProjectEngagementSubmitter(context, results).submit(visit);
        Long id = (Long) results.next();
        // The list caller is kept so the same filters can be run again after the approval.
        ProjectEngagementListManager list = new ProjectEngagementListManager(context, results);
        list.setSiteId(2L);
        // The filters are set before execute; here the list is limited to site 2 and to visits
        // still marked PENDING.
        list.setApproveStatus("PENDING");
        list.execute();
        assertEquals(id, this.<EngagementDTO>nextList().get(0).getId());
        new ProjectApprovePresenter(context, results).approve(id, true);
        assertEquals(Boolean.TRUE, results.next());
        visit.setId(id);
        // Loading a visit takes the whole DTO, which only needs the id filled in here.
        new ProjectLoadPresenter(context, results).load(visit);
        assertTrue(((EngagementDTO) results.next()).getIsApproved());
        list.execute();
        // Running the PENDING filter again returns nothing once the visit is approved, so an
        // approved visit drops out of that filter.
        assertTrue(nextList().isEmpty());
    }
}
