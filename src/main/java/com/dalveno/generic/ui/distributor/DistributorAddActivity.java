/*
 * Builds and submits a new distributor record from a form made of shop and owner text fields, a
 * type spinner, a chain of market spinners, payment fields, and shop or trade-license images taken
 * from the camera or gallery. Base-class hooks read settings and the session user, find the views,
 * then start the fused location client and the network loads for types and the top visible market
 * level. Each market choice loads the next level's list under that parent. The latest device
 * location is kept in latitude and longitude. Submission validates the form, fills the shared
 * distributor object and hands it to ValueUtils; the id that comes back fetches the full record,
 * which is stored through DistributorDao.
 */
package com.dalveno.generic.ui.distributor;

import app.exception.MissingDataException;

import manager.ValueUtils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.util.ApiServiceProvider;
import app.util.PreferenceUtil;
import app.util.PathUtils;
import app.util.SessionUtils;

import app.dao.DistributorDao;

import api.DistributorApi;
import api.SoltaRexApi;
import api.MarketApi;

import app.base.BaseActivity;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorMarketDTO;
import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorDetailsResponseData;
import com.dalveno.generic.response.SoltaRexListResponse;
import com.dalveno.generic.response.SoltaRexListResponseData;
import com.dalveno.generic.response.MarketListResponse;
import com.dalveno.generic.response.MarketListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.DateUtils;
import app.util.StringUtils;

import model.AppSetting;
import model.PaymentMethod;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Google API connection listener, location listener and ResultListener, so
 * connection events, location updates and submit results all arrive on this activity.
 */
public class DistributorAddActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultListener {
    private static String logTag = DistributorAddActivity.class.getName();

    private ScrollView scrollView;
    private EditText shopNameEdit;
    private EditText codeEdit;
    private EditText ownerNameEdit;
    private EditText addressEdit;
    private EditText mobileEdit;
    private Spinner shopTypeSpinner;
    private LinearLayout marketContainer;
    private CardView paymentCard;
    private Spinner paymentTypeSpinner;
    private EditText paymentNumberEdit;
    private ImageView shopImageView;
    private ImageView shopBrowseView;
    private ImageView shopCaptureView;
    private ImageView tradeLicenseImageView;
    private ImageView tradeLicenseBrowseView;
    private ImageView tradeLicenseCaptureView;
    private Button submitButton;

    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;

    /**
     * Latest coordinates from onLocationChanged; both stay 0.0 until an update arrives, and
     * buildDistributor sends whatever is held at submit time.
     */
    private Double longitude = 0.0;
    private Double latitude = 0.0;
    /**
     * Set while a settings check or its resolution dialog is pending, so checkLocationSettings
     * does not start another one. It is cleared on SUCCESS or when the window regains focus.
     */
    private boolean locationResolving = false;
    /**
     * Required length of mobile and payment numbers, read from settings; 0 turns both length
     * checks in validateForm off.
     */
    private int mobileDigits = 0;
    // 201 = shop image, 202 = trade license image
    private int pendingImageSource = 0;
    /**
     * Path of the latest camera temp file, set by createImageFile and deleted in onActivityResult
     * when the capture is cancelled.
     */
    private String imagePath = "";
    private boolean showPaymentNumber;
    private boolean paymentNumberRequired;
    private boolean customerImageRequired;

    /**
     * Holds a null at index 0 (see populateDistributorTypes), so a spinner position indexes this
     * list directly.
     */
    private List<SoltaRexDTO> distributorTypes;
    private UserDTO user;
    /**
     * Market hierarchy levels from the session user; index i here matches index i in
     * marketSpinners and marketLists.
     */
    private List<SolnoToDTO> marketLevels;
    /**
     * Per-level market lists and spinners. Both are fixed-size lists built in initData, so entries
     * can be replaced with set but never added or removed.
     */
    private List<List<MarketDTO>> marketLists;
    private List<Spinner> marketSpinners;
    private List<DistributorDTO> distributors;

    /**
     * When false, a changed market selection drops the distributors list, after which
     * addDistributor ignores new entries.
     */
    private boolean preserveDistributors = false;
    /**
     * Market ids whose entry is preselected when a level's spinner is filled.
     */
    private Set<Long> selectedMarketIds;
    private boolean editMode;

    /**
     * Single object the form writes into: the image handlers set its image fields first and
     * buildDistributor fills in the rest, so a chosen image survives until submission.
     */
    private DistributorDTO distributor;
    /**
     * Rank of the user's role level; level userRank - 1 is the first market spinner shown. The -1
     * default leaves no market rows and skips the initial market load.
     */
    private int userRank = -1;
    /**
     * Becomes true once any market spinner moves away from its initial position, and nothing here
     * resets it.
     */
    private boolean marketChanged = false;

    public DistributorAddActivity() {
        new HashSet<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after checkResponse. A missing data block or list raises MissingDataException, and its
     * message is shown in an error dialog instead of the spinner being updated.
     */
    private void onDistributorTypesLoaded(SoltaRexListResponse response){
        try{
            checkResponse(response);
            SoltaRexListResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            List<SoltaRexDTO> distrubutorTypes = data.getContent();
            if(distrubutorTypes == null) throw new MissingDataException("Customer Type List");
            this.distributorTypes = distrubutorTypes;
            populateDistributorTypes();
        }catch (Exception ex){
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Stores the fetched distributor locally as a one-element batch through DistributorDao, then
     * confirms the sync. Any failure, including missing data, ends in an error dialog.
     */
    private void saveDistributorDetails(DistributorDetailsResponse response){
        try{
            checkResponse(response);
            DistributorDetailsResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            DistributorDTO distributor = data.getDistributor();
            if(distributor == null) throw new MissingDataException("Distributor");
            DistributorDao dao = new DistributorDao(this);
            dao.insertAll(Collections.singletonList(distributor));
            showMessageDialog(R.string.dialog_title_success, getString(R.string.customer_sync_success));
        }catch (Exception ex){
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Replaces any earlier list for this level, then rebuilds that level's spinner so its
     * positions stay in step with the new list.
     */
    private void onMarketsLoaded(MarketListResponse response, int solnoToIndex) {
        try{
            checkResponse(response);
            MarketListResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            List<MarketDTO> markets = data.getContent();
            if(markets == null) throw new MissingDataException("Market List");
            marketLists.set(solnoToIndex, markets);
            populateMarketSpinner(solnoToIndex);
        }catch (Exception ex){
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }


    private void submitIfValid() {
        if (validateForm()) {
            submitDistributor();
        }
    }

    private void initPlaceholder() {
    }

    /**
     * High-accuracy updates every 10 seconds (10000 ms), with the fastest rate also 10 seconds.
     * checkLocationSettings reuses this request, so it must be built before any settings check.
     * Updates start only once onConnected runs.
     */
    private void initLocationClient() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        apiClient.connect();
    }

    /**
     * Falls back to an empty list when there is no user or hierarchy, so initData can size its
     * per-level lists without a null check.
     */
    private void loadMarketLevels() {
        if (user != null) {
            marketLevels = user.getSolnoToHierarchy();
        }
        if (marketLevels == null) {
            marketLevels = new ArrayList<>();
        }
    }

    /**
     * Starts the type request, then loads the top visible level with no parent filter. Example:
     * userRank 2 with three levels loads level index 1, while userRank -1 gives position -2 and
     * skips the market load.
     */
    private void loadInitialMarkets(){
        loadDistributorTypes();
        int position = userRank - 1;
        if(marketLevels != null && position >= 0
                && marketLevels.size() > 0
                && position < marketLevels.size()){
            loadMarkets(position, marketLevels.get(position).getId(), null);
        }
    }

    /**
     * Creates the list only when it is absent, so entries added earlier are kept.
     */
    private void initDistributorList() {
        if (distributors == null) {
            distributors = new ArrayList<>();
        }
    }

    /**
     * Leaves userRank at -1 unless every link from the user down to the rank is present.
     */
    private void loadUserRank() {
        if (user != null
                && user.getUserRole() != null
                && user.getUserRole().getSolnoTo() != null
                && user.getUserRole().getSolnoTo().getRank() != null) {
            userRank = user.getUserRole().getSolnoTo().getRank();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_customer_request);
    }

    /**
     * Starts the location client first, then the network loads. Each load shows progress and
     * completes asynchronously.
     */
    @Override
    protected void setupClients() {
        super.setupClients();
        initLocationClient();
        loadInitialMarkets();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        shopBrowseView.setOnClickListener(this::onShopBrowseClick);
        shopCaptureView.setOnClickListener(this::onShopCaptureClick);
        tradeLicenseBrowseView.setOnClickListener(this::onTradeLicenseBrowseClick);
        tradeLicenseCaptureView.setOnClickListener(this::onTradeLicenseCaptureClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // Reads the switches that validateForm and applyPermissions rely on.
        mobileDigits = PreferenceUtil.getInt(this, AppSetting.NUMBER_OF_DIGITS_OF_MOBILE_NUMBER);
        boolean autoGenerateCustomerCode = PreferenceUtil.getBoolean(this, AppSetting.AUTO_GENERATE_CUSTOMER_CODE);
        boolean distributorRequiredForCustomer = PreferenceUtil.getBoolean(this, AppSetting.DISTRIBUTOR_REQUIRED_FOR_CUSTOMER);
        showPaymentNumber = PreferenceUtil.getBoolean(this, AppSetting.SHOW_RETAILER_PAYMENT_NUMBER);
        paymentNumberRequired = PreferenceUtil.getBoolean(this, AppSetting.RETAILER_PAYMENT_NUMBER_REQUIRED);
        customerImageRequired = PreferenceUtil.getBoolean(this, AppSetting.CUSTOMER_IMAGE_REQUIRED);
    }

    /**
     * Order matters here: rank and levels must be known before the two per-level lists are sized
     * to marketLevels.size(). Every slot in those lists starts as null.
     */
    @Override
    protected void initData() {
        super.initData();
        distributor = new DistributorDTO();
        user = SessionUtils.getUser(this);
        initPlaceholder();
        loadUserRank();
        loadMarketLevels();
        initDistributorList();

        marketSpinners = Arrays.asList(new Spinner[marketLevels.size()]);
        marketLists = Arrays.asList(new List[marketLevels.size()]);
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView = findViewById(R.id.sv_customer_request_main);
        shopNameEdit = findViewById(R.id.et_customer_request_shop_name);
        LinearLayout codeLayout = findViewById(R.id.ll_customer_code);
        codeEdit = findViewById(R.id.et_customer_request_code);
        ownerNameEdit = findViewById(R.id.et_owner_name);
        addressEdit = findViewById(R.id.et_customer_request_address);
        mobileEdit = findViewById(R.id.et_customer_request_mobile);
        shopTypeSpinner = findViewById(R.id.spinner_shop_type);
        marketContainer = findViewById(R.id.ll_market);
        LinearLayout distributorContainer = findViewById(R.id.ll_distributor);
        paymentCard = findViewById(R.id.cv_payment);
        paymentTypeSpinner = findViewById(R.id.spinner_payment_type);
        paymentNumberEdit = findViewById(R.id.et_payment_number);
        shopImageView = findViewById(R.id.iv_customer_request_show_shop);
        shopBrowseView = findViewById(R.id.iv_customer_request_shop_browse);
        shopCaptureView = findViewById(R.id.iv_customer_request_shop_capture);
        tradeLicenseImageView = findViewById(R.id.iv_customer_request_show_trade_license);
        tradeLicenseBrowseView = findViewById(R.id.iv_customer_request_trade_license_browse);
        tradeLicenseCaptureView = findViewById(R.id.iv_customer_request_trade_license_capture);
        submitButton = findViewById(R.id.btn_customer_request_submit);

    }

    /**
     * Only responses tagged ADD_DISTRIBUTOR are handled. An ErrorResponse payload, a non-Long
     * payload or a null id throws, and the catch only prints the trace, so no dialog appears. A
     * valid id shows the success dialog, and its OK button fetches the saved record.
     */
    @Override
    public void onResult(ApiResponse response) {
        if (response == null) return;
        if (StringUtils.isEqual(response.getTag(), ValueUtils.ADD_DISTRIBUTOR)) {
            try {
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                Long id = (Long) response.getData();
                if(id == null) throw new MissingDataException("Id");
                showMessageDialog(
                        R.string.dialog_title_success,
                        getResources().getString(R.string.customer_add_success),
                        (dialog, which) -> onSuccessDialogOk(id, dialog, which)
                );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the type spinner with its prompt, one market row per visible level, and the payment
     * list.
     */
    @Override
    protected void populateViews() {
        super.populateViews();
        applyEditTitle();
        populateDistributorTypes();
        addMarketViews();
        refreshView();
        populatePaymentTypes();
    }

    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // Shows or hides the whole payment card according to the SHOW_RETAILER_PAYMENT_NUMBER
        // setting.
        setViewVisibility(paymentCard, showPaymentNumber);
    }

    private void refreshView() {

    }

    /**
     * Adds one inflated row per level, from userRank - 1 to the last level. Example: userRank 1
     * with three levels adds rows for positions 0, 1 and 2; userRank -1 starts at -2 and adds
     * none.
     */
    private void addMarketViews() {
        for (int position = userRank - 1; position >= 0 && position < marketLevels.size(); position++) {
            SolnoToDTO solnoTo = marketLevels.get(position);
            View view = createMarketView(solnoTo, position);
            marketContainer.addView(view);
        }
    }

    /**
     * Fills the spinner at this level from marketLists. Position 0 is the prompt and market k sits
     * at position k + 1; a null market is shown as the prompt text so the positions stay aligned.
     * A null list gives a spinner holding only the prompt.
     */
    private void populateMarketSpinner(final int level) {
        List<MarketDTO> markets = marketLists.get(level);
        Spinner spinner = marketSpinners.get(level);
        if (markets == null) markets = new ArrayList<>();
        int selectedPosition = 0;
        final List<String> names = new ArrayList<>();
        names.add(getResources().getString(R.string.market_select));
        int index = 0;
        for (MarketDTO m : markets) {
            if (m != null) {
                names.add(m.getMarketName());
                // Example: ids {7} with markets [5, 7] set selectedPosition to 2.
                if (selectedMarketIds != null && selectedMarketIds.contains(m.getId())) {
                    selectedPosition = index + 1;
                }
            } else {
                names.add(getResources().getString(R.string.market_select));
            }
            index++;
        }
        ArrayAdapter<String> marketAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        marketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(marketAdapter);
        spinner.setSelection(selectedPosition);
        // Captured so that the selection event fired by the initial setSelection does not count as
        // a user change.
        final int initialPosition = selectedPosition;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(logTag, "market level: " + level + " position:" + position);
                if (initialPosition != position) {
                    marketChanged = true;
                }
                // Choosing the prompt resets this level and every deeper level to their prompts.
                // Each reset fires that spinner's own listener.
                if (position == 0) {
                    if (level < marketLevels.size()) {
                        for (int index = level; index < marketLevels.size(); index++) {
                            Spinner spinnerChild = marketSpinners.get(index);
                            if (spinnerChild != null) {
                                spinnerChild.setSelection(0);
                            }
                        }
                    }
                } else {
                    // A real choice loads the next level filtered by the chosen market's id, and
                    // position - 1 undoes the prompt offset. The deepest level loads nothing.
                    if (level + 1 < marketLevels.size()) {
                        loadMarkets(level + 1,
                                marketLevels.get(level + 1).getId(),
                                marketLists.get(level).get(position - 1).getId()
                        );
                    }
                }

                // After any market change, the distributors list is dropped unless
                // preserveDistributors is set.
                if (!preserveDistributors && marketChanged) {
                    distributors = null;
                }
                refreshView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void populatePaymentTypes() {
        List<String> items = PaymentMethod.getDisplayList();
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        paymentTypeSpinner.setAdapter(adapter);
        shopTypeSpinner.setSelection(0);
    }

    /**
     * Inserts a null at index 0 so that the prompt and the null share position 0 and spinner
     * positions map straight onto list entries. validateForm and buildDistributor rely on position
     * 0 meaning no type was chosen.
     */
    private void populateDistributorTypes() {
        if (distributorTypes == null) distributorTypes = new ArrayList<>();
        distributorTypes.add(0, null); // add null at first
        List<String> items = new ArrayList<>();
        for (SoltaRexDTO type : distributorTypes) {
            items.add(type != null ? type.getName() : getResources().getString(R.string.customer_type_select));
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shopTypeSpinner.setAdapter(adapter);
        shopTypeSpinner.setSelection(0);
    }


    private void applyEditTitle() {
        if (editMode) {
            setTitle(R.string.title_activity_customer_edit);
            submitButton.setText(R.string.common_submit);
        }
    }

    /**
     * Dispatches on the request code: 101 is the location-settings resolution, 104 returns a
     * distributor in the extras, 103 is the camera capture and 102 is the gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101) {
            if (resultCode == RESULT_CANCELED) {
                // Declining to turn on location in the settings dialog closes the form.
                finish();
            }

        }

        if(requestCode == 104){
            // -1 is the value of RESULT_OK.
            if(resultCode == -1){
                if(intent != null){
                    Bundle bundle = intent.getExtras();
                    if(bundle != null){
                        DistributorDTO distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                        addDistributor(distributor);
                        refreshView();
                    }
                }
            }
        }

        if (requestCode == 103) { // image capture
            if (resultCode == RESULT_OK) { // if ok
                // Reads back the path that createImageFile saved through PathUtils rather than
                // relying on the field alone.
                imagePath = PathUtils.getImagePath(this);
                Log.d(logTag, "Picture captured: " + imagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A sample size of 4 decodes the image at a quarter of each dimension, and the
                // bitmap is then scaled to 800 px wide with the same aspect ratio. Example: a
                // 4000x3000 photo decodes to 1000x750 and scales to 800x600.
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                int w = 800;
                int h = (int) (bitmap.getHeight() * (w / (double) bitmap.getWidth()));
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                try {
                    android.media.ExifInterface exif = new android.media.ExifInterface(imagePath);
                    // Rotation is applied to the already scaled bitmap. An unreadable EXIF block
                    // leaves the image unrotated.
                    int orientation = exif.getAttributeInt("Orientation", 1);
                    // EXIF orientation values: 8 = rotated 270, 3 = rotated 180, 6 = rotated 90
                    switch (orientation) {
                        case 8:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                        case 3:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case 6:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 90. Only the shop image (201) is Base64-encoded
                // into the distributor; a trade-license image (202) is only displayed.
                // Base64.DEFAULT output contains line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                if (pendingImageSource == 201) {
                    shopImageView.setImageBitmap(bitmap);
                    String imageBitmapAsBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                    distributor.setImage(imageBitmapAsBase64);
                    distributor.setImageType("JPEG");
                } else if (pendingImageSource == 202) {
                    tradeLicenseImageView.setImageBitmap(bitmap);
                }
            } else { // if failed
                try {
                    // A cancelled or failed capture removes the temp file created for it.
                    File file = new File(imagePath);
                    file.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (requestCode == 102 && resultCode == RESULT_OK && intent != null) { // select from gallery
            try {
                Uri uri = intent.getData();
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column. A null cursor leaves the path empty, decoding then yields null, and the
                // exception raised by the size calculation is caught and printed.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                if (uri == null) throw new Exception();

                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                String selectedImagePath = "";
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedImagePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
                Log.d(logTag, "Image selected: " + selectedImagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Uses the same sampling and 800 px scaling as the camera branch, but applies no
                // EXIF rotation.
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

                int w = 800;
                int h = (int) (bitmap.getHeight() * (w / (double) bitmap.getWidth()));
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                if (pendingImageSource == 201) {
                    shopImageView.setImageBitmap(bitmap);
                    String imageBitmapAsBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                    distributor.setImage(imageBitmapAsBase64);
                    distributor.setImageType("JPEG");
                } else if (pendingImageSource == 202) {
                    tradeLicenseImageView.setImageBitmap(bitmap);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates are requested when either fine or coarse permission is granted. Otherwise no
        // location is requested and the coordinates keep their defaults.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            latitude = (Double) location.getLatitude();
            longitude = (Double) location.getLongitude();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after the resolution dialog closes, clears the pending flag
        // so the check below runs again. Losing focus leaves the flag as it is.
        if (hasFocus) {  // if window on focus
            if (locationResolving) {
                locationResolving = false;
            }
        }
        checkLocationSettings();
    }

    /**
     * Asks the settings API whether the device settings satisfy locationRequest. It returns at
     * once while an earlier check or dialog is still pending.
     */
    private void checkLocationSettings() {
        if (locationResolving) return;
        locationResolving = true;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // SUCCESS clears the flag. RESOLUTION_REQUIRED opens the system dialog under
                    // code 101 and leaves the flag set until focus returns, and any other code
                    // also leaves it set.
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationResolving = false;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(DistributorAddActivity.this, 101);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }


    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With filter set to true the rotated pixels are smoothed; the result is a new bitmap
        // sized to the rotated bounds.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void scrollToView(View view){
        if(view instanceof EditText){
            view.requestFocus();
        }
        // Scrolls so that the view sits 32 px below the top edge of the scroll area.
        scrollView.smoothScrollTo(0, view.getTop() - 32);
    }

    /**
     * Checks the fields top to bottom and stops at the first failure with a toast and, for most
     * fields, a scroll to that field. Returns true only when every check passes.
     */
    private boolean validateForm() {
        if(StringUtils.isEmpty(shopNameEdit.getText().toString())){
            showToast(R.string.customer_validation_name);
            scrollToView(shopNameEdit);
            return false;
        }

        if(StringUtils.isEmpty(ownerNameEdit.getText().toString())){
            showToast(R.string.customer_validation_owner_name);
            scrollToView(ownerNameEdit);
            return false;
        }

        if(StringUtils.isEmpty(addressEdit.getText().toString())){
            showToast(R.string.customer_validation_address);
            scrollToView(addressEdit);
            return false;
        }

        String mobile = StringUtils.trim(mobileEdit.getText().toString());

        if(StringUtils.isEmpty(mobile)){
            showToast(R.string.customer_validation_mobile);
            scrollToView(mobileEdit);
            return false;
        }

        // Length is checked only when a digit count is set and the number is all digits. Example:
        // with mobileDigits 11, the 10-digit 0171234567 fails; a number containing a plus sign
        // skips both this check and the leading-zero check.
        if(mobileDigits != 0 && StringUtils.isDigits(mobile) && mobile.length() != mobileDigits){
            showToast(String.format(getResources().getString(R.string.customer_validation_mobile_digit), mobileDigits));
            scrollToView(mobileEdit);
            return false;
        }

        if(StringUtils.isDigits(mobile)){
            // All-digit numbers must begin with 0.
            if(!mobile.startsWith("0")){
                showToast(R.string.customer_validation_mobile_number);
                scrollToView(mobileEdit);
                return false;
            }
        }

        // Position 0 is the prompt that stands for the null placeholder.
        if(shopTypeSpinner.getSelectedItemPosition() == 0){
            showToast(R.string.customer_validation_shop_type);
            scrollToView(shopTypeSpinner);
            return false;
        }

        // Passes when any visible level holds a real choice, not necessarily the deepest level.
        if(selectedMarket() == null){
            showToast(R.string.customer_validation_market);
            return false;
        }

        // The payment type and number checks apply only when the required setting is on, and the
        // length check reuses mobileDigits.
        if(paymentNumberRequired && paymentTypeSpinner.getSelectedItemPosition() == 0){
            showToast(R.string.customer_validation_payment_type);
            scrollToView(paymentCard);
            return false;
        }

        String paymentNumber = StringUtils.trim(paymentNumberEdit.getText().toString());

        if(paymentNumberRequired && StringUtils.isEmpty(paymentNumber)){
            showToast(R.string.customer_validation_payment_number);
            scrollToView(paymentNumberEdit);
            return false;
        }

        if(paymentNumberRequired && mobileDigits != 0 && StringUtils.isDigits(paymentNumber)
                && paymentNumber.length() != mobileDigits){
            showToast(String.format(this.getString(R.string.customer_validation_payment_number_digit), mobileDigits));
            scrollToView(paymentNumberEdit);
            return false;
        }

        // Only the shop image is stored on the distributor, so only the shop image can satisfy
        // this check.
        if(customerImageRequired && StringUtils.isEmpty(distributor.getImage())){
            showToast(R.string.customer_validation_image);
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        apiClient.disconnect();
        super.onDestroy();
    }

    private void onShopBrowseClick(View view) {
        pickImage(201);
    }

    private void onShopCaptureClick(View view) {
        captureImage(201);
    }

    private void onTradeLicenseBrowseClick(View view) {
        pickImage(202);
    }

    private void onTradeLicenseCaptureClick(View view) {
        captureImage(202);
    }

    private void onSubmitClick(View view) {
        submitIfValid();
    }

    private void addDistributor(DistributorDTO distributor){
        // Ignored when a market change has dropped the list or when the list already holds an
        // equal entry.
        if(distributors == null || distributors.contains(distributor)) return;
        distributors.add(distributor);
    }

    /**
     * Fetches the full record by the new id so that saveDistributorDetails can store it locally.
     */
    private void onSuccessDialogOk(Long id, DialogInterface dialog, int which) {
        loadDistributorDetails(id);
    }

    private boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates a unique .jpg temp file named IMG_ plus a timestamp. It goes in the app's external
     * files directory when storage is mounted, otherwise in internal storage. The path is recorded
     * both in imagePath and through PathUtils for the capture result.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = DateUtils.getTimestamp();
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = isStorageMounted() ? this.getExternalFilesDir(null) : this.getFilesDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imagePath = image.getAbsolutePath();
        PathUtils.saveImagePath(this, imagePath);
        return image;
    }

    /**
     * Does nothing when no camera app resolves the intent or the file cannot be created.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this, "com.dalveno.padma.provider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }


                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 103);
            }
        }
    }

    /**
     * Writes the form values into the shared distributor and keeps the image fields set earlier.
     * The spinner position indexes distributorTypes directly because of the null at index 0. The
     * market list holds just the deepest selected market, and the coordinates are the last
     * update's values, 0.0 if none arrived.
     */
    private DistributorDTO buildDistributor(){
        distributor.setName(shopNameEdit.getText().toString());
        distributor.setCode(StringUtils.trim(codeEdit.getText().toString()));
        distributor.setOwnerName(ownerNameEdit.getText().toString());
        distributor.setAddress(addressEdit.getText().toString());
        distributor.setMobile(mobileEdit.getText().toString());
        SoltaRexDTO selectedSoltaRex = distributorTypes.get(shopTypeSpinner.getSelectedItemPosition());
        distributor.setSoltaRex(selectedSoltaRex);

        MarketDTO selectedMarket = selectedMarket();
        DistributorMarketDTO distributorMarket = new DistributorMarketDTO();
        distributorMarket.setMarket(selectedMarket);
        distributor.setDistributorMarketList(Collections.singletonList(distributorMarket));
        distributor.setLatitude(latitude);
        distributor.setLongitude(longitude);

        return distributor;
    }

    /**
     * Walks from the deepest level up to userRank - 1 and returns the first spinner not on its
     * prompt whose market has an id. Example: with three levels and userRank 2, if level 2 is on
     * its prompt and level 1 is on position 3, the result is the market at index 2 of level 1. Any
     * exception, such as a level with no spinner, is printed and gives null.
     */
    private MarketDTO selectedMarket(){
        try{
            for(int i = marketLevels.size() - 1; i >= userRank - 1; i--){
                Spinner spinner = marketSpinners.get(i);
                int position = spinner.getSelectedItemPosition();
                if(position != 0){
                    List<MarketDTO> markets = marketLists.get(i);
                    MarketDTO market = markets.get(position - 1);
                    if(market != null && market.getId() != null){
                        return market;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  null;
    }

    private void submitDistributor(){
        DistributorDTO distributor = buildDistributor();
        // This activity is passed as both arguments; onResult handles the responses tagged
        // ADD_DISTRIBUTOR.
        ValueUtils vu = new ValueUtils(this, this);
        vu.submit(distributor);
    }


    /**
     * Requests active types only. A 401 refreshes the token and shows a notice, and a successful
     * response or any body goes to the handler. Otherwise the error body is parsed with Jackson
     * into the same response type, so onDistributorTypesLoaded still runs its checks on it.
     */
    private void loadDistributorTypes(){
        SoltaRexApi soltaRexApi = ApiServiceProvider.getClient(this).create(SoltaRexApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        Call<SoltaRexListResponse> api = soltaRexApi.list(criteria);
        showProgress();
        // enqueue the request asynchronously
        api.enqueue(new Callback<SoltaRexListResponse>() {
            // request failed
            @Override
            public void onFailure(Call<SoltaRexListResponse> api, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }

            // response received
            @Override
            public void onResponse(Call<SoltaRexListResponse> api, Response<SoltaRexListResponse> response) {
                hideProgress();
                try{
                    SoltaRexListResponse body;
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }else if(response.isSuccessful() || response.body() != null) {
                        body = response.body();
                        onDistributorTypesLoaded(body);
                    }else{
                        // The error body is read once into a string and mapped onto the response
                        // type; parse failures land in the catch below.
                        String responseString = response.errorBody().string();
                        ObjectMapper om = new ObjectMapper();
                        body = om.readValue(responseString, SoltaRexListResponse.class);
                        onDistributorTypesLoaded(body);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    /**
     * Uses the same 401, success and error-body handling as loadDistributorTypes and ends in
     * saveDistributorDetails.
     */
    private void loadDistributorDetails(Long id){
        DistributorApi distributorApi = ApiServiceProvider.getClient(this).create(DistributorApi.class);
        Call<DistributorDetailsResponse> api = distributorApi.getById(id);
        showProgress();
        // enqueue the request asynchronously
        api.enqueue(new Callback<DistributorDetailsResponse>() {
            // request failed
            @Override
            public void onFailure(Call<DistributorDetailsResponse> api, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }

            // response received
            @Override
            public void onResponse(Call<DistributorDetailsResponse> api, Response<DistributorDetailsResponse> response) {
                hideProgress();
                try{
                    DistributorDetailsResponse body;
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }else if(response.isSuccessful() || response.body() != null) {
                        body = response.body();
                        saveDistributorDetails(body);
                    }else{
                        String responseString = response.errorBody().string();
                        ObjectMapper om = new ObjectMapper();
                        body = om.readValue(responseString, DistributorDetailsResponse.class);
                        saveDistributorDetails(body);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    /**
     * API call to get markets
     * @param position position in the list
     * @param solnoToId market level id
     * @param parentMarketId parent market id
     */
    private void loadMarkets(int position, Long solnoToId, Long parentMarketId) {
        // Filters to active markets at the given level under parentMarketId; a null parent is used
        // for the first visible level. The position is captured so the response fills the right
        // spinner even when several levels are loading at once.
        MarketApi marketApi = ApiServiceProvider.getClient(this).create(MarketApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setSolnoToId(solnoToId);
        criteria.setParentMarketId(parentMarketId);
        Call<MarketListResponse> api = marketApi.list(criteria);
        showProgress();
        // enqueue the request asynchronously
        api.enqueue(new Callback<MarketListResponse>() {
            // request failed
            @Override
            public void onFailure(Call<MarketListResponse> api, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }

            // response received
            @Override
            public void onResponse(Call<MarketListResponse> api, Response<MarketListResponse> response) {
                hideProgress();
                try{
                    MarketListResponse body;
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }else if(response.isSuccessful() || response.body() != null) {
                        body = response.body();
                        onMarketsLoaded(body, position);
                    }else{
                        String responseString = response.errorBody().string();
                        ObjectMapper om = new ObjectMapper();
                        body = om.readValue(responseString, MarketListResponse.class);
                        onMarketsLoaded(body, position);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }


    /**
     * Registers the spinner in marketSpinners before anything else, so its slot is filled even for
     * a null level, which gets no label and no list.
     */
    private View createMarketView(SolnoToDTO solnoTo, int index) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.listitem_market_dropdown, null);
        TextView solnoToText = view.findViewById(R.id.tv_market_level);
        Spinner marketSpinner = view.findViewById(R.id.spinner_market);
        marketSpinners.set(index, marketSpinner);

        if (solnoTo == null) return view;

        solnoToText.setText(String.format("%s:", solnoTo.getSolnoToName()));
        populateMarketSpinner(index);
        return view;
    }

    /**
     * Remembers which image slot the result is for, then opens the gallery under code 102.
     */
    private void pickImage(int source) {
        pendingImageSource = source;
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(intent, 102);
    }

    /**
     * Remembers the image slot the same way, then starts the camera flow under code 103.
     */
    private void captureImage(int source) {
        pendingImageSource = source;
        dispatchCameraIntent();
    }

}
