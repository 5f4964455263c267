/*
 * Both public calls run the same unfiltered notice-board list request, and the tag decides what
 * the listener gets: the notice list, or a Boolean comparing the newest id with the last seen id
 * in NoticePrefs. Progress is shown before the call and hidden on every outcome, and the call is
 * registered through addCall.
 */
package notice;

import android.content.Context;

import api.NoticeBoardApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.util.NoticePrefs;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.NoticeBoardListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reads the notice board. fetch() answers (tag requestCode) Boolean.TRUE when a notice newer than
 * the newest one the notice list showed is on the board (DashboardFragment, NoticeWorker);
 * loadNotices() answers the notices themselves (tag LIST). Failures answer an ErrorResponse.
 */
public class NoticeRequest extends BasePresenter {

    /**
     * Both tags are hash codes, one of the class name and one of the class name plus ".list".
     * Listeners compare an ApiResponse's tag with them to tell the two replies apart.
     */
    public static Integer requestCode = NoticeRequest.class.getName().hashCode();
    public static Integer LIST = (NoticeRequest.class.getName() + ".list").hashCode();

    public NoticeRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetch() {
        request(requestCode);
    }

    public void loadNotices() {
        request(LIST);
    }

    private void request(Integer tag) {
        showProgress();
        Call<NoticeBoardListResponse> call = ApiServiceProvider.getClient(context).create(NoticeBoardApi.class)
                .list(new SearchCriteriaDTO());
        addCall(call);
        call.enqueue(new ApiCallback<NoticeBoardListResponse>(context) {
            @Override
            public void onSuccess(Response<NoticeBoardListResponse> response) {
                hideProgress();
                NoticeBoardListResponse body = response.body();
                // A failed HTTP status, an empty body or a missing data page all answer an
                // ErrorResponse under the tag that was asked for.
                if (!response.isSuccessful() || body == null || body.getData() == null) {
                    reply(new ErrorResponse(), tag);
                    return;
                }
                List<NoticeBoardDTO> notices = body.getData().getContent();
                if (notices == null) {
                    notices = new ArrayList<>();
                }
                // The cast gives the conditional the type Object, so the comparison is boxed to a
                // Boolean. Example: ids 4 and 9 with last seen 7 answer TRUE. An empty board gives
                // 0, which beats only a stored id below 0.
                reply(tag.equals(LIST) ? notices : (Object) (newestId(notices) > NoticePrefs.getLastSeenNoticeId(context)), tag);
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                reply(new ErrorResponse(), tag);
            }
        });
    }

    /** The highest notice id on the list, 0 for none. */
    public static long newestId(List<NoticeBoardDTO> notices) {
        // Starting at 0 means null and non-positive ids never raise the result; ids 3, null and 7
        // give 7. A null list would throw, which is why request passes an empty one.
        long newest = 0;
        for (NoticeBoardDTO notice : notices) {
            if (notice != null && notice.getId() != null && notice.getId() > newest) {
                newest = notice.getId();
            }
        }
        return newest;
    }

    private void reply(Object data, Integer tag) {
        if (listener != null) {
            listener.onResult(new ApiResponse(data, tag));
        }
    }
}
