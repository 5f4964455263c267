/*
 * Sends a dealer order to the save endpoint asynchronously and reports the outcome to the listener
 * under this class's request code. submitSavedOrder stores the order summary before calling
 * submit. The stored summary is attached to a successful result, and its item count is appended to
 * error messages. Each submit call takes the stored summary for its own request and clears the
 * field, so a later plain submit call carries no summary.
 */
package app.order2;

import android.content.Context;

import api.DealerOrderApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.data.OrderSummary;
import app.data.SavedOrderSubmission;
import app.exception.MissingDataException;
import retrofit2.Call;
import retrofit2.Response;
import app.util.TextFormatter;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import java.util.Locale;

public class SavedOrderSubmitTask extends BasePresenter {
	/**
	 * Derived from the hash of the class name, so listeners can tell this task's results apart
	 * from those of other tasks sharing the same listener.
	 */
	public static Integer requestCode = SavedOrderSubmitTask.class.getName().hashCode();

	private OrderSummary savedOrder;

	public SavedOrderSubmitTask(Context context, ResultListener listener) {
		super(context, listener);
	}

	/**
	 * method to handle add response
	 */
	private void handleSaveResponse(BaseAddResponse response) {
		// checkResponse runs inside the try, so anything it throws takes the same path as missing
		// data: an error dialog, then an ErrorResponse to the listener.
		try {
			checkResponse(response);
			BaseAddResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			if (data.getId() == null) {
				throw new MissingDataException(resources, "Details");
			}
			if (listener != null) {
				SavedOrderSubmission result = new SavedOrderSubmission();
				result.setResponse(response);
				result.setOrderSummary(savedOrder);
				listener.onResult(new ApiResponse(result, requestCode));
			}
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			if(savedOrder != null) {
				// Example: the message "Data missing", the label text and a summary with 3 items
				// produce "Data missing <label>: 3". Locale.US keeps the count in ASCII digits.
				errorMessage = String.format(Locale.US,"%s %s: %d", errorMessage, context.getString(R.string.order_validation_for_saved_order), savedOrder.getItemCount());
			}
			TextFormatter.showDialog(context, R.string.dialog_title_error, errorMessage);
			if (listener != null) {
				ErrorResponse errorResponse = new ErrorResponse();
				listener.onResult(new ApiResponse(errorResponse, requestCode));
			}
		}
	}

	/**
	 * method to save dealer order
	 */
	public void submit(DealerOrderDTO dealerOrder) {
		// A null order returns before any progress is shown, and the listener is never called.
		final OrderSummary summary = savedOrder;
		savedOrder = null;
		if (dealerOrder == null) {
			return;
		}
		Call<BaseAddResponse> call = ApiServiceProvider.getClient(context)
				.create(DealerOrderApi.class).save(dealerOrder);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<BaseAddResponse>(context) {
			@Override
			public void onFailure(Throwable e) {
				hideProgress();
				String errorMessage = e.getMessage();
				if(summary != null) {
					errorMessage = String.format(Locale.US,"%s %s: %d", errorMessage, context.getString(R.string.order_validation_for_saved_order), summary.getItemCount());
				}
				TextFormatter.showDialog(context, R.string.dialog_title_error, errorMessage);
				if (listener != null) {
					ErrorResponse response = new ErrorResponse();
					listener.onResult(new ApiResponse(response, requestCode));
				}
			}

			@Override
			public void onSuccess(Response<BaseAddResponse> response) {
				hideProgress();
				// The body is passed on without a check. All validation, including the
				// checkResponse call, happens inside handleSaveResponse's try block.
				savedOrder = summary;
				SavedOrderSubmitTask.this.handleSaveResponse(response.body());
				savedOrder = null;
			}
		});
	}

	public void submitSavedOrder(DealerOrderDTO dealerOrder, OrderSummary order) {
		this.savedOrder = order;
		submit(dealerOrder);
	}
}
