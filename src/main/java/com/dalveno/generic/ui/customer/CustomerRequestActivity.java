/*
 * Runs a form screen for creating a new retail customer or editing an existing one that arrives as
 * a serialized CustomerDTO. Market spinners form a cascade over the user's market level hierarchy:
 * each choice fetches the next level's markets from the server, and the deepest chosen market
 * becomes the customer's market. Distributors are picked in a separate list screen filtered by
 * that market. Shop and trade-license photos come from the camera or gallery and are stored
 * Base64-encoded on the shared customer object, while a fused-location client keeps the latest
 * coordinates. On submit the form is validated and the DTO is filled with added and deleted market
 * and distributor links, then sent through the add-customer API for new customers or a
 * CustomerSaveTask for edits.
 */
package com.dalveno.generic.ui.customer;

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

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import api.CustomerService;
import api.CustomerTypeService;
import api.MarketService;

import app.base.BaseActivity;

import app.dao.CustomerRepository;
import app.dao.DataSync;
import app.dao.DistributorDao;

import manager.CustomerSaveTask;

import app.util.ApiServiceProvider;
import app.util.PathUtils;
import app.util.PreferenceUtil;
import app.util.SessionUtils;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerDistributorDTO;
import com.dalveno.generic.dto.CustomerMarketDTO;
import com.dalveno.generic.dto.CustomerProductBrandDTO;
import com.dalveno.generic.dto.CustomerProductLineDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.CustomerAddResponse;
import com.dalveno.generic.response.CustomerAddResponseData;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerDetailsResponseData;
import com.dalveno.generic.response.CustomerTypeListResponse;
import com.dalveno.generic.response.CustomerTypeListResponseData;
import com.dalveno.generic.response.MarketListResponse;
import com.dalveno.generic.response.MarketListResponseData;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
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
import com.squareup.picasso.Picasso;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.DateUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import model.AppSetting;
import model.PaymentMethod;
import model.UserType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives Google API client connection events, location fixes and the CustomerSaveTask result
 * through the implemented interfaces; every callback reads and changes fields of this one activity
 * instance.
 */
public class CustomerRequestActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultListener {

	private static String TAG = "com.dalveno.generic.ui.customer.CustomerRequestActivity";

	/**
	 * Request codes for startActivityForResult and startResolutionForResult; onActivityResult
	 * tells the four flows apart only by these values, so they must stay distinct.
	 */
	private final static int REQUEST_LOCATION = 101;
	private final static int REQUEST_PICK_IMAGE = 102;
	private final static int REQUEST_TAKE_IMAGE = 103;
	private final static int REQUEST_PICK_DISTRIBUTOR = 104;
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	/**
	 * True while a location settings check or its resolution dialog is pending, so
	 * checkLocationSettings does not start a second check on every focus change.
	 */
	private boolean locationResolving = false;

	/**
	 * Both coordinates start at 0 and are overwritten by each fix; submitCustomer sends whatever
	 * is here, so a submit before the first fix sends 0, 0.
	 */
	private Double latitude = 0d;
	private Double longitude = latitude;

	/**
	 * The single DTO the whole screen edits: set from the intent, filled by image results and
	 * submitCustomer, and written to the local repository after an edit succeeds.
	 */
	private CustomerDTO customer;

	/**
	 * Kept index-aligned with shopTypeSpinner: setupCustomerTypes puts a null placeholder at index
	 * 0, so spinner position p maps straight to customerTypes.get(p).
	 */
	private List<CustomerTypeDTO> customerTypes;
	private List<SolnoToDTO> marketLevels;
	private UserDTO user;
	private List<DistributorDTO> distributors;
	/**
	 * Indexed by market level index like marketSpinners; slot i holds the markets last fetched for
	 * level i, and spinner position p maps to element p - 1 because position 0 is the placeholder.
	 */
	private List<List<MarketDTO>> marketLists;
	/**
	 * Ids of the customer's current market and all its parent markets; setupMarketSpinner
	 * preselects any entry whose id is in this set, which restores an edited customer's market
	 * chain.
	 */
	private Set<Long> selectedMarketIds;
	private boolean autoGenerateCode;
	private boolean distributorRequired;
	private boolean showPaymentNumber;
	private boolean paymentNumberRequired;
	private boolean imageRequired;
	/**
	 * Rank of the user's own market level, or -1 when the role has none; index marketRank - 1 is
	 * the first level shown, so -1 yields no market spinners and no initial market fetch.
	 */
	private int marketRank = -1;
	private boolean editMode;

	private ScrollView scrollView;
	private EditText shopName;
	private LinearLayout customerCodeLayout;
	private EditText customerCode;
	private EditText ownerName;
	private EditText address;
	private EditText mobile;
	private Spinner shopTypeSpinner;
	private LinearLayout marketLayout;
	private ImageView distributorAddButton;
	private LinearLayout distributorLayout;
	private CardView paymentCard;
	private Spinner paymentTypeSpinner;
	private EditText paymentNumber;

	private ImageView shopImage;
	private ImageView shopBrowseButton;
	private ImageView shopCaptureButton;
	private ImageView tradeLicenseImageView;
	private ImageView tradeLicenseBrowseButton;
	private ImageView tradeLicenseCaptureButton;
	private Button submitButton;

	/**
	 * Required length for mobile and payment numbers; 0 turns both length checks in validateForm
	 * off.
	 */
	private int mobileDigits = 0;
	/**
	 * Target codes telling which image slot the next camera or gallery result fills; while
	 * imageTarget is still 0 a result updates neither image.
	 */
	private final static int TARGET_SHOP_IMAGE = 201;
	private final static int TARGET_TRADE_LICENSE_IMAGE = 202;
	private int imageTarget = 0;
	/**
	 * Path of the temporary camera file, also saved through ImagePathStore so onActivityResult
	 * reads it from there.
	 */
	private String imagePath = "";
	/**
	 * True only when a distributor user with exactly one local distributor creates a customer; it
	 * hides the add button and keeps that distributor when the market changes.
	 */
	private boolean singleDistributor = false;
	// set once the user picks a market other than the initially selected one
	private boolean marketChanged = false;
	// distributors the customer already had when editing started
	private Set<Long> distributorIds = new HashSet<>();

	/**
	 * Fixed-size list with one slot per market level; slots below marketRank - 1 stay null because
	 * no dropdown is built for them.
	 */
	private List<Spinner> marketSpinners;

	/**
	 * Creates an empty .jpg in the app's external files directory, or the internal files directory
	 * when external storage is not mounted; createTempFile adds a unique suffix after the
	 * timestamped prefix. The path goes into both imagePath and ImagePathStore before the camera
	 * starts, so the result handler can still find it if the activity instance is recreated while
	 * the camera is in front.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = "ExampleApp_" + DateUtils.getTimestamp();
		String imageFileName = timeStamp;
		File storageDir = null;
		if (isExternalStorageMounted()) {
			storageDir = getExternalFilesDir(null);
		} else {
			storageDir = getFilesDir();
		}
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		imagePath = image.getAbsolutePath();
		PathUtils.saveImagePath(this, imagePath);
		return image;
	}

	private boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Starts the camera only when some activity handles ACTION_IMAGE_CAPTURE and the target file
	 * was created; otherwise the button press does nothing visible. The camera writes the full
	 * photo to the EXTRA_OUTPUT URI instead of returning it, which is why onActivityResult decodes
	 * from a file path.
	 */
	private void dispatchCameraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			if (photoFile != null) {
				Uri photoURI = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					photoURI = FileProvider.getUriForFile(this,
							"com.dalveno.padma.provider", photoFile);
				} else {
					photoURI = Uri.fromFile(photoFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(intent, REQUEST_TAKE_IMAGE);
			}
		}
	}

	/**
	 * Returns the market of the deepest level with a real choice: it scans from the last level
	 * back to index marketRank - 1 and returns the first non-placeholder selection that has an id.
	 * With four levels and marketRank 2 it checks indices 3, 2, 1; if index 3 is on position 0 and
	 * index 2 on position 5, the result is marketLists.get(2).get(4). Any exception during the
	 * scan is printed and gives null, which callers treat as no market chosen.
	 */
	private MarketDTO getSelectedMarket() {
		try {
			for (int i = marketLevels.size() - 1; i >= marketRank - 1; i--) {
				Spinner spinner = marketSpinners.get(i);
				int position = spinner.getSelectedItemPosition();
				if (position != 0) {
					List<MarketDTO> list = marketLists.get(i);
					MarketDTO market = list.get(position - 1);
					if (market != null && market.getId() != null) {
						return market;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Inflates one label-plus-spinner row and stores its spinner in marketSpinners before anything
	 * else, so later fetches for that level find it. The parameter marketRank is the level index
	 * here and shadows the field. With a level given, the label shows its name followed by a colon
	 * and the spinner is filled from whatever marketLists already holds, usually just the
	 * placeholder.
	 */
	private View createMarketDropdown(final SolnoToDTO solnoTo, final int marketRank) {
		View content = LayoutInflater.from(this).inflate(R.layout.listitem_market_dropdown, null);
		TextView levelTextView = content.findViewById(R.id.tv_market_level);
		Spinner spinner = content.findViewById(R.id.spinner_market);
		marketSpinners.set(marketRank, spinner);
		if (solnoTo == null) {
			return content;
		}
		String text = String.format("%s:", solnoTo.getSolnoToName());
		levelTextView.setText(text);
		setupMarketSpinner(marketRank);
		return content;
	}

	@Override
	protected void loadData() {
		super.loadData();
		setupLocationClient();
		loadInitialMarkets();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		distributorAddButton.setOnClickListener(view -> onDistributorAddClick(view));
		shopBrowseButton.setOnClickListener(view -> onShopBrowseClick(view));
		shopCaptureButton.setOnClickListener(view -> onShopCaptureClick(view));
		tradeLicenseBrowseButton.setOnClickListener(view -> onTradeLicenseBrowseClick(view));
		tradeLicenseCaptureButton.setOnClickListener(view -> onTradeLicenseCaptureClick(view));
		submitButton.setOnClickListener(view -> onSubmitClick(view));
	}

	@Override
	protected void loadSettings() {
		super.loadSettings();
		mobileDigits = PreferenceUtil.getInt(this, AppSetting.NUMBER_OF_DIGITS_OF_MOBILE_NUMBER);
		autoGenerateCode = PreferenceUtil.getBoolean(this, AppSetting.AUTO_GENERATE_CUSTOMER_CODE);
		distributorRequired = PreferenceUtil.getBoolean(this, AppSetting.DISTRIBUTOR_REQUIRED_FOR_CUSTOMER);
		showPaymentNumber = PreferenceUtil.getBoolean(this, AppSetting.SHOW_RETAILER_PAYMENT_NUMBER);
		paymentNumberRequired = PreferenceUtil.getBoolean(this, AppSetting.RETAILER_PAYMENT_NUMBER_REQUIRED);
		imageRequired = PreferenceUtil.getBoolean(this, AppSetting.CUSTOMER_IMAGE_REQUIRED);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			customer = (CustomerDTO) extras
					.getSerializable("CUSTOMER_DETAILS_KEY");
			// EDIT_CUSTOMER defaults to false, so any launch without it is treated as a
			// new-customer request.
			editMode = extras.getBoolean("EDIT_CUSTOMER", false);
		} else {
			customer = new CustomerDTO();
		}
		user = SessionUtils.getUser(this);
		loadSelectedMarkets();
		loadMarketRank();
		loadMarketLevels();
		ensureDistributorList();
		// Arrays.asList over a new array gives lists pre-filled with nulls that accept set but not
		// add, one slot per market level.
		marketSpinners = Arrays.asList(new Spinner[marketLevels.size()]);
		marketLists = Arrays.asList(new List[marketLevels.size()]);

		// In edit mode the customer's current distributors come from the local DataSync and their
		// ids are remembered, so submitCustomer can send a deleted entry for any the user no
		// longer has.
		if (editMode) {
			if (customer != null && customer.getId() != null) {
				DataSync sync = new DataSync(this);
				distributors = sync.getDistributorsByCustomer(customer);
				if (StringUtils.isNotEmpty(distributors)) {
					for (DistributorDTO distributor : distributors) {
						distributorIds.add(distributor.getId());
					}
				}
			}
		} else {
			// A distributor user creating a customer gets their only local distributor
			// preselected; with zero or several local distributors nothing is preselected and the
			// picker is used as usual.
			if (user != null && StringUtils.equalsIgnoreCase(user.getUserType(),UserType.DISTRIBUTOR_USER.name())) {
				DistributorDao dao = new DistributorDao(this);
				List<DistributorDTO> distributorDTOS = dao.getAll();
				if (distributorDTOS != null && distributorDTOS.size() == 1) {
					DistributorDTO distributorDTO = distributorDTOS.get(0);
					distributors.add(distributorDTO);
					singleDistributor = true;
				}
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		scrollView = findViewById(R.id.sv_customer_request_main);
		shopName = findViewById(R.id.et_customer_request_shop_name);
		customerCodeLayout = findViewById(R.id.ll_customer_code);
		customerCode = findViewById(R.id.et_customer_request_code);
		ownerName = findViewById(R.id.et_owner_name);
		address = findViewById(R.id.et_customer_request_address);
		mobile = findViewById(R.id.et_customer_request_mobile);
		shopTypeSpinner = findViewById(R.id.spinner_shop_type);
		marketLayout = findViewById(R.id.ll_market);
		distributorAddButton = findViewById(R.id.iv_distributor_add);
		distributorLayout = findViewById(R.id.ll_distributor);
		paymentCard = findViewById(R.id.cv_payment);
		paymentTypeSpinner = findViewById(R.id.spinner_payment_type);
		paymentNumber = findViewById(R.id.et_payment_number);
		shopImage = findViewById(R.id.iv_customer_request_show_shop);
		shopBrowseButton = findViewById(R.id.iv_customer_request_shop_browse);
		shopCaptureButton = findViewById(R.id.iv_customer_request_shop_capture);
		tradeLicenseImageView = findViewById(R.id.iv_customer_request_show_trade_license);
		tradeLicenseBrowseButton = findViewById(R.id.iv_customer_request_trade_license_browse);
		tradeLicenseCaptureButton = findViewById(R.id.iv_customer_request_trade_license_capture);
		submitButton = findViewById(R.id.btn_customer_request_submit);
	}

	/**
	 * Returns a new bitmap rotated by angle degrees; a 90 or 270 degree turn swaps the sides, so
	 * 800x600 becomes 600x800.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Only EditTexts take focus; other views are just scrolled to, 32 pixels above their top edge
	 * so the field does not sit flush with the scroll view's edge.
	 */
	private void scrollToView(View view) {
		if (view instanceof EditText) {
			view.requestFocus();
		}
		int scrollY = view.getTop() - 32;
		scrollView.smoothScrollTo(0, scrollY);
	}

	/**
	 * Also recreates an empty distributors list after a market change set it to null, so
	 * addDistributor accepts the next picked distributor.
	 */
	private void showNoDistributor() {
		ensureDistributorList();
		distributorLayout.removeAllViews();
		TextView textView = new TextView(this);
		textView.setText(R.string.customer_request_no_distributor);
		distributorLayout.addView(textView);
	}

	/**
	 * Rebuilds the list from scratch each time: one text block per distributor with an 8-pixel
	 * spacer view between entries but none before the first.
	 */
	private void showDistributors() {
		distributorLayout.removeAllViews();
		if (distributors != null) {
			for (int i = 0; i < distributors.size(); i++) {
				if (i != 0) {
					View divider = new View(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 8);
					divider.setLayoutParams(params);
					distributorLayout.addView(divider);
				}
				DistributorDTO distributor = distributors.get(i);
				TextView textView = new TextView(this);
				String text = String.format("%s\nCode: %s\nAddress: %s",
						distributor.getName(), distributor.getCode(),
						distributor.getAddress());
				textView.setText(text);
				distributorLayout.addView(textView);
			}
		}
	}

	/**
	 * Checks the fields top to bottom and stops at the first failure, showing a toast and
	 * scrolling to the field where there is one; market, distributor and image failures only
	 * toast.
	 */
	private boolean validateForm() {
		if (StringUtils.isBlank(shopName.getText().toString())) {
			showToast(R.string.customer_validation_name);
			scrollToView(shopName);
			return false;
		}
		if (StringUtils.isFalse(autoGenerateCode)
				&& StringUtils.isBlank(customerCode.getText().toString())) {
			showToast(R.string.customer_validation_code);
			scrollToView(customerCode);
			return false;
		}
		if (StringUtils.isBlank(ownerName.getText().toString())) {
			showToast(R.string.customer_validation_owner_name);
			scrollToView(ownerName);
			return false;
		}
		if (StringUtils.isBlank(address.getText().toString())) {
			showToast(R.string.customer_validation_address);
			scrollToView(address);
			return false;
		}
		String mobileNo = StringUtils.trim(mobile.getText().toString());
		if (StringUtils.isBlank(mobileNo)) {
			showToast(R.string.customer_validation_mobile);
			scrollToView(mobile);
			return false;
		}
		// With mobileDigits 11 the trimmed number must have exactly 11 characters, and the next
		// check also requires a leading 0; a 10-character number fails here before the prefix is
		// checked.
		if (mobileDigits != 0 && StringUtils.isNotBlank(mobileNo)
				&& mobileNo.length() != mobileDigits) {
			String message = String.format(
					getResources()
							.getString(R.string.customer_validation_mobile_digit),
					mobileDigits);
			showToast(message);
			scrollToView(mobile);
			return false;
		}
		if (StringUtils.isNotBlank(mobileNo) && !mobileNo.startsWith("0")) {
			showToast(R.string.customer_validation_mobile_number);
			scrollToView(mobile);
			return false;
		}
		if (shopTypeSpinner.getSelectedItemPosition() == 0) {
			showToast(R.string.customer_validation_shop_type);
			scrollToView(shopTypeSpinner);
			return false;
		}

		// Uses the same deepest-selection lookup as submitCustomer, so a form passes only if a
		// market will be present in the submitted DTO.
		MarketDTO marketDTO = getSelectedMarket();
		if (marketDTO == null) {
			// error message
			showToast(R.string.customer_validation_market);
			return false;
		}

		// A market change empties distributors, so with this setting on the user must pick
		// distributors again after changing the market.
		if (StringUtils.isTrue(distributorRequired)
				&& StringUtils.isEmpty(distributors)) {
			showToast(R.string.customer_validation_distributor);
			return false;
		}
		// The payment checks apply only when paymentNumberRequired is set, and the payment number
		// length reuses mobileDigits.
		if (paymentNumberRequired
				&& paymentTypeSpinner.getSelectedItemPosition() == 0) {
			showToast(R.string.customer_validation_payment_type);
			scrollToView(paymentCard);
			return false;
		}
		String paymentNo = StringUtils.trim(paymentNumber.getText().toString());
		if (paymentNumberRequired && StringUtils.isBlank(paymentNo)) {
			showToast(R.string.customer_validation_payment_number);
			scrollToView(paymentNumber);
			return false;
		}
		if (paymentNumberRequired && mobileDigits != 0
				&& StringUtils.isNotBlank(paymentNo)
				&& paymentNo.length() != mobileDigits) {
			String message = String
					.format(getString(R.string.customer_validation_payment_number_digit),
							mobileDigits);
			showToast(message);
			scrollToView(paymentNumber);
			return false;
		}
		// Only the shop photo is required; in edit mode an existing image URL from the loaded
		// customer also passes, because the DTO field is checked rather than the image view.
		if (imageRequired && StringUtils.isBlank(customer.getImage())) {
			showToast(R.string.customer_validation_image);
			return false;
		}
		return true;
	}


	@Override
	public void onResult(ApiResponse response) {
		if (response == null) {
			return;
		}
		Integer action = response.getTag();
		if (StringUtils.isEqual(action, CustomerSaveTask.KEY)){
			try {
				Object object = response.getData();
				if (object instanceof ErrorResponse) {
					throw new Exception();
				}
				Long id = (Long) object;
				CustomerRepository repository = new CustomerRepository(this);
				repository.update(customer);
				showMessageDialog(R.string.dialog_title_success, R.string.edit_successful);
			} catch (Exception ex) {
				ex.printStackTrace();
				showMessageDialog(R.string.dialog_title_error, ex.getMessage());
			}
		}

	}

	@Override
	protected void populateViews() {
		super.populateViews();
		if (customer != null) {
			shopName.setText(customer.getCustomerName());
			customerCode.setText(customer.getCustomerCode());
			ownerName.setText(customer.getOwnerName());
			address.setText(customer.getAddress());
			mobile.setText(customer.getMobile());
			paymentNumber.setText(customer.getPaymentNumber());

			if (StringUtils.isNotBlank(customer.getImage())) {
				Picasso.get()
						.load(StringUtils.trim(customer.getImage()))
						.placeholder(getResources().getDrawable(
								R.drawable.ic_customer))
						.error(getResources().getDrawable(
								R.drawable.ic_customer))
						.into(shopImage);
			}
			if (StringUtils.isNotBlank(customer.getTradeLicenseImage())) {
				Picasso.get()
						.load(StringUtils.trim(customer.getTradeLicenseImage()))
						.placeholder(getResources().getDrawable(
								R.drawable.ic_customer))
						.error(getResources().getDrawable(
								R.drawable.ic_customer))
						.into(tradeLicenseImageView);
			}
		}
		setupTitle();
		setupCustomerTypes();
		addMarketSpinners();
		refreshDistributorViews();
		setupPaymentType();
	}

	@Override
	protected void applyPermissions() {
		super.applyPermissions();
		setViewVisibility(customerCodeLayout, StringUtils.isFalse(autoGenerateCode));
		setViewVisibility(paymentCard, showPaymentNumber);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Declining the location settings dialog closes the screen.
		if (requestCode == REQUEST_LOCATION) {
			if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
		// The picked distributor is appended only if the list does not already contain it, then
		// the distributor section is redrawn.
		if (requestCode == REQUEST_PICK_DISTRIBUTOR) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					DistributorDTO distributorDTO = (DistributorDTO) extras
							.getSerializable("DISTRIBUTOR_DETAILS_KEY");
					addDistributor(distributorDTO);
					refreshDistributorViews();
				}
			}
		}
		if (requestCode == REQUEST_TAKE_IMAGE) {
			if (resultCode == RESULT_OK) {
				// The camera result carries no bitmap, so the photo is read back from the path
				// saved before launch.
				imagePath = PathUtils.getImagePath(this);
				Log.d(TAG, "Picture captured: " + imagePath);
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// inSampleSize 4 decodes at a quarter of each side, then the bitmap is scaled to
				// width 800 keeping its aspect ratio. For a 4000x3000 photo: decoded 1000x750, h =
				// 750 * (800 / 1000.0) = 600, giving 800x600.
				bmOptions.inSampleSize = 4;
				final Bitmap bitmap = BitmapFactory.decodeFile(imagePath,
						bmOptions);
				final int w = 800;
				final int h = (int) (bitmap.getHeight() * (w / (double) bitmap
						.getWidth()));
				Bitmap rotatedBitmap = Bitmap.createScaledBitmap(bitmap, w, h,
						true);
				try {
					android.media.ExifInterface reader = new android.media.ExifInterface(imagePath);
					// EXIF orientation tag, 1 = normal
					int orientation = reader.getAttributeInt("Orientation", 1);
					// Orientation 6 turns 90 degrees, 3 turns 180 and 8 turns 270; any other
					// value, including the default 1, leaves the scaled bitmap as it is. A read
					// failure is printed and the unrotated bitmap is kept.
					switch (orientation) {
						case 6:
							rotatedBitmap = rotateBitmap(rotatedBitmap, 90);
							break;
						case 3:
							rotatedBitmap = rotateBitmap(rotatedBitmap, 180);
							break;
						case 8:
							rotatedBitmap = rotateBitmap(rotatedBitmap, 270);
							break;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// The final bitmap is JPEG-compressed at quality 90 and Base64-encoded into the
				// DTO field chosen by imageTarget, so the image travels inside the customer DTO
				// while the view shows the same bitmap.
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
						outputStream);

				if (imageTarget == TARGET_SHOP_IMAGE) {
					shopImage.setImageBitmap(rotatedBitmap);
					customer.setImage(Base64.encodeToString(
							outputStream.toByteArray(), Base64.DEFAULT));
					customer.setImageType("JPEG");
				} else if (imageTarget == TARGET_TRADE_LICENSE_IMAGE) {
					tradeLicenseImageView.setImageBitmap(rotatedBitmap);
					customer.setTradeLicenseImage(Base64.encodeToString(
							outputStream.toByteArray(), Base64.DEFAULT));
					customer.setTradeLicenseImageType("JPEG");
				}
			} else {
				// On a cancelled capture the empty temp file made by createImageFile is deleted,
				// using the imagePath field.
				try {
					imagePath = PathUtils.getImagePath(this);
					File file = new File(imagePath);
					file.delete();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Gallery picks turn the content URI into a file path through the MediaStore DATA column,
		// then go through the same quarter-size decode, 800-pixel scaling and JPEG/Base64 encoding
		// as camera shots, with no orientation step. Any exception, including the one thrown for a
		// null URI, is printed and leaves the customer images unchanged.
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (resultCode == RESULT_OK && data != null) {
				try {
					Uri uri = data.getData();
					String[] projection = {MediaStore.Images.Media.DATA};
					if (uri == null) {
						throw new Exception();
					}
					Cursor cursor = getContentResolver().query(uri, projection,
							null, null, null);
					String picturePath = "";
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							int columnIndex = cursor
									.getColumnIndex(projection[0]);
							picturePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
					}
					Log.d(TAG, "Image selected: " + picturePath);
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bmOptions.inSampleSize = 4;
					Bitmap bitmap = BitmapFactory.decodeFile(picturePath,
							bmOptions);
					if (bitmap == null) {
						try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
							bitmap = BitmapFactory.decodeStream(inputStream, null, bmOptions);
						}
					}
					final int w = 800;
					final int h = (int) (bitmap.getHeight() * (w / (double) bitmap
							.getWidth()));
					Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, w, h,
							true);
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					newBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
							outputStream);

					if (imageTarget == TARGET_SHOP_IMAGE) {
						shopImage.setImageBitmap(newBitmap);
						customer.setImage(Base64.encodeToString(
								outputStream.toByteArray(), Base64.DEFAULT));
						customer.setImageType("JPEG");
					} else if (imageTarget == TARGET_TRADE_LICENSE_IMAGE) {
						tradeLicenseImageView.setImageBitmap(newBitmap);
						customer.setTradeLicenseImage(Base64.encodeToString(
								outputStream.toByteArray(), Base64.DEFAULT));
						customer.setTradeLicenseImageType("JPEG");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Runs once the Google API client connects; updates start only if the fine or coarse
		// location check returns PERMISSION_GRANTED, otherwise latitude and longitude keep their
		// values. Fixes then arrive in onLocationChanged at the interval set in
		// setupLocationClient.
		if (androidx.core.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| androidx.core.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					googleApiClient, locationRequest, this);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageTarget = savedInstanceState.getInt("IMAGE_TARGET", imageTarget);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("IMAGE_TARGET", imageTarget);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the connect call in setupLocationClient, which loadData makes.
		googleApiClient.disconnect();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Overwrites both coordinates with each fix; a null location throws inside the try and the
		// previous values remain.
		try {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Rechecks location settings on every focus change. Regaining focus after a resolution
		// dialog clears locationResolving first, so the check runs again and the user is prompted
		// again if location is still off.
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && locationResolving) {
			locationResolving = false;
		}
		checkLocationSettings();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_customer_request);
	}

	private void addDistributor(DistributorDTO distributorDTO) {
		// Ignores the pick when distributors is null; duplicates are detected with contains, that
		// is DistributorDTO.equals.
		if (distributors != null && !distributors.contains(distributorDTO)) {
			distributors.add(distributorDTO);
		}
	}

	private void addMarketSpinners() {
		// Adds one dropdown per level from index marketRank - 1 upward; the loop counts up and
		// ends only through the size check. With marketRank -1 the start index is -2 and nothing
		// is added; with four levels and marketRank 2, rows for indices 1, 2 and 3 are added.
		for (int i = marketRank - 1; i >= 0; i++) {
			if (i >= marketLevels.size()) {
				break;
			}
			SolnoToDTO solnoTo = marketLevels.get(i);
			View content = createMarketDropdown(solnoTo, i);
			marketLayout.addView(content);
		}
	}

	private void loadMarketLevels() {
		// Always leaves marketLevels non-null, so initData can size the spinner and market lists
		// even for a user without a hierarchy.
		if (user != null) {
			marketLevels = user.getSolnoToHierarchy();
		}
		if (marketLevels == null) {
			marketLevels = new ArrayList<>();
		}
	}

	private void loadInitialMarkets() {
		// Only the first visible level is fetched here, with no parent; deeper levels are fetched
		// by the spinner listener as choices are made. An index out of range, such as from
		// marketRank -1 or a rank above the level count, skips the market fetch.
		fetchCustomerTypes();
		int index = marketRank - 1;
		if (marketLevels != null && index >= 0 && marketLevels.size() > 0
				&& index < marketLevels.size()) {
			SolnoToDTO startingSolnoTo = marketLevels.get(index);
			fetchMarkets(index, startingSolnoTo.getId(), null);
		}
	}

	private void ensureDistributorList() {
		if (distributors == null) {
			distributors = new ArrayList<>();
		}
	}

	private void loadMarketRank() {
		// Leaves marketRank at -1 unless every link from user through role and market level to
		// rank is present.
		if (user != null && user.getUserRole() != null
				&& user.getUserRole().getSolnoTo() != null
				&& user.getUserRole().getSolnoTo().getRank() != null) {
			marketRank = user.getUserRole().getSolnoTo().getRank();
		}
	}

	private void loadSelectedMarkets() {
		// Only the customer's first market is used, together with its parent markets; when the
		// customer has no market list, selectedMarketIds stays null and every spinner starts on
		// the placeholder.
		if (customer != null
				&& customer.getMarketList() != null) {
			selectedMarketIds = new HashSet<>();
			MarketDTO market = customer.getMarketList().get(0);
			if (market != null) {
				selectedMarketIds.add(market.getId());
				for (MarketDTO parentMarket : market.getParentMarketList()) {
					selectedMarketIds.add(parentMarket.getId());
				}
			}
		}
	}

	private void onSuccessDialogOk(Long id, DialogInterface dialog, int which) {
		// After a successful add, the new customer's details are fetched by id so they can be
		// stored locally.
		fetchCustomerDetails(id);
	}

	private void onDistributorAddClick(View view) {
		openDistributorPicker();
	}

	private void openDistributorPicker() {
		// The picker opens in select-only mode, limited to the currently selected market; without
		// a market the user is told to choose one and no screen opens.
		Intent intent = new Intent(this, DistributorListActivity.class);
		intent.putExtra("SELECT_ONLY", true);
		intent.putExtra("TYPE", "TYPE_CUSTOMER_CREATE");
		MarketDTO marketDTO = getSelectedMarket();
		if (marketDTO == null || marketDTO.getId() == null) {
			showToast(R.string.customer_validation_market);
			return;
		}
		intent.putExtra("MARKET_ID", marketDTO.getId());
		startActivityForResult(intent, REQUEST_PICK_DISTRIBUTOR);
	}

	private void onShopBrowseClick(View view) {
		// Each browse and capture handler sets the target slot first, because the shared request
		// codes do not say which image a result belongs to.
		imageTarget = TARGET_SHOP_IMAGE;
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	private void onShopCaptureClick(View view) {
		imageTarget = TARGET_SHOP_IMAGE;
		dispatchCameraIntent();
	}

	private void onTradeLicenseBrowseClick(View view) {
		imageTarget = TARGET_TRADE_LICENSE_IMAGE;
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	private void onTradeLicenseCaptureClick(View view) {
		imageTarget = TARGET_TRADE_LICENSE_IMAGE;
		dispatchCameraIntent();
	}

	private void onSubmitClick(View view) {
		// Nothing is sent unless validateForm passes.
		if (validateForm()) {
			submitCustomer();
		}
	}

	private void refreshDistributorViews() {
		// Once hidden for a single preselected distributor, the add button is never shown again on
		// this screen.
		if (singleDistributor) {
			distributorAddButton.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(distributors)) {
			showDistributors();
		} else {
			showNoDistributor();
		}
	}

	private void setupMarketSpinner(final int solnoTo) {
		// Rebuilds the spinner at level index solnoTo with a placeholder at position 0 and one
		// entry per market, null markets also showing the placeholder text. The selection is the
		// last entry whose id is in selectedMarketIds: markets [A, B, C] with B's id selected
		// gives selection 2. When the listener reports this selection it fetches the next level
		// under the chosen market, so an edited customer's chain fills in level by level.
		List<MarketDTO> marketList = marketLists.get(solnoTo);
		Spinner spinner = marketSpinners.get(solnoTo);
		if (marketList == null) {
			marketList = new ArrayList<>();
		}
		List<String> marketDropdown = new ArrayList<>();
		marketDropdown.add(getResources()
				.getString(R.string.market_select));
		int selection = 0;
		int marketCounter = 1;
		for (MarketDTO marketDTO : marketList) {
			if (marketDTO != null) {
				marketDropdown.add(marketDTO.getMarketName());
				if (selectedMarketIds != null
						&& selectedMarketIds.contains(marketDTO.getId())) {
					selection = marketCounter;
				}
			} else {
				marketDropdown.add(getResources().getString(
						R.string.market_select));
			}
			marketCounter++;
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, marketDropdown);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(selection);
		final int initialSelection = selection;
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View view,
									   int position, long id) {
				Log.d(TAG, "market level: " + solnoTo + " position:"
						+ position);
				// initialSelection is the position this spinner was built with, so only a choice
				// that differs from it sets the flag, and nothing resets the flag afterwards.
				if (initialSelection != position) {
					marketChanged = true;
				}
				// Choosing the placeholder moves this level and every deeper level back to their
				// placeholders; the deeper market lists themselves are kept.
				if (position == 0) {
					for (int i = solnoTo; i < marketLevels.size(); i++) {
						Spinner listSpinner = marketSpinners.get(i);
						if (listSpinner != null) {
							listSpinner.setSelection(0);
						}
					}
				} else if (solnoTo + 1 < marketLevels.size()) {
					fetchMarkets(
							solnoTo + 1,
							marketLevels.get(solnoTo + 1).getId(),
							marketLists.get(solnoTo).get(position - 1)
									.getId());
				}
				// a different market invalidates the chosen distributors
				if (!singleDistributor && marketChanged) {
					distributors = null;
				}
				refreshDistributorViews();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}

	private void setupPaymentType() {
		// The spinner holds display names while the customer stores a method name, so the stored
		// type's position is looked up in the name list; this assumes both lists share one order.
		// The method also moves shopTypeSpinner back to position 0.
		List<String> paymentMethodList = PaymentMethod.getDisplayList();
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_dropdown_item,
				paymentMethodList);
		paymentTypeSpinner.setAdapter(spinnerArrayAdapter);
		if (customer != null && customer.getPaymentType() != null) {
			paymentTypeSpinner.setSelection(TextFormatter.indexOf(
					PaymentMethod.getNameList(), customer.getPaymentType()));
		}
		shopTypeSpinner.setSelection(0);
	}

	private void setupCustomerTypes() {
		// Prepends a null placeholder to customerTypes itself, not to a copy, so list indices and
		// spinner positions line up; an existing customer's type is reselected by matching its
		// name in the display list.
		if (customerTypes == null) {
			customerTypes = new ArrayList<>();
		}
		customerTypes.add(0, null);
		List<String> customerTypeList = new ArrayList<>();
		for (CustomerTypeDTO customerType : customerTypes) {
			if (customerType != null) {
				customerTypeList.add(customerType.getCustomerTypeName());
			} else {
				customerTypeList.add(getResources().getString(
						R.string.customer_type_select));
			}
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, customerTypeList);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shopTypeSpinner.setAdapter(spinnerArrayAdapter);
		int selection = 0;
		if (customer != null && customer.getCustomerType() != null) {
			selection = TextFormatter.indexOf(customerTypeList, customer
					.getCustomerType().getCustomerTypeName());
		}
		shopTypeSpinner.setSelection(selection);
	}

	private void setupLocationClient() {
		// Requests high-accuracy fixes every 10 seconds (1000 * 10 ms) and connects
		// asynchronously; onConnected then starts the updates.
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(1000 * 10);
		locationRequest.setFastestInterval(1000 * 10);
		googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		googleApiClient.connect();
	}

	private void setupTitle() {
		// New-customer mode keeps the layout's default title and button text.
		if (editMode) {
			setTitle(R.string.title_activity_customer_edit);
			submitButton.setText(R.string.common_submit);
		}
	}

	private void submitCustomer() {
		// Copies the form into the shared customer DTO, then builds link lists that describe
		// changes: entries for the current market and distributors plus entries flagged deleted
		// for those the customer had before.
		this.customer.setCustomerName(shopName.getText().toString());
		this.customer.setCustomerCode(StringUtils.trim(customerCode.getText().toString()));
		this.customer.setOwnerName(ownerName.getText().toString());
		this.customer.setAddress(address.getText().toString());
		this.customer.setMobile(mobile.getText().toString());
		// Position 0 maps to the null placeholder, but validateForm has already rejected that
		// position.
		this.customer.setCustomerType(customerTypes.get(shopTypeSpinner.getSelectedItemPosition()));

		MarketDTO selectedMarket = getSelectedMarket();
		List<CustomerMarketDTO> customerMarketList = null;
		if (selectedMarket != null) {
			customerMarketList = new ArrayList<>();
			CustomerMarketDTO customerMarketDTO = new CustomerMarketDTO();
			customerMarketDTO.setMarket(selectedMarket);
			customerMarketList.add(customerMarketDTO);
		}

		// Every previous market whose id differs from the selected one becomes a stub entry
		// holding only its id, flagged deleted. Previous markets [5] with 9 selected gives [9, 5
		// deleted]; with 5 selected it gives just [5].
		if (this.customer.getMarketList() != null && selectedMarket != null) {
			List<CustomerMarketDTO> deleteCustomerMarketDTOS = new ArrayList<>();
			for (MarketDTO customerMarket : this.customer.getMarketList()) {
				if (!customerMarket.getId().equals(selectedMarket.getId())) {
					CustomerMarketDTO marketDTO = new CustomerMarketDTO();
					MarketDTO market = new MarketDTO();
					market.setId(customerMarket.getId());
					marketDTO.setMarket(market);
					marketDTO.setDeleted(true);
					deleteCustomerMarketDTOS.add(marketDTO);
				}
			}
			customerMarketList.addAll(deleteCustomerMarketDTOS);
		}
		this.customer.setCustomerMarketList(customerMarketList);

		// map collects the ids of distributors still linked, so the later loop can spot originally
		// linked ids that are gone.
		Map<Long, DistributorDTO> map = new HashMap<>();
		if (distributors != null) {
			List<CustomerDistributorDTO> customerDistributorDTOS = new ArrayList<>();
			for (DistributorDTO distributor : distributors) {
				CustomerDistributorDTO customerDistributorDTO = new CustomerDistributorDTO();
				customerDistributorDTO.setDistributor(distributor);
				map.put(distributor.getId(), distributor);
				customerDistributorDTOS.add(customerDistributorDTO);

				// The product line and brand lists are replaced per distributor, so with several
				// distributors the customer ends up with the lists of the last one that has them.
				if (distributor.getProductLineList() != null) {
					List<CustomerProductLineDTO> customerProductLineDTOS = new ArrayList<>();
					for (ProductLineDTO productLineDTO : distributor.getProductLineList()) {
						CustomerProductLineDTO customerProductLineDTO = new CustomerProductLineDTO();
						customerProductLineDTO.setProductLine(productLineDTO);
						customerProductLineDTOS.add(customerProductLineDTO);
					}
					this.customer.setCustomerProductLineList(customerProductLineDTOS);
				}

				if (distributor.getProductBrandList() != null) {
					List<CustomerProductBrandDTO> customerProductBrandDTOS = new ArrayList<>();
					for (ProductBrandDTO productBrandDTO : distributor.getProductBrandList()) {
						CustomerProductBrandDTO customerProductBrandDTO = new CustomerProductBrandDTO();
						customerProductBrandDTO.setProductBrand(productBrandDTO);
						customerProductBrandDTOS.add(customerProductBrandDTO);
					}
					this.customer.setCustomerProductBrandList(customerProductBrandDTOS);
				}
			}

			// Original distributor ids missing from the current list become deleted stub entries:
			// original {3, 7} with current [7, 8] adds a deleted entry for 3.
			for (Long distributorId : distributorIds) {
				DistributorDTO distributorDTO = map.get(distributorId);
				if (distributorDTO == null) {
					CustomerDistributorDTO customerDistributorDTO = new CustomerDistributorDTO();
					customerDistributorDTO.setDeleted(true);

					DistributorDTO distributor = new DistributorDTO();
					distributor.setId(distributorId);
					customerDistributorDTO.setDistributor(distributor);

					customerDistributorDTOS.add(customerDistributorDTO);
				}
			}

			this.customer.setCustomerDistributorList(customerDistributorDTOS);
		}
		try {
			// The selected display name is mapped back to the method name; if that lookup throws,
			// the error is printed and the payment type keeps its previous value.
			String paymentMethodName = PaymentMethod
					.findByDisplayName(
							(String) paymentTypeSpinner.getSelectedItem())
					.getName();
			customer.setPaymentType(paymentMethodName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		customer.setPaymentNumber(StringUtils.trim(paymentNumber.getText()
				.toString()));
		customer.setLatitude(latitude);
		customer.setLongitude(longitude);
		// CustomerSaveTask reports back to onResult because this activity is passed to it as the
		// listener.
		if (!editMode){
			Call<CustomerAddResponse> call = ApiServiceProvider.getClient(this)
					.create(CustomerService.class).addCustomer(this.customer);
			showProgress();
			call.enqueue(new Callback<CustomerAddResponse>() {
				@Override
				public void onFailure(Call<CustomerAddResponse> call,
							  Throwable error) {
					hideProgress();
					showMessageDialog(R.string.dialog_title_error, error.getMessage());
				}

				@Override
				public void onResponse(Call<CustomerAddResponse> call,
							  Response<CustomerAddResponse> response) {
					hideProgress();
					try {
						// When response.code() returns 401 the token is refreshed through AuthHelper
						// and the refresh-token dialog is shown. When response.isSuccessful() is true or
						// response.body() is non-null that body is handled; otherwise the string from
						// response.errorBody().string() is parsed with Jackson into the same response type.
						// The other three server calls below follow this pattern.
						if (response.code() == 401) {
							AuthHelper.refreshToken(context);
							showMessageDialog(R.string.dialog_title_error,
									R.string.common_refresh_token_updated);
						} else if (response.isSuccessful() || response.body() != null) {
							onCustomerAdded(response.body());
						} else {
							String json = response.errorBody().string();
							ObjectMapper objectMapper = new ObjectMapper();
							CustomerAddResponse customerAddResponse = objectMapper.readValue(json, CustomerAddResponse.class);
							onCustomerAdded(customerAddResponse);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						showMessageDialog(R.string.dialog_title_error, ex.getMessage());
					}
				}
			});
		}else {
			CustomerSaveTask task = new CustomerSaveTask(this, this);
			task.setCustomer(this.customer);
			task.execute();
		}
	}

	private void onCustomerAdded(CustomerAddResponse response) {
		// Any failed check, including checkResponse, ends in an error alert with the exception
		// message; only a response with data and an id shows the success dialog, whose confirm
		// action fetches the customer's details.
		try {
			checkResponse(response);
			CustomerAddResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException("Data");
			}
			final Long id = data.getId();
			if (id == null) {
				throw new MissingDataException("Id");
			}

			showMessageDialog(R.string.dialog_title_success, getResources().getString(
							R.string.customer_add_success),
					(dialog, which) -> onSuccessDialogOk(id, dialog, which));
		} catch (Exception ex) {
			showMessageDialog(R.string.dialog_title_error, ex.getMessage());
		}
	}


	private void fetchCustomerDetails(final Long id) {
		// Loads the saved customer by id so the local copy matches what the server stored.
		Call<CustomerDetailsResponse> call = ApiServiceProvider.getClient(this)
				.create(CustomerService.class).getCustomerDetails(id);
		showProgress();
		call.enqueue(new Callback<CustomerDetailsResponse>() {
			@Override
			public void onFailure(Call<CustomerDetailsResponse> call, Throwable error) {
				hideProgress();
				showMessageDialog(R.string.dialog_title_error, error.getMessage());
			}

			@Override
			public void onResponse(Call<CustomerDetailsResponse> call,
						  Response<CustomerDetailsResponse> response) {
				hideProgress();
				try {
					if (response.code() == 401) {
						AuthHelper.refreshToken(context);
						showMessageDialog(R.string.dialog_title_error,
								R.string.common_refresh_token_updated);
					} else if (response.isSuccessful() || response.body() != null) {
						onCustomerDetailsLoaded(response.body());
					} else {
						String json = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						CustomerDetailsResponse customerDetailsResponse = objectMapper.readValue(json,
								CustomerDetailsResponse.class);
						onCustomerDetailsLoaded(customerDetailsResponse);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void onCustomerDetailsLoaded(CustomerDetailsResponse response) {
		// Stores the server's version of the customer, not the form's DTO, in the local repository
		// before the sync success dialog.
		try {
			checkResponse(response);
			CustomerDetailsResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException("Data");
			}
			CustomerDTO customer = data.getCustomer();
			if (customer == null) {
				throw new MissingDataException("Customer");
			}
			CustomerRepository repository = new CustomerRepository(this);
			repository.insertAll(Collections.singletonList(customer));
			showMessageDialog(R.string.dialog_title_success, getString(R.string.customer_sync_success));
		} catch (Exception ex) {
			showMessageDialog(R.string.dialog_title_error, ex.getMessage());
		}
	}

	private void fetchCustomerTypes() {
		// Asks only for active customer types; the list replaces customerTypes when it arrives.
		CustomerTypeService customerTypeService = ApiServiceProvider.getClient(this)
				.create(CustomerTypeService.class);
		SearchCriteriaDTO searchDTO = new SearchCriteriaDTO();
		searchDTO.setActive(true);

		Call<CustomerTypeListResponse> call = customerTypeService
				.getList(searchDTO);
		showProgress();
		call.enqueue(new Callback<CustomerTypeListResponse>() {
			@Override
			public void onFailure(Call<CustomerTypeListResponse> call,
						  Throwable error) {
				hideProgress();
				showMessageDialog(R.string.dialog_title_error, error.getMessage());
			}

			@Override
			public void onResponse(Call<CustomerTypeListResponse> call,
						  Response<CustomerTypeListResponse> response) {
				hideProgress();
				try {
					if (response.code() == 401) {
						AuthHelper.refreshToken(context);
						showMessageDialog(R.string.dialog_title_error,
								R.string.common_refresh_token_updated);
					} else if (response.isSuccessful() || response.body() != null) {
						onCustomerTypesLoaded(response.body());
					} else {
						String json = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						CustomerTypeListResponse customerTypeListResponse = objectMapper.readValue(json,
								CustomerTypeListResponse.class);
						onCustomerTypesLoaded(customerTypeListResponse);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void onCustomerTypesLoaded(CustomerTypeListResponse response) {
		try {
			checkResponse(response);
			CustomerTypeListResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException("Data");
			}
			List<CustomerTypeDTO> customerTypeList = data.getContent();
			if (customerTypeList == null) {
				throw new MissingDataException("Customer Type List");
			}
			// Replacing customerTypes with the fresh list before setupCustomerTypes means exactly
			// one placeholder is prepended to it.
			this.customerTypes = customerTypeList;
			setupCustomerTypes();
		} catch (Exception ex) {
			showMessageDialog(R.string.dialog_title_error, ex.getMessage());
		}
	}

	private void fetchMarkets(final int solnoTo, Long solnoToId,
			Long parentMarketId) {
		MarketService marketService = ApiServiceProvider.getClient(this).create(
				MarketService.class);
		SearchCriteriaDTO searchDTO = new SearchCriteriaDTO();
		searchDTO.setActive(true);
		searchDTO.setSolnoToId(solnoToId);
		searchDTO.setParentMarketId(parentMarketId);

		Call<MarketListResponse> call = marketService.getList(searchDTO);
		showProgress();
		call.enqueue(new Callback<MarketListResponse>() {
			@Override
			public void onFailure(Call<MarketListResponse> call, Throwable error) {
				hideProgress();
				showMessageDialog(R.string.dialog_title_error, error.getMessage());
			}

			@Override
			public void onResponse(Call<MarketListResponse> call,
						  Response<MarketListResponse> response) {
				hideProgress();
				try {
					if (response.code() == 401) {
						AuthHelper.refreshToken(context);
						showMessageDialog(R.string.dialog_title_error,
								R.string.common_refresh_token_updated);
					} else if (response.isSuccessful() || response.body() != null) {
						onMarketsLoaded(response.body(),solnoTo);
					} else {
						String json = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						MarketListResponse marketListResponse = objectMapper.readValue(json,
								MarketListResponse.class);
						onMarketsLoaded(marketListResponse,solnoTo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void onMarketsLoaded(MarketListResponse response, int solnoTo) {
		try {
			checkResponse(response);
			MarketListResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException("Data");
			}
			List<MarketDTO> marketList = data.getContent();
			if (marketList == null) {
				throw new MissingDataException("Market List");
			}

			// Replaces the list for that level and rebuilds its spinner, which resets the
			// selection to the one from selectedMarketIds or to the placeholder.
			this.marketLists.set(solnoTo, marketList);
			setupMarketSpinner(solnoTo);
		} catch (Exception ex) {
			showMessageDialog(R.string.dialog_title_error, ex.getMessage());
		}
	}

	private void checkLocationSettings() {
		// Asks the settings API whether the device meets locationRequest, with setAlwaysShow(true)
		// so the prompt has no never option. On RESOLUTION_REQUIRED the system dialog is shown and
		// its outcome returns to onActivityResult under REQUEST_LOCATION; locationResolving then
		// stays true until the window regains focus, and any other status code also leaves it set.
		if (locationResolving) {
			return;
		}
		locationResolving = true;
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);
		builder.setAlwaysShow(true);
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
				.checkLocationSettings(googleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						locationResolving = false;
						// all location settings good
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						try {
							// Show the dialog by calling
							// startResolutionForResult() and check the result in
							// onActivityResult().
							status.startResolutionForResult(
									CustomerRequestActivity.this,
									REQUEST_LOCATION);
						} catch (IntentSender.SendIntentException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		});
	}
}
