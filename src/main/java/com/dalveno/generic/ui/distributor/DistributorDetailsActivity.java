/*
 * Shows one distributor, starting from the DTO in the extras and replacing it with the server copy
 * that DistributorDetails loads when the DTO has an id. The same load runs again in onRestart. The
 * activity is the ResultListener for three helpers: DistributorDetails, DistributorSelectionDialog
 * and DistributorApproval. onResult tells their answers apart by tag, and each branch updates the
 * distributor field and redraws through populateViews. Contact persons come back through
 * onActivityResult, and branch office screens open inside HomeActivity as deep links.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.NavDeepLinkBuilder;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorContactPersonDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.padma.R;

import app.base.ApiResponse;
import app.base.BaseActivity;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.dao.DistributorDao;
import app.util.StringUtils;
import distributor3.DistributorApproval;
import distributor3.DistributorDetails;
import engagement.DistributorSelectionDialog;

import java.util.Calendar;
import java.util.List;
import model.ApprovalStatus;

/**
 * One distributor (DISTRIBUTOR_DETAILS_KEY, refreshed from the server and again when the screen
 * comes back): its contact persons and branch offices, and the actions on it: add a contact person,
 * add a branch office or move one (tap its row), its QR codes, its recent visits, approve or reject
 * (RESULT_OK tells a pending list to reload).
 */
public class DistributorDetailsActivity extends BaseActivity implements ResultListener {
    /**
     * Identifies the contact person screen's result in onActivityResult.
     */
    private static final int REQUEST_CONTACT_PERSON = 5001;
    /**
     * After onReadExtras this is never null; with no extras it is an empty DTO without an id.
     */
    private DistributorDTO distributor;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_distributor_details);
    }

    @Override
    protected void onReadExtras() {
        Bundle extras = getIntent().getExtras();
        distributor = extras == null ? null : (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        if (distributor == null) {
            distributor = new DistributorDTO();
        }
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.btn_add_contact_person).setOnClickListener(v -> {
            Intent intent = new Intent(this, DistributorAddContactPersonActivity.class);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
            startActivityForResult(intent, REQUEST_CONTACT_PERSON);
        });
        findViewById(R.id.btn_qr_code).setOnClickListener(v -> {
            DistributorDetailsQrCodePdfPreviewFragment fragment = new DistributorDetailsQrCodePdfPreviewFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("DISTRIBUTOR_DETAILS_KEY", distributor);
            fragment.setArguments(arguments);
            // The QR preview replaces whatever fills fragment_container and is not added to the
            // back stack.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        });
        // Adding a branch office passes no office; tapping an existing row passes that office to
        // the update-location destination.
        findViewById(R.id.btn_add_branch_office).setOnClickListener(v -> openBranchOffice(R.id.dest_branch_office_add, null));
        findViewById(R.id.btn_visits).setOnClickListener(v -> loadVisits());
        findViewById(R.id.btn_approve).setOnClickListener(v -> approve(true));
        findViewById(R.id.btn_reject).setOnClickListener(v -> approve(false));
    }

    @Override
    protected void loadData() {
        // Without an id nothing is requested, so the views are filled only by later results.
        if (distributor.getId() != null) {
            new DistributorDetails(this, this).load(distributor.getId());
        }
    }

    /** A branch office screen is a home destination: HomeActivity opens it as a deep link with its arguments. */
    private void openBranchOffice(int destination, DistributorBranchOfficeDTO office) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("DISTRIBUTOR_DETAILS_KEY", distributor);
        arguments.putSerializable("BRANCH_OFFICE", office);
        // editIntentAt(0) takes the first intent of the built stack, which is the one that starts
        // HomeActivity with the graph, destination and arguments.
        Intent intent = new NavDeepLinkBuilder(this).setComponentName(HomeActivity.class)
                .setGraph(R.xml.home_navigation).setDestination(destination).setArguments(arguments)
                .createTaskStackBuilder().editIntentAt(0);
        // Without the builder's new-task flags home opens just this destination, above this screen.
        intent.setFlags(0);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the screen returns from being stopped, not at first start, so
        // changes made on the contact person or branch office screens are fetched again.
        loadData();
    }

    /** The distributor's visits of the last 30 days, any approval. */
    private void loadVisits() {
        DistributorSelectionDialog visits = new DistributorSelectionDialog(this, this);
        Calendar from = Calendar.getInstance();
        // The range runs from now minus 30 days to now; for example, a request made on the 31st of
        // a month starts on the 1st.
        from.add(Calendar.DAY_OF_MONTH, -30);
        visits.setDistributor(distributor);
        visits.setFromDate(from);
        visits.setToDate(Calendar.getInstance());
        visits.setApproveFilter(ApprovalStatus.ALL.getName());
        visits.fetchList();
    }

    private void approve(boolean approved) {
        DistributorApproval approval = new DistributorApproval(this, this);
        // The distributor's own id is the approval id sent.
        approval.setApprovalId(distributor.getId());
        approval.setApproved(approved);
        approval.submit();
    }

    @Override
    public void onResult(ApiResponse response) {
        // Null responses and error payloads are dropped here, and no message is shown from this
        // method.
        if (response == null || response.getData() instanceof ErrorResponse) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), DistributorDetails.requestCode)) {
            // The server copy replaces the whole local object, including its contact persons and
            // branch offices.
            distributor = (DistributorDTO) response.getData();
            populateViews();
        } else if (StringUtils.isEqual(response.getTag(), DistributorSelectionDialog.requestTag)) {
            StringBuilder lines = new StringBuilder();
            // One line per visit holding its check-in time; the cast assumes every element is an
            // EngagementDTO.
            for (Object visit : (List<?>) response.getData()) {
                lines.append(((EngagementDTO) visit).getCheckInTime()).append('\n');
            }
            ((TextView) findViewById(R.id.tv_visits)).setText(lines.length() == 0
                    ? getString(R.string.distributor_details_no_visits) : lines.toString().trim());
        } else if (StringUtils.isEqual(response.getTag(), DistributorApproval.requestCode)) {
            // The data is the new approval flag. It is saved to the local distributor data, and
            // RESULT_OK tells the caller to reload.
            distributor.setIsApproved((Boolean) response.getData());
            new DistributorDao(this).updateDistributor(distributor);
            setResult(RESULT_OK);
            populateViews();
        }
    }

    @Override
    protected void populateViews() {
        ((TextView) findViewById(R.id.tv_distributor_name)).setText(distributor.getName());
        ((TextView) findViewById(R.id.tv_distributor_code)).setText(distributor.getCode());
        ((TextView) findViewById(R.id.tv_distributor_mobile)).setText(distributor.getMobile());
        // A null flag shows PENDING, true shows APPROVED and false shows REJECTED.
        ApprovalStatus status = distributor.getIsApproved() == null ? ApprovalStatus.PENDING
                : distributor.getIsApproved() ? ApprovalStatus.APPROVED : ApprovalStatus.REJECTED;
        ((TextView) findViewById(R.id.tv_distributor_status))
                .setText(getString(R.string.distributor_details_status, status.getDisplayName()));
        StringBuilder persons = new StringBuilder();
        if (distributor.getContactPersonList() != null) {
            for (DistributorContactPersonDTO person : distributor.getContactPersonList()) {
                // Each person takes one "name, mobile" line; trim drops the final newline.
                persons.append(person.getName()).append(", ").append(person.getMobile()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_contact_persons)).setText(persons.toString().trim());
        LinearLayout offices = findViewById(R.id.ll_branch_offices);
        // Rows are cleared first so that repeated calls to populateViews do not add duplicate
        // offices.
        offices.removeAllViews();
        if (distributor.getBranchOfficeList() != null) {
            for (DistributorBranchOfficeDTO office : distributor.getBranchOfficeList()) {
                TextView row = new TextView(this);
                row.setText(office.getName() + ", " + office.getAddress());
                row.setPadding(0, 8, 0, 8);
                // Each row's listener captures its own office, which is passed to the
                // update-location destination.
                row.setOnClickListener(v -> openBranchOffice(R.id.dest_branch_office_update_location, office));
                offices.addView(row);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a distributor replaces the current one; any other result
        // leaves the screen as it is.
        if (requestCode == REQUEST_CONTACT_PERSON && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("DISTRIBUTOR_DETAILS_KEY") != null) {
            distributor = (DistributorDTO) data.getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
            populateViews();
        }
    }
}
