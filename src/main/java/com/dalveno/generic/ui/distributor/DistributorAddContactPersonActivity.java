/*
 * Provides a form that adds one contact person (name, email, mobile) to the distributor passed as
 * an intent extra. Submitting validates the inputs and sends, through RecordingState, a DTO
 * holding only the distributor id and a one-item contact list. When an id comes back, the full
 * distributor is reloaded through DistributorDetails and stored with DistributorDao, and a success
 * dialog is shown. Pressing OK returns the updated distributor to the caller with RESULT_OK.
 */
package com.dalveno.generic.ui.distributor;

import app.exception.MissingDataException;

import distributor3.DistributorDetails;
import distributor3.RecordingState;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.dao.DistributorDao;
import app.util.PreferenceUtil;

import com.dalveno.generic.dto.DistributorContactPersonDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

import app.base.BaseActivity;

import model.AppSetting;

public class DistributorAddContactPersonActivity
        extends BaseActivity
        implements ResultListener {

    private EditText nameEditText;
    private EditText mobileEditText;
    private EditText emailEditText;

    private Button submitButton;

    /**
     * This is the required mobile length read from settings; 0 switches the length check off.
     */
    private int mobileDigits=0;
    /**
     * This is never null after initData. Only its id is sent, and it is replaced by the reloaded
     * distributor on success.
     */
    private DistributorDTO distributor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.distributor_add_contact_person_activity);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        mobileDigits = PreferenceUtil.getInt(this, AppSetting.NUMBER_OF_DIGITS_OF_MOBILE_NUMBER);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            distributor = (DistributorDTO) b.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        }
        // Falls back to an empty DTO when the extra is missing, so later getId calls always have
        // an object to read.
        if (distributor == null) {
            distributor = new DistributorDTO();
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        nameEditText = findViewById(R.id.et_name);
        emailEditText = findViewById(R.id.et_email);
        mobileEditText = findViewById(R.id.et_mobile);
        submitButton = findViewById(R.id.btn_submit);

    }

    // region Result Listener

    @Override
    public void onResult(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), RecordingState.KEY)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // A payload that is not a Long throws ClassCastException, which is caught like the
                // other failures, and a null id is also treated as a failure. On success the whole
                // distributor is reloaded rather than the local copy being edited.
                Long id = (Long) response.getData();
                if (id == null) {
                    throw new MissingDataException("Id");
                }
                fetchDistributor(distributor.getId());
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.distributor_contact_person_add_failed);
            }

        } else if (StringUtils.isEqual(response.getTag(), DistributorDetails.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                DistributorDTO result = (DistributorDTO) response.getData();
                if (result == null) {
                    throw new MissingDataException("Customer");
                }
                distributor = result;
                DistributorDao dao = new DistributorDao(DistributorAddContactPersonActivity.this);
                dao.updateDistributor(distributor);
                // Only this path stores the reloaded distributor with DistributorDao and hands it
                // back to the caller.
                showMessageDialog(R.string.dialog_title_success, R.string.distributor_contact_person_add_successfully, (dialog, which) -> {
                    onSuccessDialogOk(dialog, which);
                });

            } catch (Exception e) {
                e.printStackTrace();
                // If the reload fails, the same success dialog appears, but OK just finishes
                // without setResult. The caller then gets the default RESULT_CANCELED and no
                // distributor.
                showMessageDialog(R.string.dialog_title_success, R.string.distributor_contact_person_add_successfully, (dialog, which) -> {
                    finish();
                });
            }
        }
    }
    // endregion

    // region Private Method
    private void submitContactPerson() {
        if (validateInput()) {
            // Fields are sent as typed, without trimming, even though validation trims them, and
            // the email is not validated at all.
            List<DistributorContactPersonDTO> distributorContactPersonDTOList = new ArrayList<>();
            DistributorContactPersonDTO distributorContactPersonDTO = new DistributorContactPersonDTO();
            distributorContactPersonDTO.setName(nameEditText.getText().toString());
            distributorContactPersonDTO.setEmail(emailEditText.getText().toString());
            distributorContactPersonDTO.setMobile(mobileEditText.getText().toString());
            distributorContactPersonDTOList.add(distributorContactPersonDTO);
            DistributorDTO distributorDTO = new DistributorDTO();
            distributorDTO.setId(distributor.getId());
            distributorDTO.setContactPersonList(distributorContactPersonDTOList);

            new RecordingState(this, this).submit(distributorDTO);
        }

    }

    private void onSubmitClick(View v) {
        submitContactPerson();
    }

    private void onSuccessDialogOk(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void fetchDistributor(Long id) {
        new DistributorDetails(this, this).load(id);
    }

    /**
     * With mobileDigits 11, "0171234567" (10 characters) shows the digit message formatted with
     * 11. "1712345678x" has 11 characters and passes the length check but fails the leading-zero
     * check.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(StringUtils.trim(nameEditText.getText().toString()))) {
            showToast(R.string.validate_distributor_contact_person_name);
            return false;
        }
        String contactPersonMobile=StringUtils.trim(mobileEditText.getText().toString());
        if (StringUtils.isEmpty(contactPersonMobile)) {
            showToast(R.string.customer_validation_mobile);
            return false;
        }
        else if (mobileDigits != 0 && StringUtils.isNotBlank(contactPersonMobile)
                && (contactPersonMobile).length() != mobileDigits) {
            showToast(String.format(getResources().getString(R.string.customer_validation_mobile_digit), mobileDigits));
            return false;
        } else if (StringUtils.isNotBlank(contactPersonMobile)
                && !contactPersonMobile.startsWith("0")) {
            showToast(R.string.customer_validation_mobile_number);
            return false;
        }
        return true;
    }

    // endregion
}
