/*
 * Collects a request to register a new dealer shop through a form, checks it, and sends it to the
 * server, then fetches the created dealer back and stores it locally. The BaseActivity hooks build
 * the state in order: the session user, its rank and its market level hierarchy come first, then
 * the settings flags, then the location client and the first network loads, then the spinners.
 * Market spinners form a cascade. Picking a market at level a loads that market's children into
 * level a+1 through handleMarketListResponse, which fills the matching slot in marketLists and
 * rebinds that spinner. Camera or gallery images are shrunk, encoded as JPEG and Base64, and
 * stored on the shared dealer DTO. Submit copies the form and the latest location into that DTO
 * and sends a DealerAddRequest; onApiResult routes each keyed result, and once the user confirms a
 * successful add, a DealerSyncRequest follows.
 */
package com.dalveno.generic.ui.dealer;

import app.exception.MissingDataException;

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
import android.media.ExifInterface;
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
import app.util.PathUtils;
import app.util.PreferenceUtil;
import app.util.SessionUtils;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerMarketDTO;
import com.dalveno.generic.dto.DealerTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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

import api.MarketService;

import dao.DealerDao;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.media.ExifInterface;

import app.util.DateUtils;
import app.util.StringUtils;

import app.base.BaseActivity;

import model.AppSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.ContextCompat;

import request.DealerAddRequest;
import request.DealerSyncRequest;
import request.DealerTypeRequest;

/**
 * Acts as its own Google Play services connection and location listener, and as the ResultListener
 * for the DealerTypeRequest, DealerAddRequest and DealerSyncRequest results, which all come back
 * through onApiResult.
 */
public class DealerRequestActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultListener {

    private static String TAG = DealerRequestActivity.class.getCanonicalName();

    private ScrollView scrollView;
    private EditText etShopName;
    private LinearLayout layoutDealerCode;
    private EditText etDealerCode;
    private EditText etOwnerName;
    private EditText etAddress;
    private EditText etMobile;
    private Spinner spinnerShopType;
    private LinearLayout layoutMarkets;
    private ImageView ivShowShop;
    private ImageView ivBrowseShop;
    private ImageView ivCaptureShop;
    private ImageView ivShowTradeLicense;
    private ImageView ivBrowseTradeLicense;
    private ImageView ivCaptureTradeLicense;
    private Button btnSubmit;

    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;

    /**
     * When true, the dealer code row is shown by applyPermissions and the code becomes required in
     * validateForm.
     */
    private boolean autoGenerateDealerCode;
    /**
     * When true, a shop image must be set before validateForm passes; the trade licence image is
     * never required.
     */
    private boolean dealerImageRequired;

    /**
     * One DTO for the whole screen. Image results write into it as they arrive, and submitDealer
     * fills in the rest, so images picked earlier are sent with the form.
     */
    private DealerDTO dealer;
    private List<DealerTypeDTO> dealerTypes;
    private UserDTO user;
    /**
     * Indexed by level, starting at 0. marketSpinners and marketLists are built with the same size
     * and share that index; a slot stays null until its row is created or its markets arrive.
     */
    private List<SolnoToDTO> marketLevels;
    private List<Spinner> marketSpinners;
    private List<List<MarketDTO>> marketLists;

    /**
     * Holds the most recent fix from onLocationChanged. If no fix ever arrives, submitDealer sends
     * 0.0 for both coordinates.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Marks a location settings check as in flight, so that repeated focus changes do not start
     * overlapping checks.
     */
    private boolean locationRequesting = false;

    // Variables
    private int mobileDigits = 0;
    /**
     * Records which slot the next camera or gallery result fills: 201 for the shop image, 202 for
     * the trade licence. It must be set before the picker starts.
     */
    private int imageTarget = 0;
    private String imagePath = "";
    /**
     * Rank of the user's market level, counted from 1. It stays -1 when any part of the role chain
     * is missing, and then no market row is built and no market list is loaded.
     */
    private int userRank = -1;

    // region Activity Life Cycle Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing the flag when focus returns, for example after the settings dialog closes, lets
        // the call below run a fresh check. Without focus the call returns early while a check is
        // still pending.
        if (hasFocus && locationRequesting) {
            locationRequesting = false;
        }
        requestLocationSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location settings resolution was cancelled
        if (requestCode == 101
                && resultCode == RESULT_CANCELED) {
            // Declining to turn on location closes the form, so a dealer cannot be submitted
            // without that resolution.
            finish();
        }
        // Picture taken with the camera
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                // The path is read back from ImagePathStore, where createImageFile saved it, and
                // not taken from the field alone.
                imagePath = PathUtils.getImagePath(this);
                Log.d(TAG, "Picture captured: " + imagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A sample size of 4 decodes a quarter of each dimension, so a 4000x3000 photo
                // decodes as 1000x750 and uses far less memory.
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Scale to a width of 800 pixels, keeping the aspect ratio
                int thumbWidth = 800;
                // Example: a 1000x750 decode gives 750 * (800.0 / 1000) = 600, so the result is
                // 800x600.
                int thumbHeight = (int) (height * (800.0 / width));
                bitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
                int orientation = 0;
                try {
                    ExifInterface exifReader = new ExifInterface(imagePath);
                    // EXIF orientation is read from the full file on disk, because the scaled
                    // bitmap has no metadata. A 90 or 270 turn swaps the sides, so 800x600 becomes
                    // 600x800; any other value, including a flip, leaves the bitmap as it is.
                    orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG quality 90. The same bytes are Base64-encoded into whichever dealer field
                // imageTarget selects.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                // 201: shop image, 202: trade licence image
                if (imageTarget == 201) {
                    ivShowShop.setImageBitmap(bitmap);
                    // Replaces any image picked earlier for this slot.
                    dealer.setImage(
                            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                    );
                    dealer.setImageType("JPEG");
                } else if (imageTarget == 202) {
                    ivShowTradeLicense.setImageBitmap(bitmap);
                    dealer.setTradeLicence(
                            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                    );
                    dealer.setTradeLicenceImageType("JPEG");
                }
            } else {
                try {
                    // On cancel, deletes the empty temp file that createImageFile made before the
                    // camera started, so unused files do not pile up.
                    File imageFile = new File(imagePath);
                    imageFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Picture selected from the gallery
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                try {
                    Uri imageUri = data.getData();
                    // The DATA column of MediaStore gives a file path, which is then decoded the
                    // same way as a camera photo.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (imageUri == null) {
                        // Jumps to the catch below, so a result without a URI only logs and
                        // changes nothing.
                        throw new Exception();
                    }
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    String selectedImagePath = "";
                    if (cursor != null) {
                        try {
                            // Only the first row is read, since a single picked URI names a single
                            // image.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    }
                    Log.d(TAG, "Image selected: " + selectedImagePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = 4;
                    // Gallery images are scaled like camera photos but skip the EXIF rotation
                    // step.
                    Bitmap bitmap =
                            BitmapFactory.decodeFile(selectedImagePath, options);
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Scale to a width of 800 pixels, keeping the aspect ratio
                    int thumbWidth = 800;
                    int thumbHeight = (int) (height * (800.0 / width));
                    bitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    if (imageTarget == 201) {
                        ivShowShop.setImageBitmap(bitmap);
                        dealer.setImage(
                                Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                        );
                        dealer.setImageType("JPEG");
                    } else if (imageTarget == 202) {
                        ivShowTradeLicense.setImageBitmap(bitmap);
                        dealer.setTradeLicence(
                                Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                        );
                        dealer.setTradeLicenceImageType("JPEG");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client that setupLocationClient connected, which also ends its location
        // updates.
        googleApiClient.disconnect();
        super.onDestroy();
    }

    // endregion

    // region Private Methods

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_dealer_request);
    }

    @Override
    protected void initData() {
        super.initData();
        this.dealer = new DealerDTO();
        // The user has to be read before readUserRank and loadMarketLevels, because both rely on
        // it.
        this.user = SessionUtils.getUser(this);
        readUserRank();
        loadMarketLevels();
        // Arrays.asList over a new array gives a fixed-size list of nulls. set by index works,
        // which is what createMarketRow and handleMarketListResponse use; add would fail.
        marketSpinners = Arrays.asList(new Spinner[this.marketLevels.size()]);
        marketLists = Arrays.asList(new List[this.marketLevels.size()]);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // A value of 0 turns off the digit count check in validateForm.
        mobileDigits = PreferenceUtil.getInt(this, AppSetting.NUMBER_OF_DIGITS_OF_MOBILE_NUMBER);
        autoGenerateDealerCode = PreferenceUtil.getBoolean(this, AppSetting.AUTO_GENERATE_DEALER_CODE);
        dealerImageRequired = PreferenceUtil.getBoolean(this, AppSetting.DEALER_IMAGE_REQUIRED);
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView = findViewById(R.id.sv_dealer_request_main);
        etShopName = findViewById(R.id.et_dealer_request_shop_name);
        layoutDealerCode = findViewById(R.id.ll_dealer_code);
        etDealerCode = findViewById(R.id.et_dealer_request_code);
        etOwnerName = findViewById(R.id.et_owner_name);
        etAddress = findViewById(R.id.et_dealer_request_address);
        etMobile = findViewById(R.id.et_dealer_request_mobile);
        spinnerShopType = findViewById(R.id.spinner_shop_type);
        layoutMarkets = findViewById(R.id.ll_market);
        CardView cvPayment = findViewById(R.id.cv_payment);
        ivShowShop = findViewById(R.id.iv_dealer_request_show_shop);
        ivBrowseShop = findViewById(R.id.iv_dealer_request_shop_browse);
        ivCaptureShop = findViewById(R.id.iv_dealer_request_shop_capture);
        ivShowTradeLicense = findViewById(R.id.iv_dealer_request_show_trade_license);
        ivBrowseTradeLicense = findViewById(R.id.iv_dealer_request_trade_license_browse);
        ivCaptureTradeLicense = findViewById(R.id.iv_dealer_request_trade_license_capture);
        btnSubmit = findViewById(R.id.btn_dealer_request_submit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Each image button passes its slot code, 201 or 202, on to the picker or camera helper.
        ivBrowseShop.setOnClickListener(v -> onBrowseShopClick(v));
        ivCaptureShop.setOnClickListener(v -> onCaptureShopClick(v));
        ivBrowseTradeLicense.setOnClickListener(v -> onBrowseTradeLicenseClick(v));
        ivCaptureTradeLicense.setOnClickListener(v -> onCaptureTradeLicenseClick(v));
        btnSubmit.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the location client before the network loads, so location fixes can arrive while
        // the form is being filled in.
        setupLocationClient();
        loadInitialData();
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // At this point dealerTypes is usually still empty, so the spinner shows only the
        // placeholder until onApiResult rebuilds it.
        setupDealerTypeSpinner();
        addMarketSpinners();
    }

    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        setViewVisibility(layoutDealerCode, StringUtils.isTrue(autoGenerateDealerCode));
    }

    /**
     * Checks fields from top to bottom and stops at the first failure. It shows that field's
     * message, scrolls to the field and returns false; only when every check passes does submit go
     * on.
     */
    private boolean validateForm() {
        if (StringUtils.isEmpty(etShopName.getText().toString())) {
            showToast(R.string.dealer_validation_name);
            scrollToView(etShopName);
            return false;
        } else if (StringUtils.isTrue(autoGenerateDealerCode)
                && StringUtils.isEmpty(etDealerCode.getText().toString())) {
            showToast(R.string.dealer_validation_code);
            scrollToView(etDealerCode);
            return false;
        } else if (StringUtils.isEmpty(etOwnerName.getText().toString())) {
            showToast(R.string.dealer_validation_owner_name);
            scrollToView(etOwnerName);
            return false;
        } else if (StringUtils.isEmpty(etAddress.getText().toString())) {
            showToast(R.string.dealer_validation_address);
            scrollToView(etAddress);
            return false;
        } else {
            // The number is counted after non-digits are removed, so separators do not count
            // toward the length. Example: with mobileDigits set to 11, a 10-digit entry fails with
            // the formatted digit message.
            String mobile = StringUtils.trim(etMobile.getText().toString());
            if (StringUtils.isEmpty(mobile)) {
                showToast(R.string.dealer_validation_mobile);
                scrollToView(etMobile);
                return false;
            }
            if (mobileDigits != 0) {
                if (mobile.replaceAll("[^0-9]", "").length() != mobileDigits) {
                    String errorMessage = String.format(getResources().getString(
                            R.string.customer_validation_mobile_digit), mobileDigits);
                    showToast(errorMessage);
                    scrollToView(etMobile);
                    return false;
                }
            }
        }
        // Position 0 is the null placeholder that setupDealerTypeSpinner puts at the head of the
        // list.
        if (spinnerShopType.getSelectedItemPosition() == 0) {
            showToast(R.string.dealer_validation_type);
            scrollToView(spinnerShopType);
            return false;
        }
        // Passes when a market is selected at any level, from the user's own level down to the
        // deepest.
        MarketDTO m = getSelectedMarket();
        if (m == null) {
            showToast(R.string.dealer_validation_market);
            return false;
        }
        // Validate dealer image
        if (dealerImageRequired && StringUtils.isEmpty(dealer.getImage())) {
            showToast(R.string.dealer_validation_image);
            return false;
        }
        return true;
    }

    private void loadInitialData() {
        loadDealerTypes();
        // Rank is counted from 1, so rank 2 loads the markets at marketLevels index 1 with no
        // parent filter. Deeper levels load only after a selection.
        int index = userRank - 1;
        if (this.marketLevels != null && index >= 0) {
            if (this.marketLevels.size() > 0 && index < this.marketLevels.size()) {
                SolnoToDTO solnoTo = this.marketLevels.get(index);
                loadMarkets(index, solnoTo.getId(), null);
            }
        }
    }

    private void loadDealerTypes() {
        new DealerTypeRequest(this, this).execute();
    }

    /**
     * Fetches the active markets of one level, limited to one parent when parentMarketId is given.
     * The response goes to handleMarketListResponse for slot solnoTo, and the loader stays up
     * until one of the callbacks runs.
     */
    private void loadMarkets(final int solnoTo, Long solnoToId, Long parentMarketId) {
        MarketService service = ApiServiceProvider.getClient(this).create(MarketService.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        searchCriteria.setSolnoToId(solnoToId);
        searchCriteria.setParentMarketId(parentMarketId);
        Call<MarketListResponse> call = service.getMarketList(searchCriteria);
        showProgress();
        call.enqueue(new Callback<MarketListResponse>() {
            @Override
            public void onFailure(Call<MarketListResponse> call, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<MarketListResponse> call, Response<MarketListResponse> response) {
                hideProgress();
                try {
                    // On 401 the token is refreshed and a dialog is shown; the request is not
                    // repeated, so the user has to make the selection again.
                    if (response.code() == 401) {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error,
                                R.string.common_refresh_token_updated);
                        return;
                    }
                    if (response.isSuccessful() || response.body() != null) {
                        handleMarketListResponse(response.body(), solnoTo);
                        return;
                    }
                    // A failed response body is parsed as a MarketListResponse, so the same
                    // handler reports the server's error through checkResponse.
                    String json = response.errorBody().string();
                    ObjectMapper mapper = new ObjectMapper();
                    MarketListResponse marketListResponse =
                            mapper.readValue(json, MarketListResponse.class);
                    handleMarketListResponse(marketListResponse, solnoTo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }


    private void loadMarketLevels() {
        if (this.user != null) {
            this.marketLevels = this.user.getSolnoToHierarchy();
        }
        // Falls back to an empty list, so the list sizes used in initData are 0 and not a
        // null dereference.
        if (this.marketLevels == null) {
            this.marketLevels = new ArrayList<>();
        }
    }

    /**
     * Each link of the role chain is checked for null; if any link is missing, userRank keeps its
     * -1 default.
     */
    private void readUserRank() {
        if (this.user != null) {
            if (this.user.getUserRole() != null) {
                if (this.user.getUserRole().getSolnoTo() != null) {
                    if (this.user.getUserRole().getSolnoTo().getRank() != null) {
                        this.userRank = this.user.getUserRole().getSolnoTo().getRank();
                    }
                }
            }
        }
    }

    private void setupLocationClient() {
        // High accuracy updates every 10 seconds. connect() is asynchronous, and the updates start
        // only in onConnected.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(10 * 1000);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();
    }

    private void requestLocationSettings() {
        if (locationRequesting) {
            return;
        }
        locationRequesting = true;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // setAlwaysShow asks Play services to show the enable-location dialog directly when a
        // change is needed.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> pendingResult =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // The flag is cleared only on success. After SETTINGS_CHANGE_UNAVAILABLE
                        // it stays set, so later calls return early until focus returns and
                        // onWindowFocusChanged clears it.
                        locationRequesting = false;
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the system dialog. Its result comes back to onActivityResult
                            // with code 101, and a cancel there finishes the activity.
                            status.startResolutionForResult(DealerRequestActivity.this, 101);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    private void scrollToView(View view) {
        if (view instanceof EditText) {
            view.requestFocus();
        }
        // Leaves 32 pixels above the view's top edge, so the field is not flush with the top of
        // the scroll view.
        scrollView.smoothScrollTo(0, view.getTop() - 32);
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timestamp = DateUtils.getTimestamp();
        String imageTitle = "DealerImage_" + timestamp;
        // Uses the app's external files directory when external storage is mounted, and internal
        // storage otherwise.
        File filesDir = isExternalStorageMounted()
                ? getExternalFilesDir(null) : getFilesDir();
        // createTempFile puts a generated string between the prefix and ".jpg", so names stay
        // unique even when two files share a timestamp.
        File image = File.createTempFile(
                imageTitle,  /* prefix */
                ".jpg",      /* suffix */
                filesDir      /* directory */
        );

        // Remember the file path for the capture result
        imagePath = image.getAbsolutePath();
        // Saved so that onActivityResult can find the file the camera wrote to.
        PathUtils.saveImagePath(this, imagePath);
        return image;
    }

    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this,
                            "com.dalveno.padma.provider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // With EXTRA_OUTPUT set, the camera writes the full photo to the file and does not
                // return it in the result intent, which is why the code 103 branch reads the file.
                startActivityForResult(takePictureIntent, 103);
            }
        }
    }

    private Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap turned by the matrix, with filtering on; the width and height swap
        // for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    private void pickImageFromGallery(int imageRequestCode) {
        imageTarget = imageRequestCode;
        Intent pickImageIntent =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImageIntent, 102);
    }

    private void captureImage(int imageRequestCode) {
        imageTarget = imageRequestCode;
        dispatchTakePicture();
    }

    /**
     * Any failure, whether from checkResponse, missing data or a missing id, ends in an error
     * dialog that shows the exception message. On success, confirming the dialog starts the sync
     * for the new id.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            // Get data from the response
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            // Get dealer ID
            final Long dealerId = data.getId();
            if (dealerId == null) {
                throw new MissingDataException("Id");
            }
            showMessageDialog(R.string.dialog_title_success,
                    getResources().getString(R.string.dealer_add_success),
                    (dialog, which) -> onAddSuccessConfirmed(dealerId, dialog, which));
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }

    }

    /* Set up market spinners */
    private void addMarketSpinners() {
        // Builds rows from the user's own level down to the deepest level. Example: rank 2 with 4
        // levels builds rows for indices 1, 2 and 3. A rank of 0 or -1 builds none.
        for (int a = userRank - 1; a >= 0 && a < marketLevels.size(); a++) {
            SolnoToDTO level = marketLevels.get(a);
            View row = createMarketRow(level, a);
            layoutMarkets.addView(row);
        }
    }

    private View createMarketRow(SolnoToDTO label, int targetIndex) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View row = layoutInflater.inflate(R.layout.listitem_market_dropdown, null);
        TextView tvMarketLabel = row.findViewById(R.id.tv_market_level);
        Spinner spinnerMarket = row.findViewById(R.id.spinner_market);
        // The spinner is stored before the null label check, so its slot is filled even when the
        // label is missing.
        marketSpinners.set(targetIndex, spinnerMarket);
        if (label == null) return row;
        // setup spinner views
        tvMarketLabel.setText(String.format("%s:", label.getSolnoToName()));
        // The first bind usually has no markets yet and shows only the placeholder;
        // handleMarketListResponse calls this again once the list arrives.
        setupMarketSpinner(targetIndex);
        return row;
    }

    private void setupMarketSpinner(int a) {
        List<MarketDTO> markets = marketLists.get(a);
        Spinner spinner = marketSpinners.get(a);
        if (markets == null) {
            markets = new ArrayList<>();
        }
        List<String> marketNames = new ArrayList<>();
        // Index 0 is the placeholder, so spinner position p maps to marketLists index a, element p
        // - 1.
        marketNames.add(getResources().getString(R.string.market_select));
        for (MarketDTO m : markets) {
            String row = m != null ? m.getMarketName()
                    : getResources().getString(R.string.market_select);
            marketNames.add(row);
        }
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, marketNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "market level: " + a + " position:" + position);
                if (position == 0) {
                    // Choosing the placeholder resets this spinner and every deeper one to
                    // position 0, so no stale deeper choice survives.
                    for (int level = a; level < marketLevels.size(); level++) {
                        Spinner s = marketSpinners.get(level);
                        if (s != null) {
                            s.setSelection(0);
                        }
                    }
                } else {
                    // Loads the children of the chosen market into the next level; the last level
                    // triggers nothing. Example: position 3 at level 1 uses the id of
                    // marketLists[1][2] as the parent for level 2.
                    if (a + 1 < marketLevels.size()) {
                        int index = a + 1;
                        SolnoToDTO level = marketLevels.get(index);
                        loadMarkets(a + 1, level.getId(), marketLists.get(a).get(position - 1).getId());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void setupDealerTypeSpinner() {
        if (dealerTypes == null) {
            dealerTypes = new ArrayList<>();
        }
        // The null entry at index 0 lines the list up with the spinner positions, which lets
        // submitDealer use the selected position directly as a list index.
        dealerTypes.add(0, null);
        List<String> options = new ArrayList<>();
        for (DealerTypeDTO row : dealerTypes) {
            String rowStr = row != null ? row.getName()
                    : getResources().getString(R.string.dealer_type_select);
            options.add(rowStr);
        }
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerShopType.setAdapter(dataAdapter);
    }

    private MarketDTO getSelectedMarket() {
        try {
            // Searches from the deepest level up to the user's own level and returns the most
            // specific market that is selected. Example: with levels 1 to 3 and selections only at
            // 1 and 2, index 3 is at position 0 and is skipped, so level 2 is returned. Any
            // exception while reading the spinners gives null.
            for (int a = marketLevels.size() - 1; a >= userRank - 1; a--) {
                Spinner spinner = marketSpinners.get(a);
                int position = spinner.getSelectedItemPosition();
                if (position != 0) {
                    MarketDTO market = marketLists.get(a).get(position - 1);
                    if (market != null) {
                        if (market.getId() != null) {
                            return market;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void submit() {
        if (validateForm()) {
            submitDealer();
        }
    }

    // endregion

    // region Event Methods

    private void onAddSuccessConfirmed(Long dealerId, DialogInterface dialog, int which) {
        // Runs only after the user confirms the success dialog, and fetches the newly created
        // dealer by its id.
        syncDealer(dealerId);
    }

    private void onBrowseShopClick(View view) {
        pickImageFromGallery(201);
    }

    private void onCaptureShopClick(View view) {
        captureImage(201);
    }

    private void onBrowseTradeLicenseClick(View view) {
        pickImageFromGallery(202);
    }

    private void onCaptureTradeLicenseClick(View view) {
        captureImage(202);
    }

    private void onSubmitClick(View view) {
        submit();
    }

    // endregion

    // region Location Client Callback Methods

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates are requested only when fine or coarse location is already granted; nothing here
        // asks for permission. Without it, the coordinates stay 0.0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    // endregion

    // region Location Listener Methods
    @Override
    public void onLocationChanged(Location location) {

        try {
            // Each fix overwrites the last one, so submitDealer sends whatever arrived most
            // recently.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // endregion

    // region Response Listener Methods

    @Override
    public void onResult(ApiResponse response) {
        // Routes by the request's key. An ErrorResponse payload is thrown into the branch's catch,
        // where it is only logged and no message is shown.
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), DealerTypeRequest.KEY)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // setupDealerTypeSpinner puts the null placeholder at index 0 of this new list.
                dealerTypes = (List<DealerTypeDTO>) response.getData();
                setupDealerTypeSpinner();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), DealerAddRequest.KEY)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                handleAddResponse((BaseAddResponse) response.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), DealerSyncRequest.KEY)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                if (!(response.getData() instanceof DealerDTO)) {
                    throw new Exception();
                }
                // The synced dealer is saved through DealerDao as a single-item list, and then the
                // success result dialog is shown.
                DealerDTO dto = (DealerDTO) response.getData();
                DealerDao dealerDao = new DealerDao(this);
                List<DealerDTO> list = Collections.singletonList(dto);
                dealerDao.saveAll(list);
                showMessageDialog(R.string.dialog_title_success, getString(R.string.dealer_sync_success));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void syncDealer(Long dealerId) {
        new DealerSyncRequest(this, this).execute(dealerId);
    }

    /**
     * Stores the fetched list in slot a and rebinds that spinner; deeper slots keep their earlier
     * lists.
     */
    private void handleMarketListResponse(MarketListResponse marketListResponse, int a) {
        try {
            checkResponse(marketListResponse);
            MarketListResponseData data = marketListResponse.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            List<MarketDTO> marketList = data.getContent();
            if (marketList == null) {
                throw new MissingDataException("Market List");
            }
            marketLists.set(a, marketList);
            setupMarketSpinner(a);
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void submitDealer() {
        dealer.setName(etShopName.getText().toString());
        // The code is stored digits-only, while the mobile number below is stored exactly as
        // typed, even though validation counted only its digits.
        String dealerCode = StringUtils.trim(etDealerCode.getText().toString());
        dealer.setCode(dealerCode);
        dealer.setOwnerName(etOwnerName.getText().toString());
        dealer.setAddress(etAddress.getText().toString());
        dealer.setMobile(etMobile.getText().toString());
        // Safe to use as an index only because validateForm rejected position 0 and the list has
        // the null placeholder at 0.
        DealerTypeDTO shopType = dealerTypes.get(spinnerShopType.getSelectedItemPosition());
        dealer.setDealerType(shopType);
        MarketDTO market = getSelectedMarket();
        DealerMarketDTO dealerMarket = new DealerMarketDTO();
        dealerMarket.setMarket(market);
        dealer.setDealerMarketList(Collections.singletonList(dealerMarket));
        // Attaches the latest location fix, or 0.0 when none has arrived, just before sending.
        dealer.setLatitude(latitude);
        dealer.setLongitude(longitude);
        new DealerAddRequest(this, this).execute(dealer);
    }

    // endregion
}
